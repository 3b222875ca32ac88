// Stands in for the Kuaishou ad SDK's web bridge BridgeHandler (com.kwad.sdk).
package com.kwad.sdk.core.webview.bridge;

/**
 * Answers the web page's JS calls made under its key.
 */
public interface BridgeHandler {

    String getKey();

    void handleJsCall(String data, CallBackFunction callBack);

    void onDestroy();
}
