// Stands in for the LIUDATXT comic site (part of SiteServer): the pages of Gmh1234Site, with the
// covers of search and comic pages relative to the image domain, and the comic page listing the
// first two chapters (the rest at /more).
package standin.sites;

public class LiudatxtSite extends Gmh1234Site {

    @Override
    protected String cover(String url) {
        return "/img/cover.png";
    }

    @Override
    protected int shown() {
        return 2;
    }
}
