package com.welbeno.browser.source;

import static org.junit.Assert.assertEquals;

import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Gmh1234 and Xbiquge read pages of the same shape (the Xbiquge site sends them in GBK).
 */
@RunWith(RobolectricTestRunner.class)
public class Gmh1234Test {

    @Test
    public void searchComicChaptersImagesAndTypes() throws Exception {
        // Both sources share one flow. A failure in the first stops the loop, so the second is not
        // run.
        for (String source : List.of("gmh1234", "xbiquge")) {
            flow(source);
        }
    }

    private static void flow(String source) throws Exception {
        BaseParse parse = Sites.parse(source);
        List<Comic> found = parse.parseSearch(Sites.search(parse, "星辰"));
        assertEquals("星辰旅人", found.get(1).getComicName());
        Comic comic = found.get(0);
        // Paths carry the source name as prefix, e.g. "/xbiquge/1001/", which keeps the two
        // sources apart on one server.
        assertEquals(List.of("星辰之海", "林远", "第3话 归来", "/" + source + "/1001/"), List.of(comic.getComicName(),
                comic.getComicAuthor(), comic.getComicUpdateChapterName(), comic.getComicPath()));

        String html = Sites.get(parse, parse.getComicUrl(comic.getComicPath()));
        comic = parse.parseComic(html, comic);
        assertEquals(List.of("2026-11-02", "少年在星海里寻找失落的灯塔。"), List.of(comic.getComicUpdateTime(), comic.getComicIntro()));
        List<Chapter> chapters = parse.parseChapter(html, comic);
        assertEquals(List.of("第1话 启航", "第2话 灯塔", "第3话 归来"),
                chapters.stream().map(Chapter::getChapterName).collect(Collectors.toList()));
        // The chapter id joins comic id and chapter number with a hyphen: "1001" and 2 give
        // "1001-2".
        assertEquals("1001-2", chapters.get(1).getChapterId());

        List<ChapterImage> images = parse.parseImages(Sites.get(parse, parse.getChapterUrl(chapters.get(1).getChapterPath())), chapters.get(1));
        String img = Sites.server().url() + "/img/";
        assertEquals(List.of(img + "p2.png", img + "p3.png", img + "p1.png"),
                images.stream().map(ChapterImage::getImagePath).collect(Collectors.toList()));

        String type = parse.getTypeList().get(0).getUrl();
        String first = StringUtils.format(parse.getSource().getFirstPageUrl(), type);
        assertEquals("星辰之海", parse.parseTypeComicList(Sites.get(parse, first)).get(0).getComicName());
        // Page 2 is a GET on getTypePageUrl, parsed like page 1.
        List<Comic> page2 = parse.parseTypeComicList(Sites.get(parse, parse.getTypePageUrl(type, 2)));
        assertEquals(List.of("深海猎人", "/" + source + "/1003/"), List.of(page2.get(0).getComicName(), page2.get(0).getComicPath()));
    }
}
