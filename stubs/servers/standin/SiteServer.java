// Stands in for the comic and novel sites that the parsers in source/ read, which can't be had
// here: one server on 127.0.0.1 with a free port. Each source type has its site under /<type>/
// (e.g. /qixi/...), answered by the class standin.sites.<Type>Site (QIXI -> QixiSite) from the
// catalog in catalog.json, in the shape that type's parser reads; /img/<file> serves the pages'
// image files. sources.json holds the Source of every type, its URLs at "{site}", this server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class SiteServer {

    /**
     * One site. The answer is the page's text, sent in charset(); null answers 404.
     */
    public interface Site {
        String answer(String path, Map<String, String> params, Catalog catalog, String base) throws IOException;

        default String charset() {
            return "UTF-8";
        }

        default String contentType() {
            return "text/html";
        }
    }

    static final String DATA = "stubs/servers/standin/";

    private static SiteServer shared;

    private final HttpServer server;
    private final Catalog catalog;
    private final Map<String, Site> sites = new HashMap<>();

    public SiteServer() throws IOException {
        catalog = Catalog.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The one server of this JVM, started on first use. */
    public static synchronized SiteServer shared() throws IOException {
        if (shared == null) shared = new SiteServer();
        return shared;
    }

    /** http://127.0.0.1:port, without a trailing slash */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Catalog catalog() {
        return catalog;
    }

    /** sources.json (a JSON array of Source) with its URLs at this server. */
    public String sourcesJson() throws IOException {
        return new String(Files.readAllBytes(Paths.get(DATA + "sources.json")), StandardCharsets.UTF_8)
                .replace("{site}", url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/", 3);
        byte[] answer = null;
        String type = "text/html; charset=utf-8";
        try {
            if (parts.length == 3 && parts[1].equals("img")) {
                Path file = Paths.get(DATA + "img", parts[2]);
                if (Files.exists(file)) answer = Files.readAllBytes(file);
                type = "image/png";
            } else if (parts.length >= 2) {
                Site site = site(parts[1]);
                String query = exchange.getRequestURI().getRawQuery();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                Map<String, String> params = params((query == null ? "" : query) + "&" + body, site.charset());
                String text = site.answer(parts.length == 3 ? "/" + parts[2] : "/", params, catalog,
                        url() + "/" + parts[1]);
                if (text != null) answer = text.getBytes(Charset.forName(site.charset()));
                type = site.contentType() + "; charset=" + site.charset();
            }
        } catch (ReflectiveOperationException e) {
            answer = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized Site site(String type) throws ReflectiveOperationException {
        Site site = sites.get(type);
        if (site == null) {
            String name = "standin.sites." + Character.toUpperCase(type.charAt(0)) + type.substring(1) + "Site";
            site = (Site) Class.forName(name).getDeclaredConstructor().newInstance();
            sites.put(type, site);
        }
        return site;
    }

    private static Map<String, String> params(String text, String charset) {
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), Charset.forName(charset)),
                        URLDecoder.decode(pair.substring(eq + 1), Charset.forName(charset)));
            }
        }
        return params;
    }
}
