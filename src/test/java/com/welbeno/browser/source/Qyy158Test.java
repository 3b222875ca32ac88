package com.welbeno.browser.source;

/**
 * Qyy158's jobs against its site stand-in (standin.sites.Qyy158Site).
 */
public class Qyy158Test extends ComicSiteFlow {

    public Qyy158Test() {
        // The tests come from ComicSiteFlow and run for the type given here.
        super("qyy158");
    }
}
