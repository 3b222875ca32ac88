// Stands in for the site that source/HaoManBa.java reads (SiteServer, type HAOMANBA): search (a
// caption when nothing is found), comic page (a block of the latest chapter, then the first two
// chapters), the rest of the chapters as JSON for the posted comic id, and chapter pages, rendered
// from the catalog.
package standin.sites;

import com.alibaba.fastjson.JSON;

import standin.Catalog;
import standin.SiteServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HaomanbaSite implements SiteServer.Site {

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        StringBuilder html = new StringBuilder("<html><body>");
        Matcher chapterPath = Pattern.compile("/(\\d+)/(\\d+)\\.html").matcher(path);
        if (path.equals("/search")) {
            html.append("<div class=\"search-result\">");
            for (Catalog.Book book : catalog.search(false, params.get("key"))) {
                html.append(String.format("<dl><dt><a href=\"/%s\"><img src=\"%scover.png\"></a></dt><dd><h3>%s</h3>"
                                + "<p class=\"author\">作者:%s</p><p class=\"update\">%s</p></dd></dl>",
                        book.id, img, book.name, book.author, book.chapters.get(book.chapters.size() - 1).name));
            }
            if (html.indexOf("<dl>") < 0) html.append("<p class=\"caption\">暂未找到相关漫画</p>");
            html.append("</div>");
        } else if (path.matches("/\\d+") && catalog.book(path.substring(1)) != null) {
            Catalog.Book book = catalog.book(path.substring(1));
            html.append(String.format("<h1>%s</h1><div class=\"cover\"><img src=\"%scover.png\"></div><p class=\"author\">%s</p>"
                            + "<p class=\"update\">%s</p><p class=\"time\">%s</p><p class=\"intro\">%s</p>",
                    book.name, img, book.author, book.chapters.get(book.chapters.size() - 1).name, book.update, book.intro));
            chapters(html, book, book.chapters.subList(book.chapters.size() - 1, book.chapters.size()));
            chapters(html, book, book.chapters.subList(0, Math.min(2, book.chapters.size())));
        } else if (path.equals("/chapters") && catalog.book(params.getOrDefault("id", "").replaceAll("\\D", "")) != null) {
            Catalog.Book book = catalog.book(params.get("id").replaceAll("\\D", ""));
            List<Map<String, String>> list = new ArrayList<>();
            for (Catalog.Chapter chapter : book.chapters.subList(Math.min(2, book.chapters.size()), book.chapters.size())) {
                list.add(Map.of("id", chapter.id, "name", chapter.name));
            }
            return JSON.toJSONString(Map.of("data", JSON.toJSONString(Map.of("list", list))));
        } else if (chapterPath.find() && catalog.book(chapterPath.group(1)) != null
                && catalog.book(chapterPath.group(1)).chapter(chapterPath.group(2)) != null) {
            html.append("<div id=\"images\">");
            for (String page : catalog.book(chapterPath.group(1)).chapter(chapterPath.group(2)).pages) {
                html.append("<img src=\"").append(img).append(page).append("\">");
            }
            html.append("</div>");
        } else {
            return null;
        }
        return html.append("</body></html>").toString();
    }

    private static void chapters(StringBuilder html, Catalog.Book book, List<Catalog.Chapter> chapters) {
        html.append("<ul class=\"chapter-list\">");
        for (Catalog.Chapter chapter : chapters) {
            html.append(String.format("<li><a href=\"/%s/%s.html\">%s</a></li>", book.id, chapter.id, chapter.name));
        }
        html.append("</ul>");
    }
}
