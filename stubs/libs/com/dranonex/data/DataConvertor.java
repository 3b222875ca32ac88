// Stands in for the data convertor interface of the com.dranonex HTTP/JSON library.
package com.dranonex.data;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Turns JSON text into Mapper, Array and beans, and beans into JSON text.
 */
public interface DataConvertor {

    Mapper toMapper(String json);

    Array toArray(String json);

    String serialize(Object bean);

    /**
     * @param type a Class, or the type that a TypeRef carries
     */
    <T> T toBean(Type type, String json);

    <T> List<T> toList(Class<T> type, String json);

}
