/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java 3.7.1) where its native library is not served
 * (Arm): a pure-Java in-memory store, compiled only by the pom's objectbox-standin profile.
 */
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

/** Builds the store from the entities that MyObjectBox registers. */
public class BoxStoreBuilder {
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();

    /**
     * The model is ignored here, even a null one, which the real ObjectBox builder refuses with an
     * IllegalArgumentException.
     */
    public BoxStoreBuilder(byte[] model) {
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    /** The real store keeps its files in the app's files folder; this one keeps none. */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
