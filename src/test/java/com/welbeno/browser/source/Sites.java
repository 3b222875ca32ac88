package com.welbeno.browser.source;

import com.alibaba.fastjson.JSON;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.utils.ParseUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.SiteServer;

/**
 * Test helper: the sites' stand-in, the Sources it serves (sources.json), and requests made as the
 * screens make them (the source's charset, its user agent, a form post where the source says so).
 */
final class Sites {

    /**
     * One client serves every test.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Sites() {
    }

    static SiteServer server() throws IOException {
        return SiteServer.shared();
    }

    static Source source(String type) throws IOException {
        // Each call parses sources.json anew, so a caller may change the Source it gets.
        for (Source source : JSON.parseArray(server().sourcesJson(), Source.class)) {
            if (source.getType().equals(type)) return source;
        }
        // An unknown type fails the test here, rather than as a null further on.
        throw new AssertionError("no Source of type " + type + " in sources.json");
    }

    /** The parser as the app obtains it. */
    static BaseParse parse(String type) throws IOException {
        return ParseUtils.getParse(source(type));
    }

    static String get(BaseParse parse, String url) throws IOException {
        return send(parse, new Request.Builder().url(url));
    }

    /** A form post, the values in the source's charset. */
    static String post(BaseParse parse, String url, Map<String, ?> form) throws IOException {
        // OkHttp encodes the form values in this charset, so the site gets the key in its own
        // encoding.
        FormBody.Builder body = new FormBody.Builder(charset(parse));
        for (Map.Entry<String, ?> entry : form.entrySet()) {
            // Values are sent as text, and a null value is sent as the word null.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return send(parse, new Request.Builder().url(url).post(body.build()));
    }

    /** The first search page, as ResultActivity asks for it (GET, or a post of searchKey). */
    static String search(BaseParse parse, String key) throws IOException {
        Source source = parse.getSource();
        String url = parse.getSearchUrl(key, 1);
        if ("post".equals(source.getMethod())) {
            // With no searchKey the form goes empty, so the key can only reach the site through
            // the URL.
            return source.getSearchKey() == null || source.getSearchKey().trim().isEmpty()
                    ? post(parse, url, Map.of()) : post(parse, url, Map.of(source.getSearchKey(), key));
        }
        return get(parse, url);
    }

    private static String send(BaseParse parse, Request.Builder request) throws IOException {
        String agent = parse.getSource().getUserAgent();
        // A blank user agent leaves OkHttp's default in place.
        if (agent != null && !agent.trim().isEmpty()) request.header("user-agent", agent);
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            // The body is read in the source's charset, whatever charset the response declares.
            return new String(response.body().bytes(), charset(parse));
        }
    }

    private static Charset charset(BaseParse parse) {
        String name = parse.getSource().getCharSet();
        // A blank charset means UTF-8. A name Java does not know throws from Charset.forName.
        return name == null || name.trim().isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(name);
    }
}
