// Stands in for the site that source/PuFei.java reads (SiteServer, type PUFEI, in GBK): search,
// comic page with its chapter list, and chapter pages whose image paths come as base64 of a packed
// script (p,a,c,k,e,d-shaped: each word of the code replaced by its index in base 36 in a word
// list that the script's function puts back), rendered from the catalog.
package standin.sites;

import standin.Catalog;
import standin.SiteServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PufeiSite implements SiteServer.Site {

    @Override
    public String charset() {
        return "GBK";
    }

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        String img = base.substring(0, base.lastIndexOf('/')) + "/img/";
        StringBuilder html = new StringBuilder("<html><body>");
        Matcher chapterPath = Pattern.compile("/(\\d+)/(\\d+)\\.html").matcher(path);
        if (path.equals("/search")) {
            html.append("<ul id=\"detail\">");
            for (Catalog.Book book : catalog.search(false, params.get("key"))) {
                html.append(String.format("<li><a href=\"/%s/\"><img data-src=\"%scover.png\"></a><h3>%s</h3>"
                                + "<p class=\"author\">%s</p><p class=\"update\">%s</p></li>",
                        book.id, img, book.name, book.author, book.chapters.get(book.chapters.size() - 1).name));
            }
            html.append("</ul>");
        } else if (path.matches("/\\d+/") && catalog.book(path.substring(1, path.length() - 1)) != null) {
            Catalog.Book book = catalog.book(path.substring(1, path.length() - 1));
            html.append(String.format("<h1>%s</h1><div class=\"cover\"><img src=\"%scover.png\"></div><p class=\"author\">%s</p>"
                            + "<p class=\"update\">%s</p><p class=\"time\">%s</p><p id=\"bookIntro\">%s</p><div id=\"chapterList2\"><ul>",
                    book.name, img, book.author, book.chapters.get(book.chapters.size() - 1).name, book.update, book.intro));
            for (Catalog.Chapter chapter : book.chapters) {
                html.append(String.format("<li><a href=\"/%s/%s.html\">%s</a></li>", book.id, chapter.id, chapter.name));
            }
            html.append("</ul></div>");
        } else if (chapterPath.matches() && catalog.book(chapterPath.group(1)) != null
                && catalog.book(chapterPath.group(1)).chapter(chapterPath.group(2)) != null) {
            String code = "[\"/img/" + String.join("\",\"/img/", catalog.book(chapterPath.group(1)).chapter(chapterPath.group(2)).pages) + "\"]";
            html.append("<script>var cp=\"").append(Base64.getEncoder().encodeToString(pack(code).getBytes(StandardCharsets.UTF_8)))
                    .append("\";</script>");
        } else {
            return null;
        }
        return html.append("</body></html>").toString();
    }

    /** The code packed: a script that gives back its value. */
    private static String pack(String code) {
        List<String> words = new ArrayList<>();
        Matcher word = Pattern.compile("\\w+").matcher(code);
        StringBuilder packed = new StringBuilder();
        while (word.find()) {
            if (!words.contains(word.group())) words.add(word.group());
            word.appendReplacement(packed, Integer.toString(words.indexOf(word.group()), 36));
        }
        word.appendTail(packed);
        return "eval(function(p,a,c,k,e,d){e=function(c){return c.toString(36)};if(!''.replace(/^/,String)){while(c--)"
                + "d[c.toString(a)]=k[c]||c.toString(a);k=[function(e){return d[e]}];e=function(){return'\\\\w+'};c=1};"
                + "while(c--)if(k[c])p=p.replace(new RegExp('\\\\b'+e(c)+'\\\\b','g'),k[c]);return p}('"
                + packed + "',36," + words.size() + ",'" + String.join("|", words) + "'.split('|'),0,{}))";
    }
}
