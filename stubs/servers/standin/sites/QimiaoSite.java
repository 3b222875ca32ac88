// Stands in for the QIMIAO comic site (part of SiteServer): the pages of Gmh1234Site, which its
// Source reads with its own selectors.
package standin.sites;

public class QimiaoSite extends Gmh1234Site {
}
