// Stands in for the COMMON source's site, which source/Common reads: a book API answering JSON
// under /BookFiles/Html/<id / 1000 + 1>/<id>/, its names, authors, intros and chapter contents
// DES-encoded. BiqugeappSite and SanliumanhuaappSite are the same API.
package standin.sites;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Catalog;
import standin.SiteServer;

public class CommonSite implements SiteServer.Site {

    private static final Pattern FILE = Pattern.compile("/BookFiles/Html/(\\d+)/(\\d+)/(\\w+)\\.html");
    private static final Pattern TYPE = Pattern.compile("/type/(.+)/(\\d+)");

    private final boolean novel;
    /** category covers as whole URLs (else file names) */
    private final boolean typeCoverUrl;

    public CommonSite() {
        this(false, false);
    }

    protected CommonSite(boolean novel, boolean typeCoverUrl) {
        this.novel = novel;
        this.typeCoverUrl = typeCoverUrl;
    }

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        JSONArray list = new JSONArray();
        if (path.equals("/search")) {
            for (Catalog.Book book : catalog.search(novel, params.get("key"))) {
                list.add(new JSONObject().fluentPut("Id", book.id).fluentPut("Name", book.name)
                        .fluentPut("Author", book.author).fluentPut("Img", img + "cover.png")
                        .fluentPut("LastChapter", last(book).name));
            }
            return new JSONObject().fluentPut("data", list).toJSONString();
        }
        Matcher type = TYPE.matcher(path);
        if (type.matches()) {
            // rankings "man/..." and "lady/..." list the catalog's categories 1 and 2; one book a page
            String id = type.group(1);
            List<Catalog.Book> books = catalog.ofType(novel, id.startsWith("man") ? "1" : id.startsWith("lady") ? "2" : id);
            int page = Integer.parseInt(type.group(2));
            if (page >= 1 && page <= books.size()) {
                Catalog.Book book = books.get(page - 1);
                list.add(new JSONObject().fluentPut("Id", book.id).fluentPut("Name", Des.encode(book.name))
                        .fluentPut("Img", typeCoverUrl ? img + "cover.png" : "cover.png"));
            }
            return data(new JSONObject().fluentPut("BookList", list));
        }
        Matcher file = FILE.matcher(path);
        Catalog.Book book = file.matches() ? catalog.book(file.group(2)) : null;
        if (book == null || Integer.parseInt(file.group(1)) != Integer.parseInt(book.id) / 1000 + 1) return null;
        if (file.group(3).equals("info")) {
            return data(new JSONObject().fluentPut("LastChapter", last(book).name).fluentPut("LastTime", book.update)
                    .fluentPut("Desc", Des.encode(book.intro)).fluentPut("Author", Des.encode(book.author)));
        }
        if (file.group(3).equals("index")) {
            for (Catalog.Chapter chapter : book.chapters) {
                list.add(new JSONObject().fluentPut("id", chapter.id).fluentPut("name", Des.encode(chapter.name))
                        .fluentPut("hasContent", 1));
            }
            JSONObject volume = new JSONObject().fluentPut("name", "正文").fluentPut("list", list);
            return data(new JSONObject().fluentPut("list", new JSONArray().fluentAdd(volume)));
        }
        Catalog.Chapter chapter = book.chapter(file.group(3));
        if (chapter == null) return null;
        String content;
        if (novel) {
            content = "　　" + chapter.text.replace("\n", "<br/>　　");
        } else {
            List<String> urls = new ArrayList<>();
            for (String page : chapter.pages) urls.add(img + page);
            content = JSON.toJSONString(urls);
        }
        return data(new JSONObject().fluentPut("content", Des.encode(content)));
    }

    private static String data(JSONObject data) {
        return new JSONObject().fluentPut("data", data).toJSONString();
    }

    private static Catalog.Chapter last(Catalog.Book book) {
        return book.chapters.get(book.chapters.size() - 1);
    }
}
