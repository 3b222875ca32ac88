package com.welbeno.browser;

import com.ejlchina.okhttps.Config;
import com.ejlchina.okhttps.HTTP;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import standin.AppServer;
import standin.SiteServer;

import okhttp3.HttpUrl;
import okhttp3.Request;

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

    /**
     * Maps the hosts that the code names literally to local addresses, as a hosts file would: the
     * system property okhttps.hosts = "host=127.0.0.1:port,...". A mapped request goes over plain
     * http to that address and keeps its original Host header. OkHttps finds it, beside the app's
     * own configuration, through META-INF/services.
     */
    public static class Hosts implements Config {

        @Override
        public void with(HTTP.Builder builder) {
            builder.config(client -> client.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                // The property is read on every request, so a later change applies. An empty
                // property gives one empty pair and changes nothing.
                for (String pair : System.getProperty("okhttps.hosts", "").split(",")) {
                    String[] hostTo = pair.trim().split("[=:]");
                    if (hostTo.length == 3 && hostTo[0].equalsIgnoreCase(url.host())) {
                        // Only scheme, host and port change; path and query stay. The first
                        // matching pair wins.
                        request = request.newBuilder().header("Host", url.host())
                                .url(url.newBuilder().scheme("http").host(hostTo[1]).port(Integer.parseInt(hostTo[2])).build()).build();
                        break;
                    }
                }
                return chain.proceed(request);
            }));
        }
    }
}
