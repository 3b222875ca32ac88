// Stands in for the site that source/GuFeng.java reads (SiteServer, type GUFENG): search, comic
// page with its chapter list, chapter page (the image names and their folder as script variables)
// and category pages, rendered from the catalog. Search and category links are absolute (GuFeng
// keeps their path and joins it to the Source's baseUrl, the server's root).
package standin.sites;

import standin.Catalog;
import standin.SiteServer;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GufengSite implements SiteServer.Site {

    /** Category slugs, for the catalog's categories "1" and "2". */
    private static final List<String> TYPES = List.of("rexue", "maoxian");

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        StringBuilder html = new StringBuilder("<html><body>");
        Matcher chapterPath = Pattern.compile("/(\\d+)_(\\d+)\\.html").matcher(path);
        Matcher list = Pattern.compile("/list/(\\w+)/(?:(\\d+)/)?").matcher(path);
        if (path.equals("/search/")) {
            cards(html, catalog.search(false, params.get("keywords")), base, img);
        } else if (path.matches("/manhua/\\d+/") && catalog.book(path.substring(8, path.length() - 1)) != null) {
            Catalog.Book book = catalog.book(path.substring(8, path.length() - 1));
            html.append(String.format("<h1>%s</h1><div class=\"pic\"><img src=\"%scover.png\"></div><p class=\"author\">%s</p>"
                            + "<p class=\"update\"><a>%s</a></p><p class=\"time\">更新于：%s</p><p class=\"intro\">简介：%s</p>"
                            + "<ul id=\"chapter-list-1\">", book.name, img, book.author,
                    book.chapters.get(book.chapters.size() - 1).name, book.update, book.intro));
            for (Catalog.Chapter chapter : book.chapters) {
                html.append(String.format("<li><a href=\"/gufeng/%s_%s.html\"><span>%s</span></a></li>", book.id, chapter.id, chapter.name));
            }
            html.append("</ul>");
        } else if (chapterPath.matches() && catalog.book(chapterPath.group(1)) != null
                && catalog.book(chapterPath.group(1)).chapter(chapterPath.group(2)) != null) {
            List<String> pages = catalog.book(chapterPath.group(1)).chapter(chapterPath.group(2)).pages;
            html.append("<script>var chapterImages = [\"").append(String.join("\",\"", pages))
                    .append("\"];var chapterPath = \"/img/\";</script>");
        } else if (list.matches()) {
            // one comic a page
            List<Catalog.Book> books = catalog.ofType(false, String.valueOf(TYPES.indexOf(list.group(1)) + 1));
            int page = list.group(2) == null ? 1 : Integer.parseInt(list.group(2));
            cards(html, page <= books.size() ? books.subList(page - 1, page) : List.of(), base, img);
        } else {
            return null;
        }
        return html.append("</body></html>").toString();
    }

    private static void cards(StringBuilder html, List<Catalog.Book> books, String base, String img) {
        html.append("<ul id=\"contList\">");
        for (Catalog.Book book : books) {
            html.append(String.format("<li><a class=\"cover\" href=\"%s/manhua/%s/\"><img src=\"%scover.png\"></a>"
                            + "<p class=\"ell\">%s</p><p class=\"author\">%s</p><span class=\"tt\">%s</span></li>",
                    base, book.id, img, book.name, book.author, book.chapters.get(book.chapters.size() - 1).name));
        }
        html.append("</ul>");
    }
}
