/*
 * Contract the static facade delegates to: init with an app ID, set page options and a user ID,
 * then open the page.
 */
package com.garvadex.yth.sdk;

import android.content.Context;

public interface IYthSdk {

    void init(Context context, String appId);

    void setUserId(String userId);

    void setStateBarStyle(String stateBarStyle);

    void setPageTitle(String pageTitle);

    void setWebUrl(String webUrl);

    String getUserId();

    void openPage(Context context);
}
