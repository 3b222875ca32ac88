// Stands in for the Bq8 source's comic site (SiteServer): HtmlComicSite's shape, category ids 6 and
// up, lazy category covers in data-src.
package standin.sites;

public class Bq8Site extends HtmlComicSite {

    public Bq8Site() {
        typeCover = "data-src";
        types = new String[]{"6", "7"};
    }
}
