// Stands in for the Mhua5 source's comic site (SiteServer): HtmlComicSite's shape, category ids 6
// and up, lazy category covers in data-src.
package standin.sites;

public class Mhua5Site extends HtmlComicSite {

    public Mhua5Site() {
        typeCover = "data-src";
        types = new String[]{"6", "7"};
    }
}
