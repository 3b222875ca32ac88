// Stands in for the Colamh source's comic site (SiteServer): HtmlComicSite's shape, absolute comic
// links ending in "/", a plain cover on the comic page, category slugs, one chapter list.
package standin.sites;

import standin.Catalog.Book;

public class ColamhSite extends HtmlComicSite {

    public ColamhSite() {
        infoIntro = "漫画简介:";
        infoCover = "src";
        types = new String[]{"rexue", "maoxian"};
        second = false;
    }

    @Override
    String link(String base, Book book) {
        return base + "/" + book.id + "/";
    }
}
