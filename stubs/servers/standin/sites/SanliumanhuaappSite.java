// Stands in for the SANLIUMANHUAAPP source's site, which source/SanLiuManHuaApp reads: CommonSite's
// book API, its category pages giving whole cover URLs.
package standin.sites;

public class SanliumanhuaappSite extends CommonSite {

    public SanliumanhuaappSite() {
        super(false, true);
    }
}
