// Stands in for the JSON helper of the com.dranonex HTTP/JSON library.
package com.dranonex.json;

import com.dranonex.data.Array;
import com.dranonex.data.DataConvertor;
import com.dranonex.data.Mapper;

import java.lang.reflect.Type;
import java.util.List;
import java.util.ServiceLoader;

/**
 * JSON through the DataConvertor of the JSONFactory registered for ServiceLoader.
 */
public class JSONKit {

    private static DataConvertor convertor;

    private static synchronized DataConvertor convertor() {
        if (convertor == null) {
            convertor = ServiceLoader.load(JSONFactory.class, JSONKit.class.getClassLoader()).iterator().next().create();
        }
        return convertor;
    }

    public static Mapper toMapper(String json) {
        return convertor().toMapper(json);
    }

    public static Array toArray(String json) {
        return convertor().toArray(json);
    }

    public static String toJson(Object bean) {
        return convertor().serialize(bean);
    }

    /**
     * @param type a Class, or the type that a TypeRef carries
     */
    public static <T> T toBean(Type type, String json) {
        return convertor().toBean(type, json);
    }

    public static <T> List<T> toList(Class<T> type, String json) {
        return convertor().toList(type, json);
    }

}
