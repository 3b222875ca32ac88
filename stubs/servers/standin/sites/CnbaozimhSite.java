// Stands in for the site that source/CNBaoZiManHua.java reads (SiteServer, type CNBAOZIMH): search,
// comic page (first chapter in the main list, second in the other list), the rest of the chapters
// as JSON, chapter pages, and category pages as JSON (page 1 by GET, later pages by an ajax post),
// rendered from the catalog.
package standin.sites;

import com.alibaba.fastjson.JSON;

import standin.Catalog;
import standin.SiteServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CnbaozimhSite implements SiteServer.Site {

    /** Category slugs, for the catalog's categories "1" and "2". */
    private static final List<String> TYPES = List.of("lianai", "chunai");

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        StringBuilder html = new StringBuilder("<html><body>");
        Matcher chapterPath = Pattern.compile("/comic/(\\d+)/(\\d+)\\.html").matcher(path);
        if (path.equals("/search")) {
            for (Catalog.Book book : catalog.search(false, params.get("q"))) {
                html.append(String.format("<div class=\"comics-card\"><a href=\"/comic/%s\"><img src=\"%scover.png\"></a>"
                                + "<h3>%s</h3><small class=\"tags\">%s</small><span class=\"update\">%s</span></div>",
                        book.id, img, book.name, book.author, book.chapters.get(book.chapters.size() - 1).name));
            }
        } else if (path.matches("/comic/\\d+") && catalog.book(path.substring(7)) != null) {
            Catalog.Book book = catalog.book(path.substring(7));
            html.append(String.format("<h1>%s</h1><div class=\"de-info__cover\"><img src=\"%scover.png\"></div>"
                            + "<h2 class=\"author\">%s</h2><p class=\"desc\">简介：%s</p><em>(%s)</em><div class=\"supporting-text\">最新：%s</div>",
                    book.name, img, book.author, book.intro, book.update, book.chapters.get(book.chapters.size() - 1).name));
            chapters(html, "chapter-items", book, book.chapters.subList(0, 1));
            chapters(html, "chapters_other_list", book, book.chapters.subList(1, Math.min(2, book.chapters.size())));
        } else if (path.matches("/chapters/comic/\\d+") && catalog.book(path.substring(16)) != null) {
            Catalog.Book book = catalog.book(path.substring(16));
            List<Map<String, String>> list = new ArrayList<>();
            for (Catalog.Chapter chapter : book.chapters.subList(Math.min(2, book.chapters.size()), book.chapters.size())) {
                list.add(Map.of("id", chapter.id, "name", chapter.name));
            }
            return JSON.toJSONString(Map.of("data", JSON.toJSONString(Map.of("list", list))));
        } else if (chapterPath.find() && catalog.book(chapterPath.group(1)) != null
                && catalog.book(chapterPath.group(1)).chapter(chapterPath.group(2)) != null) {
            html.append("<div class=\"comic-contain\">");
            for (String page : catalog.book(chapterPath.group(1)).chapter(chapterPath.group(2)).pages) {
                html.append("<div class=\"page\"><img src=\"").append(img).append(page).append("\"></div>");
            }
            html.append("</div>");
        } else if (path.equals("/api/classify") || path.equals("/api/more")) {
            // one comic a page: the first by GET, the next ones posted
            List<Catalog.Book> books = catalog.ofType(false, String.valueOf(TYPES.indexOf(params.get("type")) + 1));
            int page = Integer.parseInt(params.getOrDefault("page", "1"));
            List<Map<String, String>> list = new ArrayList<>();
            for (Catalog.Book book : page <= books.size() ? books.subList(page - 1, page) : List.<Catalog.Book>of()) {
                list.add(path.equals("/api/more") ? Map.of("path", "comic/" + book.id, "name", book.name, "cover", img + "cover.png")
                        : Map.of("comic_id", book.id, "name", book.name, "topic_img", "cover.png"));
            }
            return JSON.toJSONString(Map.of(path.equals("/api/more") ? "datalist" : "items", list));
        } else {
            return null;
        }
        return html.append("</body></html>").toString();
    }

    private static void chapters(StringBuilder html, String id, Catalog.Book book, List<Catalog.Chapter> chapters) {
        html.append("<div id=\"").append(id).append("\">");
        for (Catalog.Chapter chapter : chapters) {
            html.append(String.format("<div class=\"comics-chapters\"><a href=\"/comic/%s/%s.html\"><span>%s</span></a></div>",
                    book.id, chapter.id, chapter.name));
        }
        html.append("</div>");
    }
}
