// Stands in for the entry point of the com.dranonex HTTP library; requests go through okhttp3.
package com.dranonex.okhttps;

import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Requests through one HTTP instance built from the app's configuration.
 */
public final class OkHttps {

    /**
     * Maps hosts that the code names literally to local addresses, as a hosts file would: the
     * system property okhttps.hosts = "host=127.0.0.1:port,...". A mapped request goes over plain
     * http to that address and keeps its original Host header. Every OkHttpClient that HTTP builds
     * has it; other clients may add it too.
     */
    public static final Interceptor HOSTS = chain -> {
        Request request = chain.request();
        HttpUrl url = request.url();
        for (String pair : System.getProperty("okhttps.hosts", "").split(",")) {
            String[] hostTo = pair.trim().split("[=:]");
            if (hostTo.length == 3 && hostTo[0].equalsIgnoreCase(url.host())) {
                request = request.newBuilder().header("Host", url.host())
                        .url(url.newBuilder().scheme("http").host(hostTo[1]).port(Integer.parseInt(hostTo[2])).build()).build();
                break;
            }
        }
        return chain.proceed(request);
    };

    static Consumer<HTTP.Builder> configurer = builder -> {
    };

    private static HTTP http;

    /**
     * Sets the configuration (base URL, callback thread, preprocessors, listeners) that
     * OkHttps.async and every HTTP.builder() start from.
     */
    public static synchronized void config(Consumer<HTTP.Builder> configurer) {
        OkHttps.configurer = configurer;
        http = null;
    }

    public static AHttpTask async(String url) {
        synchronized (OkHttps.class) {
            if (http == null) {
                http = HTTP.builder().build();
            }
        }
        return http.async(url);
    }

}
