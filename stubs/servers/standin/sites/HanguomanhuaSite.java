// Stands in for the site that source/HanGuoManHua.java reads (SiteServer, type HANGUOMANHUA):
// search, comic page with its chapter list, chapter page and the list pages by status (-1 all,
// 0 连载中, 1 已完结), rendered from the catalog. Images are lazy: their address is in data-original.
package standin.sites;

import standin.Catalog;
import standin.SiteServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HanguomanhuaSite implements SiteServer.Site {

    private static final List<String> STATUS = List.of("连载中", "已完结");

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        StringBuilder html = new StringBuilder("<html><body>");
        Matcher comic = Pattern.compile("/comic/(\\d+)/(?:(\\d+)\\.html)?").matcher(path);
        if (path.equals("/search")) {
            cards(html, catalog.search(false, params.get("keyword")), img);
        } else if (comic.matches() && catalog.book(comic.group(1)) != null && comic.group(2) == null) {
            Catalog.Book book = catalog.book(comic.group(1));
            html.append(String.format("<h1>%s</h1><div class=\"cover\"><img src=\"%scover.png\"></div><p class=\"author\">%s</p>"
                            + "<p class=\"latest\">最新：%s</p><p class=\"time\">%s</p><p class=\"intro\">%s</p><ul id=\"chapters\">",
                    book.name, img, book.author, book.chapters.get(book.chapters.size() - 1).name, book.update, book.intro));
            for (Catalog.Chapter chapter : book.chapters) {
                html.append(String.format("<li><a href=\"/comic/%s/%s.html\">%s</a></li>", book.id, chapter.id, chapter.name));
            }
            html.append("</ul>");
        } else if (comic.matches() && catalog.book(comic.group(1)) != null
                && catalog.book(comic.group(1)).chapter(comic.group(2)) != null) {
            html.append("<div id=\"images\">");
            for (String page : catalog.book(comic.group(1)).chapter(comic.group(2)).pages) {
                html.append("<div class=\"page\"><img data-original=\"").append(img).append(page).append("\"></div>");
            }
            html.append("</div>");
        } else if (path.equals("/list")) {
            List<Catalog.Book> books = new ArrayList<>();
            for (Catalog.Book book : catalog.comics) {
                if ("-1".equals(params.get("status")) || String.valueOf(STATUS.indexOf(book.status)).equals(params.get("status"))) {
                    books.add(book);
                }
            }
            // one comic a page
            int page = Integer.parseInt(params.getOrDefault("page", "1"));
            cards(html, page <= books.size() ? books.subList(page - 1, page) : List.of(), img);
        } else {
            return null;
        }
        return html.append("</body></html>").toString();
    }

    private static void cards(StringBuilder html, List<Catalog.Book> books, String img) {
        html.append("<div class=\"book-list\">");
        for (Catalog.Book book : books) {
            html.append(String.format("<div class=\"book\"><a class=\"cover\" href=\"/comic/%s/\"><img data-original=\"%scover.png\"></a>"
                            + "<h3>%s</h3><p class=\"author\">%s</p><p class=\"latest\">%s</p></div>",
                    book.id, img, book.name, book.author, book.chapters.get(book.chapters.size() - 1).name));
        }
        html.append("</div>");
    }
}
