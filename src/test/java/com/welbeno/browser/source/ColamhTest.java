package com.welbeno.browser.source;

/**
 * Colamh's jobs against its site stand-in (standin.sites.ColamhSite).
 */
public class ColamhTest extends ComicSiteFlow {

    public ColamhTest() {
        // This source type is what ComicSiteFlow passes to Sites.parse.
        super("colamh");
    }
}
