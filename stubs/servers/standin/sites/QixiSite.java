// Stands in for the QiXi source's comic site (SiteServer): GBK pages in HtmlComicSite's shape,
// comic links "/<id>/", a chapter page that is its image URLs joined by commas.
package standin.sites;

import java.util.List;

import standin.Catalog.Book;

public class QixiSite extends HtmlComicSite {

    public QixiSite() {
        listLast = "最新：";
        infoLast = "";
    }

    @Override
    public String charset() {
        return "GBK";
    }

    @Override
    String link(String base, Book book) {
        return "/" + book.id + "/";
    }

    @Override
    String images(List<String> urls) {
        return String.join(",", urls);
    }
}
