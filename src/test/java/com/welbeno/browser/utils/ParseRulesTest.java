package com.welbeno.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welbeno.browser.soup.Node;

import org.junit.Test;

/**
 * The rules the parsers rest on: Node's selectors, StringUtils and the packed-script decoder.
 */
public class ParseRulesTest {

    @Test
    public void nodeSelects() {
        Node doc = new Node("<ul><li><a href='http://m.x.com/manhua/12/345.html?p=6' title='t'> One </a></li><li></li></ul>");
        assertEquals(2, doc.list("li").size());
        // A selector that matches nothing, is malformed, empty or null gives an empty list and
        // nulls, never an exception.
        for (String css : new String[]{"div", "li[[", "", null}) {
            assertTrue(doc.list(css).isEmpty());
            assertNull(doc.text(css));
            assertNull(doc.attr(css, "href"));
        }
        Node li = doc.list("li").get(0);
        assertEquals("One", li.text("a"));
        assertEquals("t", li.attr("a", "title"));
        Node a = li.list("a").get(0);
        // The node itself counts for its own selector: list("a") on the a gives the a.
        assertEquals(1, a.list("a").size());
        assertEquals("manhua", a.hrefWithSplit(1));
        // Index 1 gives "manhua", and 6 gives the query value "6".
        assertEquals("6", a.hrefWithSplit(6));
        // An index past the last piece gives null, not an exception.
        assertNull(a.hrefWithSplit(7));
    }

    @Test
    public void stringRules() {
        // Only the first match counts, and the number picks the group.
        assertEquals("12", StringUtils.match("id=(\\d+)", "a id=12 id=34", 1));
        assertNull(StringUtils.match("id=(\\d+)", "none", 1));
        // A malformed pattern gives null, not a PatternSyntaxException.
        assertNull(StringUtils.match("id=(\\d+", "id=12", 1));
        // A group the pattern does not have gives null.
        assertNull(StringUtils.match("id=(\\d+)", "id=12", 2));
        // The check is true when any value is empty or null.
        assertTrue(StringUtils.isEmpty("a", ""));
        assertTrue(StringUtils.isEmpty("a", null));
        // A space counts as text, so blank is not empty.
        assertFalse(StringUtils.isEmpty("a", " "));
    }

    @Test
    public void evalDecryptUnpacks() {
        String packed = "eval(function(p,a,c,k,e,d){e=function(c){return c.toString(36)};"
                + "if(!''.replace(/^/,String)){while(c--)d[c.toString(a)]=k[c]||c.toString(a);"
                + "k=[function(e){return d[e]}];e=function(){return'\\\\w+'};c=1};"
                + "while(c--)if(k[c])p=p.replace(new RegExp('\\\\b'+e(c)+'\\\\b','g'),k[c]);return p}"
                + "('[\\'0/1.2\\',\\'0/3.2\\']',4,4,'img|a|jpg|b'.split('|'),0,{}))";
        // The unpacked array comes back as its items joined by commas, without brackets or quotes.
        assertEquals("img/a.jpg,img/b.jpg", DecryptionUtils.evalDecrypt(packed));
    }
}
