// Stands in for the BIQUGEAPP source's site, which source/BiQuGeApp reads: CommonSite's book API,
// serving the catalog's novels.
package standin.sites;

public class BiqugeappSite extends CommonSite {

    public BiqugeappSite() {
        super(true, false);
    }
}
