// Stands in for the site that source/BaoZi.java reads (SiteServer, type BAOZI): search, comic page
// with its chapter list, chapter page and category page, rendered from the catalog. Its links are
// absolute (BaoZi keeps their path and joins it to the Source's baseUrl, the server's root).
package standin.sites;

import standin.Catalog;
import standin.SiteServer;

import java.util.List;
import java.util.Map;

public class BaoziSite implements SiteServer.Site {

    /** Category names, for the catalog's categories "1" and "2". */
    private static final List<String> TYPES = List.of("热血", "冒险");

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        StringBuilder html = new StringBuilder("<html><body>");
        if (path.equals("/search")) {
            cards(html, catalog.search(false, params.get("q")), base, img);
        } else if (path.startsWith("/chapterlist/") && catalog.book(path.substring(13)) != null) {
            Catalog.Book book = catalog.book(path.substring(13));
            html.append(String.format("<h1 class=\"comics-detail__title\">%s</h1><div class=\"de-info__cover\">"
                            + "<img src=\"%scover.png\"></div><h2 class=\"comics-detail__author\">%s</h2>"
                            + "<p class=\"comics-detail__desc\">简介：%s</p><em>更新于：%s</em>"
                            + "<div class=\"supporting-text\">%s</div><div id=\"chapter-items\">",
                    book.name, img, book.author, book.intro, book.update, book.chapters.get(book.chapters.size() - 1).name));
            for (Catalog.Chapter chapter : book.chapters) {
                html.append(String.format("<a href=\"%s/%s_%s.html\"><span>%s</span></a>", base, book.id, chapter.id, chapter.name));
            }
            html.append("</div>");
        } else if (path.matches("/\\d+_\\d+\\.html") && catalog.book(path.substring(1, path.indexOf('_'))) != null) {
            Catalog.Chapter chapter = catalog.book(path.substring(1, path.indexOf('_')))
                    .chapter(path.substring(path.indexOf('_') + 1, path.length() - 5));
            if (chapter == null) return null;
            html.append("<div id=\"main\"><div class=\"gb-inside-container\">");
            for (String page : chapter.pages) {
                html.append("<img data-src=\"").append(img).append(page).append("\">");
            }
            html.append("</div></div>");
        } else if (path.equals("/classify")) {
            html.append("<div class=\"nav\"><a href=\"/baozi/classify?type=all\">全部</a>");
            for (int i = 0; i < TYPES.size(); i++) {
                html.append(String.format("<a href=\"/baozi/classify?type=%d\">%s</a>", i + 1, TYPES.get(i)));
            }
            html.append("</div>");
            // one comic a page
            List<Catalog.Book> books = catalog.ofType(false, String.valueOf(params.get("type")));
            int page = Integer.parseInt(params.getOrDefault("page", "1"));
            cards(html, page <= books.size() ? books.subList(page - 1, page) : List.of(), base, img);
        } else {
            return null;
        }
        return html.append("</body></html>").toString();
    }

    private static void cards(StringBuilder html, List<Catalog.Book> books, String base, String img) {
        for (Catalog.Book book : books) {
            html.append(String.format("<div class=\"comics-card\"><a href=\"%s/manga/%s\"><img src=\"%scover.png\"></a>"
                            + "<h3>%s</h3><small class=\"tags\">%s</small><span class=\"update\">%s</span></div>",
                    base, book.id, img, book.name, book.author, book.chapters.get(book.chapters.size() - 1).name));
        }
    }
}
