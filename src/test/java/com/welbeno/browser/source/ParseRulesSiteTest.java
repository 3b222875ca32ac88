package com.welbeno.browser.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.utils.ParseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * The rules that the search and list jobs of QiXi, Bq8, Colamh, Mhua5 and Qyy158 rest on, against
 * their site stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseRulesSiteTest {

    /** A source changed from the one served, e.g. with a selector blanked. */
    private static BaseParse changed(String type, Consumer<Source> change) throws IOException {
        // Each call parses sources.json anew, so the change reaches only this copy and
        // Sites.parse(type) still gets the Source as served.
        Source source = Sites.source(type);
        change.accept(source);
        return ParseUtils.getParse(source);
    }

    private static List<String> ids(List<Comic> comics) {
        return comics.stream().map(Comic::getComicId).collect(Collectors.toList());
    }

    @Test
    public void searchHasOnePageAndAnEmptyResultPageGivesNull() throws IOException {
        for (String type : List.of("qixi", "bq8", "colamh", "mhua5", "qyy158")) {
            BaseParse parse = Sites.parse(type);
            // A search that finds nothing gives null, not an empty list.
            assertNull(type, parse.parseSearch(Sites.search(parse, "无此书")));
            // An empty URL for page 2 means search stops after the first page.
            assertEquals(type, "", parse.getSearchUrl("星辰", 2));
        }
    }

    @Test
    public void theKeyIsSentInTheSourcesCharset() throws IOException {
        BaseParse parse = Sites.parse("qixi");
        assertTrue(parse.getSearchUrl("星辰", 1).endsWith("key=%D0%C7%B3%BD"));
        assertEquals(2, parse.parseSearch(Sites.search(parse, "星辰")).size());
        assertTrue(changed("qixi", source -> source.setCharSet("UTF-8")).getSearchUrl("星辰", 1).endsWith("key=%E6%98%9F%E8%BE%B0"));
        // without a charset the key goes raw (UTF-8 on the wire), which the GBK site can't match
        BaseParse raw = changed("qixi", source -> source.setCharSet(""));
        String url = raw.getSearchUrl("星辰", 1);
        assertTrue(url.endsWith("key=星辰"));
        assertNull(raw.parseSearch(Sites.get(raw, url)));
    }

    @Test
    public void emptyOrMissingSelectors() throws IOException {
        BaseParse parse = Sites.parse("mhua5");
        String results = Sites.search(parse, "星辰");
        // An empty list selector gives null, as a search with no results does.
        assertNull(changed("mhua5", source -> source.setSearchInfoList("")).parseSearch(results));
        // A missing author selector keeps the results and puts "-" in the author.
        List<Comic> found = changed("mhua5", source -> source.setSearchInfoAuthor(null)).parseSearch(results);
        assertEquals(List.of("1001", "1002"), ids(found));
        assertEquals("-", found.get(0).getComicAuthor());
        String page = Sites.get(parse, parse.getComicUrl(found.get(0).getComicPath()));
        // An empty chapter selector gives an empty list, not null, unlike search.
        assertEquals(List.of(), changed("mhua5", source -> source.setParseChapterList("")).parseChapter(page, found.get(0)));
        // A null list selector gives null whatever page is fed, here the search page.
        assertNull(changed("mhua5", source -> source.setTypeInfoList(null)).parseTypeComicList(results));
    }

    @Test
    public void malformedLinkInAResult() throws IOException {
        BaseParse colamh = Sites.parse("colamh");
        // the first result's id link is empty: Colamh drops the whole page, Mhua5 keeps the rest
        assertNull(colamh.parseSearch(Sites.search(colamh, "星辰").replaceFirst("href=\"[^\"]*\"", "href=\"\"")));
        BaseParse mhua5 = Sites.parse("mhua5");
        // The result whose link was emptied stays in the list, with an empty id.
        assertEquals(List.of("", "1002"), ids(mhua5.parseSearch(Sites.search(mhua5, "星辰").replaceFirst("href=\"[^\"]*\"", "href=\"\""))));
    }
}
