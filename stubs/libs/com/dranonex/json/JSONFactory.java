// Stands in for the convertor factory interface of the com.dranonex HTTP/JSON library.
package com.dranonex.json;

import com.dranonex.data.DataConvertor;

/**
 * Makes the DataConvertor that JSONKit uses. The implementation is found at run time through
 * java.util.ServiceLoader (META-INF/services/com.dranonex.json.JSONFactory).
 */
public interface JSONFactory {

    DataConvertor create();

}
