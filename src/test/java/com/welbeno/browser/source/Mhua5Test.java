package com.welbeno.browser.source;

/**
 * Mhua5's jobs against its site stand-in (standin.sites.Mhua5Site).
 */
public class Mhua5Test extends ComicSiteFlow {

    /**
     * This source type is what ComicSiteFlow passes to Sites.parse.
     */
    public Mhua5Test() {
        super("mhua5");
    }
}
