package com.welbeno.browser.source;

/**
 * Bq8's jobs against its site stand-in (standin.sites.Bq8Site).
 */
public class Bq8Test extends ComicSiteFlow {

    /**
     * This source type is what ComicSiteFlow passes to Sites.parse.
     */
    public Bq8Test() {
        super("bq8");
    }
}
