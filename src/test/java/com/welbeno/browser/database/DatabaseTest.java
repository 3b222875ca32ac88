package com.welbeno.browser.database;

import static org.junit.Assert.assertEquals;

import com.welbeno.browser.database.helper.ObjectBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.query.QueryBuilder;

/**
 * The boxes that App.onCreate opens keep every field, read back by the screens' own queries.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void everyFieldRoundTripsThroughTheScreensQueries() throws Exception {
        Box<Source> sourceBox = ObjectBox.get().boxFor(Source.class);
        Source source = new Source();
        // Each property gets a value by reflection: strings named after the field, booleans true,
        // ints the property id. A field that is not stored then reads back different. The id is
        // left for put to assign.
        for (Property<Source> p : Source_.__ALL_PROPERTIES) {
            if (p.type == String.class) {
                Source.class.getField(p.name).set(source, "v-" + p.name);
            } else if (p.type == boolean.class) {
                Source.class.getField(p.name).setBoolean(source, true);
            } else if (p.type == int.class) {
                Source.class.getField(p.name).setInt(source, p.id);
            }
        }
        // This source keeps the default enable, which the query below must read as false.
        Source disabled = new Source();
        disabled.setType("other");
        sourceBox.put(source);
        sourceBox.put(disabled);
        // DetailActivity, SourceTypeActivity: the source of a comic
        assertFields(Source_.__ALL_PROPERTIES, source, sourceBox.query(Source_.type.equal(source.getType())).build().findFirst());
        // HomeFragment, SourceActivity: the disabled sources
        List<Source> off = sourceBox.query(Source_.enable.equal(false)).build().find();
        // Only the source left at the default is off; the other had every boolean set true.
        assertEquals(1, off.size());
        assertEquals(disabled.getId(), off.get(0).getId());

        // CollectFragment: unread (updated) comics first, then newest first
        Box<CollectComic> collectBox = ObjectBox.get().boxFor(CollectComic.class);
        // Ids of 0 let put assign them, so the put order below makes first < unread < second.
        CollectComic unread = new CollectComic(0L, "st", "sn", "ci", "cn", "cc", "ca", "cu", "ct", "cp", "intro", 5L, 12, false);
        CollectComic first = new CollectComic(0L, "st", "sn", "c1", "n1", null, null, null, null, null, null, 6L, 1, true);
        CollectComic second = new CollectComic(0L, "st", "sn", "c2", "n2", null, null, null, null, null, null, 7L, 2, true);
        collectBox.put(first);
        collectBox.put(unread);
        collectBox.put(second);
        // These updates flip isRead after insert and must keep each id.
        unread.setRead(true);
        collectBox.put(unread);
        first.setRead(false);
        collectBox.put(first);
        // isRead descending puts true before false: second and unread (both read, newest id
        // first), then first.
        List<CollectComic> shelf = collectBox.query().order(CollectComic_.isRead, QueryBuilder.DESCENDING).order(CollectComic_.id, QueryBuilder.DESCENDING).build().find();
        assertEquals(3, shelf.size());
        assertFields(CollectComic_.__ALL_PROPERTIES, second, shelf.get(0));
        assertFields(CollectComic_.__ALL_PROPERTIES, unread, shelf.get(1));
        assertFields(CollectComic_.__ALL_PROPERTIES, first, shelf.get(2));

        // DetailActivity: the reading history of a comic
        Box<HistoryComic> historyBox = ObjectBox.get().boxFor(HistoryComic.class);
        HistoryComic history = new HistoryComic(0L, "hst", "hsn", "hci", "hcn", "hcc", "hca", "hcu", "hct", "hcp", "hintro", 8L, "rid", "rpath", "rname");
        historyBox.put(history);
        assertFields(HistoryComic_.__ALL_PROPERTIES, history, historyBox.query(HistoryComic_.sourceType.equal("hst").and(HistoryComic_.comicId.equal("hci"))).build().findFirst());
    }

    /**
     * Public fields are compared by name, with the property name as the message so a failure names
     * the field.
     */
    private static <T> void assertFields(Property<T>[] properties, T expected, T actual) throws Exception {
        for (Property<T> p : properties) {
            assertEquals(p.name, expected.getClass().getField(p.name).get(expected), actual.getClass().getField(p.name).get(actual));
        }
    }
}
