// Stands in for the Kuaishou ad SDK's web bridge CallBackFunction (com.kwad.sdk).
package com.kwad.sdk.core.webview.bridge;

/**
 * The answer to one JS call.
 */
public interface CallBackFunction {

    void onSuccess(String data);
}
