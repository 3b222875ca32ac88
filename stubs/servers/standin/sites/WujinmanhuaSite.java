// Stands in for the WUJINMANHUA comic site (part of SiteServer): search results as dl blocks (or
// the "暂未找到" caption), the comic page (a latest-chapter block, then the first two chapters),
// the rest of the chapters as JSON (/chapters, posted id), the chapter page's images, the
// category tabs (keyed by name) and category pages.
package standin.sites;

import com.alibaba.fastjson.JSON;

import standin.Catalog;
import standin.SiteServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WujinmanhuaSite implements SiteServer.Site {

    private static final List<String> TYPES = List.of("热血", "冒险");

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        String[] parts = path.replaceAll("/+", "/").split("/");
        StringBuilder html = new StringBuilder();
        if (path.equals("/search")) {
            List<Catalog.Book> books = catalog.search(false, params.get("key"));
            html.append(books.isEmpty() ? "<div class=\"books\"><p class=\"caption\">暂未找到相关漫画</p>" : "<div class=\"books\">");
            for (Catalog.Book book : books) {
                html.append("<dl><dt><a href=\"/").append(book.id).append("\"><img src=\"").append(img)
                        .append("cover.png\"></a></dt><dd><a class=\"name\" href=\"/").append(book.id).append("\">")
                        .append(book.name).append("</a></dd><dd class=\"book_other\">").append(book.update).append("<span>")
                        .append(book.status.contains("完结") ? "完结" : "连载").append("</span></dd><dd class=\"book_other\">作者：<a>")
                        .append(book.author).append("</a></dd></dl>");
            }
            return html.append("</div>").toString();
        }
        if (parts.length > 1 && parts[1].equals("list")) {
            // /list/ (the tabs), /list/<name>/ and /list/<name>/<page>/, one comic a page
            if (parts.length == 2) {
                html.append("<ul class=\"nav\"><li><a href=\"/list/\">全部</a></li>");
                for (String type : TYPES) html.append("<li><a href=\"/list/").append(type).append("/\" alt=\"").append(type).append("\">").append(type).append("</a></li>");
                return html.append("</ul>").toString();
            }
            List<Catalog.Book> books = catalog.ofType(false, String.valueOf(TYPES.indexOf(parts[2]) + 1));
            int page = parts.length > 3 ? Integer.parseInt(parts[3]) : 1;
            html.append("<ul class=\"list\">");
            for (Catalog.Book book : page <= books.size() ? books.subList(page - 1, page) : List.<Catalog.Book>of()) {
                html.append("<li><a href=\"/").append(book.id).append("\"><img src=\"").append(img).append("cover.png\"></a><a class=\"name\" href=\"/")
                        .append(book.id).append("\">").append(book.name).append("</a></li>");
            }
            return html.append("</ul>").toString();
        }
        if (path.equals("/chapters")) {
            Catalog.Book book = catalog.book(params.get("id").replace("/", ""));
            List<Map<String, String>> list = new ArrayList<>();
            for (Catalog.Chapter chapter : book.chapters.subList(Math.min(2, book.chapters.size()), book.chapters.size())) {
                list.add(Map.of("id", chapter.id, "name", chapter.name));
            }
            return JSON.toJSONString(Map.of("data", Map.of("list", list)));
        }
        Catalog.Book book = parts.length > 1 ? catalog.book(parts[1]) : null;
        if (book == null) return null;
        if (parts.length == 3) {
            Catalog.Chapter chapter = book.chapter(parts[2].replace(".html", ""));
            if (chapter == null) return null;
            for (String page : chapter.pages) html.append("<div class=\"page\"><img src=\"").append(img).append(page).append("\"></div>");
            return html.toString();
        }
        html.append("<div class=\"info\"><img src=\"").append(img).append("cover.png\"><h1>").append(book.name)
                .append("</h1><p class=\"author\">").append(book.author).append("</p><p class=\"update\">").append(Gmh1234Site.last(book))
                .append("</p><p class=\"time\">").append(book.update).append("</p><p class=\"intro\">").append(book.intro)
                .append("</p></div><ul class=\"chapters\"><li><a href=\"#\">").append(Gmh1234Site.last(book)).append("</a></li></ul><ul class=\"chapters\">");
        for (Catalog.Chapter chapter : book.chapters.subList(0, Math.min(2, book.chapters.size()))) {
            html.append("<li><a href=\"/").append(book.id).append("/").append(chapter.id).append(".html\">").append(chapter.name).append("</a></li>");
        }
        return html.append("</ul>").toString();
    }
}
