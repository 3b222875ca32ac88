// Stands in for the callback interface of the com.dranonex HTTP library.
package com.dranonex.okhttps;

public interface OnCallback<T> {

    void on(T data);

}
