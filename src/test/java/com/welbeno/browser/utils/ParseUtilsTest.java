package com.welbeno.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welbeno.browser.database.Source;
import com.welbeno.browser.source.SourceType;

import org.junit.Test;

public class ParseUtilsTest {

    /** The parser of each SourceType constant, in the enum's order. */
    private static final String[] PARSERS = ("QiXi GuFeng BaoZi HaoManBa SuManKu CNBaoZiManHua HanGuoManHua"
            + " SanLiuManHuaApp CoCo WuJinManHua BiQuGeApp Mhua5 Colamh Xbiquge Liudatxt MiaoShangManHua"
            + " Gmh1234 Bq8 Qyy158 Common PuFei QiMiao").split(" ");

    private static Source source(String type) {
        Source source = new Source();
        source.setType(type);
        return source;
    }

    @Test
    public void everyTypeGivesItsParserAndUnknownGivesNull() {
        SourceType[] types = SourceType.values();
        // Adding a SourceType constant without its parser name here fails this.
        assertEquals(PARSERS.length, types.length);
        for (int i = 0; i < types.length; i++) {
            String name = types[i].name();
            assertEquals(name, PARSERS[i], ParseUtils.getParse(source(name)).getClass().getSimpleName());
            // Type matching ignores case: the constant's name and its lower-case form give the
            // same parser.
            assertEquals(name, PARSERS[i], ParseUtils.getParse(source(name.toLowerCase())).getClass().getSimpleName());
        }
        assertNull(ParseUtils.getParse(source("nope")));
        // A null type gives null, not an exception.
        assertNull(ParseUtils.getParse(source(null)));
    }
}
