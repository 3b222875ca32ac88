package com.welbeno.browser.source;

/**
 * QiXi's jobs against its site stand-in (standin.sites.QixiSite).
 */
public class QiXiTest extends ComicSiteFlow {

    public QiXiTest() {
        // The tests come from ComicSiteFlow and run for the type given here.
        super("qixi");
    }
}
