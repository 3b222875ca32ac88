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
public class HaoManBaTest {

    @Test
    public void searchComicBothChapterListsAndImages() throws Exception {
        BaseParse parse = Sites.parse("haomanba");
        List<Comic> found = parse.parseSearch(Sites.search(parse, "星辰"));
        // The author is checked on the second result only; the first is checked after its page is
        // parsed.
        assertEquals(List.of("星辰旅人", "白川"), List.of(found.get(1).getComicName(), found.get(1).getComicAuthor()));
        Comic comic = found.get(0);

        String html = Sites.get(parse, parse.getComicUrl(comic.getComicPath()));
        comic = parse.parseComic(html, comic);
        assertEquals(List.of("星辰之海", "林远", "2026-11-02", "少年在星海里寻找失落的灯塔。"), List.of(comic.getComicName(),
                comic.getComicAuthor(), comic.getComicUpdateTime(), comic.getComicIntro()));
        // the page's last chapter block, then the posted second list
        List<Chapter> chapters = parse.parseChapter(html, comic);
        // The comic is set on the parser before the second list is parsed, as the screens do.
        parse.setmComic(comic);
        chapters.addAll(parse.parseChapter2(Sites.post(parse, parse.getChapterUrl2(parse.getSource().getChapterPath2()),
                parse.getChapterUrlBodyPara2(comic.getComicId())), comic));
        // The page block and the posted list together give all three chapters in order.
        assertEquals(List.of("第1话 启航", "第2话 灯塔", "第3话 归来"),
                chapters.stream().map(Chapter::getChapterName).collect(Collectors.toList()));

        List<ChapterImage> images = parse.parseImages(Sites.get(parse, parse.getChapterUrl(chapters.get(2).getChapterPath())), chapters.get(2));
        // The third chapter has a single image.
        assertEquals(List.of(Sites.server().url() + "/img/p3.png"),
                images.stream().map(ChapterImage::getImagePath).collect(Collectors.toList()));
    }
}
