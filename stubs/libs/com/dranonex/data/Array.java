// Stands in for the JSON array view of the com.dranonex HTTP/JSON library.
package com.dranonex.data;

/**
 * A JSON array.
 */
public interface Array {

    int size();

    /**
     * The object at index.
     */
    Mapper getMapper(int index);

}
