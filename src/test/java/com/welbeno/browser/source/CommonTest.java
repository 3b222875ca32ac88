package com.welbeno.browser.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void searchComicChaptersImagesAndTypes() throws Exception {
        BaseParse parse = Sites.parse("common");
        List<Comic> found = parse.parseSearch(Sites.search(parse, "星辰"));
        // Results keep the site's order: the first result is checked by name, the second in full.
        assertEquals("星辰之海", found.get(0).getComicName());
        Comic comic = found.get(1);
        // For this source the path is the bare id "1002".
        assertEquals(List.of("星辰旅人", "白川", "第2话 终点", "1002"), List.of(comic.getComicName(),
                comic.getComicAuthor(), comic.getComicUpdateChapterName(), comic.getComicPath()));

        String json = Sites.get(parse, parse.getComicUrl(comic.getComicPath()));
        comic = parse.parseComic(json, comic);
        assertEquals(List.of("白川", "2026-10-15", "一位旅人走过七座星辰之城。"),
                List.of(comic.getComicAuthor(), comic.getComicUpdateTime(), comic.getComicIntro()));
        // The comic JSON yields no chapters; they come only from the posted second list.
        assertTrue(parse.parseChapter(json, comic).isEmpty());
        // the second list, posted as DetailActivity posts it for this source
        String url2 = parse.getChapterUrl2(parse.getSource().getChapterPath2());
        List<Chapter> chapters = parse.parseChapter2(Sites.post(parse, url2, parse.getChapterUrlBodyPara2(comic.getComicId())), comic);
        assertEquals(List.of("第1话 出发", "第2话 终点"), chapters.stream().map(Chapter::getChapterName).collect(Collectors.toList()));

        List<ChapterImage> images = parse.parseImages(Sites.get(parse, parse.getChapterUrl(chapters.get(0).getChapterPath())), chapters.get(0));
        String img = Sites.server().url() + "/img/";
        // The first chapter has two images, expected in the returned order: p3 then p1.
        assertEquals(List.of(img + "p3.png", img + "p1.png"), images.stream().map(ChapterImage::getImagePath).collect(Collectors.toList()));

        String type = parse.getTypeList().get(0).getUrl();
        List<Comic> first = parse.parseTypeComicList(Sites.get(parse, StringUtils.format(parse.getSource().getFirstPageUrl(), type)));
        assertEquals(List.of("星辰之海", "1001"), List.of(first.get(0).getComicName(), first.get(0).getComicPath()));
        // Unlike the ajax sources, page 2 here is a plain GET read by the same parser as page 1.
        assertEquals("深海猎人", parse.parseTypeComicList(Sites.get(parse, parse.getTypePageUrl(type, 2))).get(0).getComicName());
    }

    /** A source that names its charset gets the search key in that charset. */
    @Test
    public void searchKeyInSourceCharset() throws Exception {
        BaseParse parse = Sites.parse("common");
        // Set before the search so the key is encoded in UTF-8; the result must match the default
        // run.
        parse.getSource().setCharSet("UTF-8");
        assertEquals("星辰之海", parse.parseSearch(Sites.search(parse, "星辰")).get(0).getComicName());
    }
}
