// Stands in for the JSON object view of the com.dranonex HTTP/JSON library.
package com.dranonex.data;

/**
 * A JSON object.
 */
public interface Mapper {

    /**
     * The value as text: an object or array value comes back as its JSON text; null when absent.
     */
    String getString(String key);

}
