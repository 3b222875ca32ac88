// Stands in for the generic type reference of the com.dranonex HTTP/JSON library.
package com.dranonex.data;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Carries a generic type: create it as an anonymous subclass, e.g.
 * {@code new TypeRef<ResponseBean<String>>() {}}.
 */
public abstract class TypeRef<T> {

    private final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public Type getType() {
        return type;
    }

}
