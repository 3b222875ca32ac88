// Part of the stand-in for the comic sites (SiteServer): the HTML comic site in the one shape that
// the QiXi, Bq8, Colamh, Mhua5 and Qyy158 parsers read (their Sources name the selectors); each
// of those sites sets what its parser hard-codes: links, labels, lazy image attributes, category ids.
package standin.sites;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Catalog;
import standin.Catalog.Book;
import standin.Catalog.Chapter;
import standin.SiteServer;

public abstract class HtmlComicSite implements SiteServer.Site {

    /** what lazy images show until they load */
    static final String BLANK = "data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7";

    private static final Pattern SORT = Pattern.compile("/sort/(\\w+)(?:[-/](\\d+))?(?:\\.html|/)?");
    private static final Pattern BOOK = Pattern.compile("/(\\d+)/(?:(\\d+)\\.html)?");

    /** labels before the author and the latest chapter in result lists */
    String listAuthor = "", listLast = "";
    /** labels before the latest chapter and the intro on the comic page */
    String infoLast = "连载：", infoIntro = "简介";
    /** the attribute that holds the comic page's cover, a category page's covers, a chapter's images */
    String infoCover = "data-original", typeCover = "src", image = "data-src";
    /** the site's category ids: catalog category i + 1 at index i */
    String[] types = {"1", "2"};
    /** true: the comic page lists the first chapter, the rest come from /chapters as JSON */
    boolean second = true;

    /** the comic's link as the site writes it */
    String link(String base, Book book) {
        return "/" + book.id;
    }

    /** a chapter page: its images */
    String images(List<String> urls) {
        StringBuilder html = new StringBuilder();
        for (String url : urls) html.append("<div class=\"page\"><img ").append(lazy(image, url)).append("></div>");
        return html.toString();
    }

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        path = path.replaceAll("/+", "/");
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        Matcher sort = SORT.matcher(path);
        Matcher page = BOOK.matcher(path);
        if (path.equals("/search")) {
            return list(catalog.search(false, params.get("key")), base, img, "src");
        } else if (path.equals("/chapters")) {
            Book book = catalog.book(params.getOrDefault("id", "").replaceAll("\\D", ""));
            if (book == null) return null;
            List<Map<String, String>> list = new ArrayList<>();
            for (Chapter chapter : book.chapters.subList(1, book.chapters.size())) {
                list.add(Map.of("id", chapter.id, "name", chapter.name));
            }
            return JSON.toJSONString(Map.of("data", Map.of("list", list)));
        } else if (sort.matches()) {
            // a post of page_num (and type, where the parser finds it in the category link) asks for JSON
            String type = params.getOrDefault("type", "").isEmpty() ? sort.group(1) : params.get("type");
            int at = Integer.parseInt(params.getOrDefault("page_num", sort.group(2) == null ? "1" : sort.group(2)));
            List<Book> books = catalog.ofType(false, String.valueOf(Arrays.asList(types).indexOf(type) + 1));
            books = books.size() < at ? List.of() : books.subList(at - 1, at);
            if (!params.containsKey("page_num")) return list(books, base, img, typeCover);
            List<Map<String, String>> list = new ArrayList<>();
            for (Book book : books) list.add(Map.of("url", link(base, book), "name", book.name, "cover", img + "cover.png"));
            return JSON.toJSONString(Map.of("data", Map.of("list", list)));
        } else if (page.matches()) {
            Book book = catalog.book(page.group(1));
            if (book == null) return null;
            if (page.group(2) != null) {
                Chapter chapter = book.chapter(page.group(2));
                if (chapter == null) return null;
                List<String> urls = new ArrayList<>();
                for (String file : chapter.pages) urls.add(img + file);
                return images(urls);
            }
            StringBuilder html = new StringBuilder("<div class=\"info\"><h1>").append(book.name)
                    .append("</h1><img class=\"cover\" ").append(lazy(infoCover, img + "cover.png"))
                    .append("><p class=\"author\">").append(book.author)
                    .append("</p><p class=\"last\">").append(infoLast).append(last(book))
                    .append("</p><p class=\"time\">更新时间：").append(book.update)
                    .append("</p><div class=\"intro\">").append(infoIntro).append(book.intro)
                    .append("</div></div><ul class=\"chapters\">");
            for (Chapter chapter : second ? book.chapters.subList(0, 1) : book.chapters) {
                html.append("<li><a href=\"/").append(book.id).append('/').append(chapter.id).append(".html\">")
                        .append(chapter.name).append("</a></li>");
            }
            return html.append("</ul>").toString();
        }
        return null;
    }

    /** a search result or category page */
    private String list(List<Book> books, String base, String img, String cover) {
        StringBuilder html = new StringBuilder("<ul class=\"list\">");
        for (Book book : books) {
            String link = link(base, book);
            html.append("<li><a class=\"cover\" href=\"").append(link).append("\"><img ")
                    .append(lazy(cover, img + "cover.png")).append("></a><h3><a href=\"").append(link).append("\">")
                    .append(book.name).append("</a></h3><p class=\"author\">").append(listAuthor).append(book.author)
                    .append("</p><p class=\"last\">").append(listLast).append(last(book)).append("</p></li>");
        }
        return html.append("</ul>").toString();
    }

    private static String last(Book book) {
        return book.chapters.get(book.chapters.size() - 1).name;
    }

    private static String lazy(String attribute, String url) {
        return attribute.equals("src") ? "src=\"" + url + "\"" : "src=\"" + BLANK + "\" " + attribute + "=\"" + url + "\"";
    }
}
