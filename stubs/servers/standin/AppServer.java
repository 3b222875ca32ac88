// Stands in for the servers that the app calls and that can't be had here: the app's own server
// (Urls: app init, book request, feedback, update check, source list; its data in app_data.json,
// the sources from the sites' stand-in), the yth SDK's server (/auth/reseller/sdk/init) and the
// hosts that the code names literally (any other path: an empty answer, with its Date header).
// One plain router on 127.0.0.1 with a free port; add a path with route().
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpServer;
import com.welbeno.browser.data.Urls;
import com.welbeno.browser.utils.ApiEncryptUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers each routed path with the JSON that its Route gives for the request's parameters (query
 * string and form body). Data files lie beside this file.
 */
public class AppServer {

    /**
     * One path's answer.
     */
    public interface Route {
        String answer(Map<String, String> params) throws IOException;
    }

    private static final String DATA = "stubs/servers/standin/";

    /** app init's sections that go by a version, and the form field that asks for each */
    private static final Map<String, String> VERSIONS = Map.of("sourceData", "source_version",
            "recommendData", "recommend_version", "hotSearchData", "hot_search_version", "typeData", "type_verison");

    private static AppServer shared;

    private final HttpServer server;

    /**
     * The app server's data: app_data.json (AppInitBox's sections; "{sources}" stands for the sites'
     * sources, "{site}" and "{app}" for the two servers' addresses). Tests may change a section.
     */
    public final Map<String, Object> data;
    /** the forms of the book requests and the feedback received, in order */
    public final List<Map<String, String>> bookRequests = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> suggestions = Collections.synchronizedList(new ArrayList<>());

    public AppServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA + "app_data.json")), StandardCharsets.UTF_8),
                Feature.OrderedField);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/auth/reseller/sdk/init", AppServer::sdkInit);
        route("/" + Urls.API_APP_INIT, this::appInit);
        route("/" + Urls.API_SOURCE, params -> answer("ok", fill(JSON.toJSONString(section("sourceData").get("sourceList")))));
        route("/" + Urls.API_UPDATE, params -> fill(section("updateInfo").toJSONString()));
        route("/" + Urls.API_FIND_BOOK, params -> keep(bookRequests, params, "求书已提交，收录后即可搜索"));
        route("/" + Urls.API_SUGGEST, params -> keep(suggestions, params, "感谢您的反馈"));
        route("/", params -> "");
        server.start();
    }

    /** The one server of this JVM (the one that runs and tests point the app at), started on first use. */
    public static synchronized AppServer shared() throws IOException {
        if (shared == null) shared = new AppServer();
        return shared;
    }

    public void route(String path, Route route) {
        server.createContext(path, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = route.answer(params((query == null ? "" : query) + "&" + body))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }

    /** http://127.0.0.1:port, without a trailing slash */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * App init: the update info and the ad config always, each other section only when its version
     * differs from the one asked; data is the encoded JSON of AppInitBox.
     */
    private String appInit(Map<String, String> params) throws IOException {
        JSONObject box = new JSONObject(true);
        for (String name : data.keySet()) {
            String asked = params.get(VERSIONS.get(name));
            if (asked == null || !asked.equals(section(name).getString("version"))) {
                box.put(name, section(name));
            }
        }
        return answer("ok", fill(box.toJSONString()));
    }

    private JSONObject section(String name) {
        return (JSONObject) data.get(name);
    }

    /** JSON text with the sources and the servers' addresses put in */
    private String fill(String json) throws IOException {
        SiteServer sites = SiteServer.shared();
        return json.replace("\"{sources}\"", sites.sourcesJson()).replace("{site}", sites.url()).replace("{app}", url());
    }

    /** {code, msg, data}: data is the JSON encoded as ApiEncryptUtils decodes it (AES, Base64 text) */
    private static String answer(String msg, String json) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ApiEncryptUtils.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String encoded = Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
            return "{\"code\":200,\"msg\":\"" + msg + "\",\"data\":\"" + encoded + "\"}";
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String keep(List<Map<String, String>> kept, Map<String, String> form, String msg) {
        kept.add(form);
        return "{\"code\":200,\"msg\":\"" + msg + "\"}";
    }

    private static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * The yth SDK's init: the reseller of appId from yth_resellers.txt (appId code status
     * resellerId); an appId not listed gets code 404.
     */
    private static String sdkInit(Map<String, String> params) throws IOException {
        for (String line : Files.readAllLines(Paths.get(DATA + "yth_resellers.txt"))) {
            String[] row = line.trim().split("\\s+");
            if (row.length == 4 && row[0].equals(params.get("appId"))) {
                return "200".equals(row[1])
                        ? "{\"code\":200,\"data\":{\"resellerId\":\"" + row[3] + "\",\"status\":" + row[2] + "}}"
                        : "{\"code\":" + row[1] + ",\"msg\":\"refused\"}";
            }
        }
        return "{\"code\":404,\"msg\":\"unknown appId\"}";
    }
}
