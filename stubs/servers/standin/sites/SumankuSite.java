// Stands in for the SUMANKU comic site (part of SiteServer): search and category lists (covers in
// data-src), the comic page with its first two chapters, the rest as JSON (/chapters/<id>/), the
// chapter page as the bare list of image URLs, the category tabs and the ajax category pages (JSON).
package standin.sites;

import com.alibaba.fastjson.JSON;

import standin.Catalog;
import standin.SiteServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SumankuSite implements SiteServer.Site {

    private static final List<String> TYPES = List.of("热血", "冒险");

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        String[] parts = path.replaceAll("/+", "/").split("/");
        if (path.equals("/search")) return list(catalog.search(false, params.get("key")), img);
        if (path.equals("/sort/")) {
            StringBuilder html = new StringBuilder("<ul class=\"nav\"><li><a href=\"/sort/\">全部</a></li>");
            for (int i = 0; i < TYPES.size(); i++) {
                html.append("<li><a href=\"/sort/").append(i + 1).append(".html\">").append(TYPES.get(i)).append("</a></li>");
            }
            return html.append("</ul>").toString();
        }
        if (path.equals("/sort/ajax")) {
            // one comic a page
            List<Catalog.Book> books = catalog.ofType(false, params.get("sort"));
            int page = Integer.parseInt(params.get("page"));
            List<Map<String, String>> data = new ArrayList<>();
            if (page <= books.size()) {
                Catalog.Book book = books.get(page - 1);
                data.add(Map.of("path", book.id, "name", book.name, "cover", img + "cover.png"));
            }
            return JSON.toJSONString(Map.of("datalist", data));
        }
        if (parts.length == 3 && parts[1].equals("sort")) {
            List<Catalog.Book> books = catalog.ofType(false, parts[2].replace(".html", ""));
            return list(books.subList(0, Math.min(1, books.size())), img);
        }
        if (parts.length == 3 && parts[1].equals("chapters") && catalog.book(parts[2]) != null) {
            Catalog.Book book = catalog.book(parts[2]);
            List<Map<String, String>> list = new ArrayList<>();
            for (Catalog.Chapter chapter : book.chapters.subList(Math.min(2, book.chapters.size()), book.chapters.size())) {
                list.add(Map.of("id", chapter.id, "name", chapter.name));
            }
            return JSON.toJSONString(Map.of("data", Map.of("list", list)));
        }
        Catalog.Book book = parts.length > 1 ? catalog.book(parts[1]) : null;
        if (book == null) return null;
        if (parts.length == 3 && parts[2].endsWith(".html")) {
            Catalog.Chapter chapter = book.chapter(parts[2].replace(".html", ""));
            if (chapter == null) return null;
            List<String> urls = new ArrayList<>();
            for (String page : chapter.pages) urls.add(img + page);
            return String.join(",", urls);
        }
        StringBuilder html = new StringBuilder("<div class=\"info\"><img src=\"" + img + "cover.png\"><h1>"
                + book.name + "</h1><p class=\"author\">" + book.author + "</p><p class=\"update\">最新章节:"
                + Gmh1234Site.last(book) + "</p><p class=\"time\">更新于：" + book.update + "</p><p class=\"intro\">简介："
                + book.intro + "</p></div><ul class=\"chapters\">");
        for (Catalog.Chapter chapter : book.chapters.subList(0, Math.min(2, book.chapters.size()))) {
            html.append("<li><a href=\"/").append(book.id).append("/").append(chapter.id).append(".html\">")
                    .append(chapter.name).append("</a></li>");
        }
        return html.append("</ul>").toString();
    }

    private static String list(List<Catalog.Book> books, String img) {
        StringBuilder html = new StringBuilder("<div class=\"list\">");
        for (Catalog.Book book : books) {
            html.append("<div class=\"item\"><img data-src=\"").append(img).append("cover.png\"><a class=\"name\" href=\"/")
                    .append(book.id).append("/\">").append(book.name).append("</a><p class=\"author\">").append(book.author)
                    .append("</p><p class=\"update\">").append(Gmh1234Site.last(book)).append("</p></div>");
        }
        return html.append("</div>").toString();
    }
}
