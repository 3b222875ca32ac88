// Stands in for the XBIQUGE comic site (part of SiteServer): the pages of Gmh1234Site, sent in GBK.
package standin.sites;

public class XbiqugeSite extends Gmh1234Site {

    @Override
    public String charset() {
        return "GBK";
    }
}
