// Stands in for the Qyy158 source's comic site (SiteServer): HtmlComicSite's shape, labelled
// authors and latest chapters in results, chapter images lazy in data-original, and a category
// list page (/sort/) whose links "/sort/<id>-1.html" carry the id that the ajax pages are posted.
package standin.sites;

import java.util.Map;

import standin.Catalog;

public class Qyy158Site extends HtmlComicSite {

    public Qyy158Site() {
        listAuthor = "作者：";
        listLast = "最新：";
        image = "data-original";
    }

    @Override
    public String answer(String path, Map<String, String> params, Catalog catalog, String base) {
        return path.equals("/sort/") ? "<ul class=\"nav\"><li><a href=\"/sort/\">全部</a></li>"
                + "<li><a href=\"/sort/1-1.html\">热血</a></li><li><a href=\"/sort/2-1.html\">冒险</a></li></ul>"
                : super.answer(path, params, catalog, base);
    }
}
