/*
 * Answers a JavaScript bridge request by sending back the SDK's member configuration. It ignores
 * the request data and holds no state to release.
 */
package com.kwad.components.core.webview.template.handler;

import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;
import com.kwad.sdk.core.webview.bridge.CallBackFunction;

public final class MemberConfigHandler implements BridgeHandler {
    @Override
    public final String getKey() {
        // The key that web-side calls use to reach this handler.
        return "get永久会员Config";
    }

    @Override
    public final void handleJsCall(String data, CallBackFunction callBack) {
        // The request payload is not read; every call returns the current member config.
        callBack.onSuccess(SdkConfigManager.getMemberConfig());
    }

    @Override
    public final void onDestroy() {
    }
}
