package com.welbeno.browser;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.AppServer;
import standin.SiteServer;

/**
 * Surefire's listener: starts the stand-in servers once for the whole run and points the settings
 * at them before any app class loads (Urls.BASE_URL is read when its class loads, and Robolectric
 * keeps classes loaded across tests).
 */
public class Standins extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Robolectric's sandboxes take these classes from here: the stand-ins, so tests see these
        // servers, and ObjectBox, whose native library (x86-64) loads once per JVM, not per sandbox
        System.setProperty("org.robolectric.packagesToNotAcquire", "standin.,io.objectbox.");
        String app = AppServer.shared().url();
        SiteServer.shared();
        System.setProperty("welbeno.base_url", app + "/");
        System.setProperty("yth.base_url", app);
        // the hosts the code names literally: MineFragment's time request, NewHomeFragment's banner
        String host = app.substring("http://".length());
        System.setProperty("okhttps.hosts", "www.baidu.com=" + host + ",www.qiximh2.com=" + host);
    }
}
