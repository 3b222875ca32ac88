// Stands in for the servers that the app calls and that can't be had here: the yth SDK's server
// (/auth/reseller/sdk/init). One plain router on 127.0.0.1 with a free port; add a path with route().
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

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

    private final HttpServer server;

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/auth/reseller/sdk/init", AppServer::sdkInit);
        server.start();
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
