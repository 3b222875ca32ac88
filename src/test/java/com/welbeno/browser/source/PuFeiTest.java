package com.welbeno.browser.source;

import static org.junit.Assert.assertEquals;

import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PuFeiTest {

    @Test
    public void searchComicChaptersAndPackedImages() throws Exception {
        BaseParse parse = Sites.parse("pufei");
        String img = Sites.server().url() + "/img/";
        List<Comic> found = parse.parseSearch(Sites.search(parse, "星辰"));
        assertEquals("星辰旅人", found.get(1).getComicName());
        Comic comic = found.get(0);
        assertEquals(List.of("1001", "星辰之海", "林远", img + "cover.png"), List.of(comic.getComicId(), comic.getComicName(),
                comic.getComicAuthor(), comic.getComicCover()));

        String html = Sites.get(parse, parse.getComicUrl(comic.getComicPath()));
        comic = parse.parseComic(html, comic);
        assertEquals(List.of("第3话 归来", "2026-11-02", "少年在星海里寻找失落的灯塔。"),
                List.of(comic.getComicUpdateChapterName(), comic.getComicUpdateTime(), comic.getComicIntro()));
        List<Chapter> chapters = parse.parseChapter(html, comic);
        assertEquals(List.of("第1话 启航", "第2话 灯塔", "第3话 归来"),
                chapters.stream().map(Chapter::getChapterName).collect(Collectors.toList()));
        // The chapter id here is the chapter number alone, unlike QiMiao's comic-and-chapter id.
        assertEquals("2", chapters.get(1).getChapterId());

        // The chapter page is fetched from the chapter's own path.
        List<ChapterImage> images = parse.parseImages(Sites.get(parse, parse.getChapterUrl(chapters.get(1).getChapterPath())), chapters.get(1));
        // The images keep the order the page gives, p2 first; sorting them by name would fail
        // this.
        assertEquals(List.of(img + "p2.png", img + "p3.png", img + "p1.png"),
                images.stream().map(ChapterImage::getImagePath).collect(Collectors.toList()));
    }
}
