// Stands in for the GMH1234 comic site (part of SiteServer), and through subclasses for the sites
// of the same pages (XBIQUGE, LIUDATXT, QIMIAO): search and category lists, the comic page with
// its chapter links, the rest of the chapters (/more), the chapter page whose script lists the
// images. Links are written from the server's root, as those parsers join them to baseUrl.
package standin.sites;

import standin.Catalog;
import standin.SiteServer;

import java.util.List;
import java.util.Map;

public class Gmh1234Site implements SiteServer.Site {

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String url = base.substring(0, base.lastIndexOf('/'));
        String site = base.substring(url.length());
        String[] parts = path.split("/");
        if (path.equals("/search")) {
            return list(catalog.search(false, params.get("key")), site, url, cover(url));
        }
        if (path.equals("/more")) {
            Catalog.Book book = catalog.book(params.get("id").replaceAll(".*/(\\d+)/$", "$1"));
            return chapters(book, site, Math.min(shown(), book.chapters.size()), book.chapters.size());
        }
        if (parts.length > 2 && parts[1].equals("type")) {
            // /type/<slug>/ and /type/<slug>/<page>/, one comic a page
            List<Catalog.Book> books = catalog.ofType(false, parts[2].contains("rexue") ? "1"
                    : parts[2].contains("maoxian") ? "2" : "");
            int page = Math.min(parts.length > 3 ? Integer.parseInt(parts[3]) : 1, books.size() + 1);
            return list(books.subList(page - 1, Math.min(page, books.size())), site, url, url + "/img/cover.png");
        }
        if (parts.length == 2 && parts[1].endsWith(".html")) {
            String[] ids = parts[1].replace(".html", "").split("-");
            Catalog.Book book = catalog.book(ids[0]);
            Catalog.Chapter chapter = book == null ? null : book.chapter(ids[1]);
            return chapter == null ? null : "<script>var chapterPath = \"/img/\";var chapterImages = [\""
                    + String.join("\",\"", chapter.pages) + "\"];</script>";
        }
        Catalog.Book book = parts.length == 2 ? catalog.book(parts[1]) : null;
        if (book == null) return null;
        return "<div class=\"info\"><img src=\"" + cover(url) + "\"><h1>" + book.name + "</h1><p class=\"author\">"
                + book.author + "</p><p class=\"update\">" + last(book) + "</p><p class=\"time\">更新于：<span>"
                + book.update + "</span></p><p class=\"intro\">简介：<span>" + book.intro + "</span></p></div>"
                + chapters(book, site, 0, Math.min(shown(), book.chapters.size()));
    }

    /** The cover's src on the search and comic pages. */
    protected String cover(String url) {
        return url + "/img/cover.png";
    }

    /** How many chapters the comic page lists; /more lists the rest. */
    protected int shown() {
        return Integer.MAX_VALUE;
    }

    private static String list(List<Catalog.Book> books, String site, String url, String cover) {
        StringBuilder html = new StringBuilder("<ul class=\"list\">");
        for (Catalog.Book book : books) {
            String link = site + "/" + book.id + "/";
            html.append("<li><a class=\"cover\" href=\"").append(url).append(link).append("\"><img src=\"")
                    .append(cover).append("\"></a><h3><a href=\"").append(link).append("\">").append(book.name)
                    .append("</a></h3><p class=\"author\">").append(book.author).append("</p><p class=\"update\">")
                    .append(last(book)).append("</p></li>");
        }
        return html.append("</ul>").toString();
    }

    private static String chapters(Catalog.Book book, String site, int from, int to) {
        StringBuilder html = new StringBuilder("<ul class=\"chapters\">");
        for (Catalog.Chapter chapter : book.chapters.subList(from, to)) {
            html.append("<li><a href=\"").append(site).append("/").append(book.id).append("-")
                    .append(chapter.id).append(".html\">").append(chapter.name).append("</a></li>");
        }
        return html.append("</ul>").toString();
    }

    static String last(Catalog.Book book) {
        return book.chapters.get(book.chapters.size() - 1).name;
    }
}
