// Stands in for the COCO source's site, which source/CoCo reads: HTML pages in the "fed" layout
// (labelled rows 作者/更新/最新 at fixed places), chapter pages whose images load lazily from
// data-original, read in the web view.
package standin.sites;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Catalog;
import standin.SiteServer;

public class CocoSite implements SiteServer.Site {

    private static final Pattern PAGE = Pattern.compile("/(\\d+)/(?:(\\w+)\\.html)?");

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        StringBuilder html = new StringBuilder("<html><body>");
        if (path.equals("/search")) {
            for (Catalog.Book book : catalog.search(false, params.get("key"))) {
                html.append("<dl class=\"fed-list\"><dt><a class=\"fed-list-pics\" href=\"/").append(book.id)
                        .append("/\" data-original=\"").append(img).append("cover.png\"></a></dt><dd><h1><a href=\"/")
                        .append(book.id).append("/\">").append(book.name).append("</a></h1>");
                rows(html, "状态" + book.status, "更新" + book.update, "最新" + last(book), "类别", "作者" + book.author);
            }
            return html.append("</body></html>").toString();
        }
        Matcher page = PAGE.matcher(path);
        Catalog.Book book = page.matches() ? catalog.book(page.group(1)) : null;
        if (book == null) return null;
        if (page.group(2) != null) {
            Catalog.Chapter chapter = book.chapter(page.group(2));
            if (chapter == null) return null;
            html.append("<div class=\"fed-read\">");
            for (String file : chapter.pages) html.append("<img data-original=\"").append(img).append(file).append("\">");
            return html.append("</div></body></html>").toString();
        }
        html.append("<dl class=\"fed-deta-info\"><dt><a class=\"fed-deta-images\" data-original=\"").append(img)
                .append("cover.png\"></a></dt><dd><h1>").append(book.name).append("</h1>");
        rows(html, "状态" + book.status, "类别", "作者" + book.author, "更新" + book.update, "最新" + last(book));
        html.append("<p class=\"fed-part-both\">").append(book.intro).append("</p><div class=\"fed-play-item\"><ul>");
        for (Catalog.Chapter chapter : book.chapters) {
            html.append("<li><a href=\"/").append(book.id).append('/').append(chapter.id).append(".html\">")
                    .append(chapter.name).append("</a></li>");
        }
        return html.append("</ul></div></body></html>").toString();
    }

    /** The labelled rows, each at the place where the parser's fallback looks for it. */
    private static void rows(StringBuilder html, String... rows) {
        html.append("<ul class=\"fed-part-rows\">");
        for (String row : rows) html.append("<li>").append(row).append("</li>");
        html.append("</ul></dd></dl>");
    }

    private static String last(Catalog.Book book) {
        return book.chapters.get(book.chapters.size() - 1).name;
    }
}
