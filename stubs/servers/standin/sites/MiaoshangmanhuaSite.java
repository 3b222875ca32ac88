// Stands in for the MIAOSHANGMANHUA source's site, which source/MiaoShangManHua reads: HTML search,
// comic and category pages, chapter pages that are bare lists of image URLs, and category pages past
// the first as JSON (ajax).
package standin.sites;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Catalog;
import standin.SiteServer;

public class MiaoshangmanhuaSite implements SiteServer.Site {

    private static final Pattern SORT = Pattern.compile("/sort/(\\d+)(?:/(\\d+))?");
    private static final Pattern PAGE = Pattern.compile("/(\\d+)/(?:(\\w+)\\.html)?");

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        String cover = img + "cover.png";
        StringBuilder html = new StringBuilder("<html><body>");
        if (path.equals("/search")) {
            html.append("<ul class=\"list\">");
            for (Catalog.Book book : catalog.search(false, params.get("key"))) {
                html.append("<li><a class=\"pic\" href=\"/").append(book.id).append("/\"><img src=\"").append(cover)
                        .append("\"></a><h3><a href=\"/").append(book.id).append("/\">").append(book.name)
                        .append("</a></h3><p class=\"author\">").append(book.author).append("</p><p class=\"latest\">最新：")
                        .append(book.chapters.get(book.chapters.size() - 1).name).append("</p></li>");
            }
            return html.append("</ul></body></html>").toString();
        }
        Matcher sort = SORT.matcher(path);
        if (sort.matches()) {
            // the site's categories 3..10 fold onto the catalog's two; one comic a page
            List<Catalog.Book> books = catalog.ofType(false, Integer.parseInt(sort.group(1)) % 2 == 1 ? "1" : "2");
            int page = sort.group(2) == null ? 1 : Integer.parseInt(sort.group(2));
            Catalog.Book book = page <= books.size() ? books.get(page - 1) : null;
            if (page > 1) {
                JSONArray list = new JSONArray();
                if (book != null) {
                    list.add(new JSONObject().fluentPut("id", book.id).fluentPut("name", book.name).fluentPut("cover", cover));
                }
                return new JSONObject().fluentPut("datalist", list).toJSONString();
            }
            html.append("<div class=\"books\">");
            if (book != null) {
                html.append("<a href=\"/").append(book.id).append("/\"><img src=\"").append(cover).append("\"><span>")
                        .append(book.name).append("</span></a>");
            }
            return html.append("</div></body></html>").toString();
        }
        Matcher page = PAGE.matcher(path);
        Catalog.Book book = page.matches() ? catalog.book(page.group(1)) : null;
        if (book == null) return null;
        if (page.group(2) != null) {
            Catalog.Chapter chapter = book.chapter(page.group(2));
            return chapter == null ? null : img + String.join("\n" + img, chapter.pages);
        }
        html.append("<h1>").append(book.name).append("</h1><img class=\"cover\" src=\"").append(cover)
                .append("\"><p class=\"author\">").append(book.author).append("</p><p class=\"latest\">连载：")
                .append(book.chapters.get(book.chapters.size() - 1).name).append("</p><p class=\"time\">更新时间：")
                .append(book.update).append("</p><p class=\"intro\">简介").append(book.intro).append("</p><ul class=\"chapters\">");
        for (Catalog.Chapter chapter : book.chapters) {
            html.append("<li><a href=\"/").append(book.id).append('/').append(chapter.id).append(".html\">")
                    .append(chapter.name).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString();
    }
}
