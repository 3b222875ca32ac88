package com.welbeno.browser.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void post(EventMessage event) {
        // Only subscribers registered on EventBus.getDefault() receive it.
        EventBus.getDefault().post(event);
    }
}
