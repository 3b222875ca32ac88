package com.welbeno.browser.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welbeno.browser.bean.TypeBean;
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
public class WuJinManHuaTest {

    /** The search result's author and update time land in their own fields (issue 9, item 1). */
    @Test
    public void searchComicChaptersImagesAndTypes() throws Exception {
        BaseParse parse = Sites.parse("wujinmanhua");
        // A search with no results gives null.
        assertNull(parse.parseSearch(Sites.search(parse, "无此书")));
        List<Comic> found = parse.parseSearch(Sites.search(parse, "星辰"));
        assertEquals("星辰旅人", found.get(1).getComicName());
        Comic comic = found.get(0);
        // Search gives no update chapter, so "-" stands in until the detail page fills it.
        assertEquals(List.of("星辰之海", "林远", "-", "2026-11-02", "/1001"), List.of(comic.getComicName(), comic.getComicAuthor(),
                comic.getComicUpdateChapterName(), comic.getComicUpdateTime(), comic.getComicPath()));

        String html = Sites.get(parse, parse.getComicUrl(comic.getComicPath()));
        comic = parse.parseComic(html, comic);
        // parseComic replaces the "-" from search with the chapter the detail page gives.
        assertEquals(List.of("第3话 归来", "少年在星海里寻找失落的灯塔。"), List.of(comic.getComicUpdateChapterName(), comic.getComicIntro()));
        List<Chapter> chapters = parse.parseChapter(html, comic);
        String url2 = parse.getChapterUrl2(parse.getSource().getChapterPath2());
        // The second list is posted with the comic's id and appended, so the page's chapters come
        // first.
        chapters.addAll(parse.parseChapter2(Sites.post(parse, url2, parse.getChapterUrlBodyPara2(comic.getComicId())), comic));
        assertEquals(List.of("第1话 启航", "第2话 灯塔", "第3话 归来"),
                chapters.stream().map(Chapter::getChapterName).collect(Collectors.toList()));

        List<ChapterImage> images = parse.parseImages(Sites.get(parse, parse.getChapterUrl(chapters.get(2).getChapterPath())), chapters.get(2));
        assertEquals(List.of(Sites.server().url() + "/img/p3.png"), images.stream().map(ChapterImage::getImagePath).collect(Collectors.toList()));

        List<TypeBean> types = parse.parseTypeList(Sites.get(parse, parse.getSource().getTypeUrl()));
        // For this source a type's URL is its name, so the first-page URL is filled with that
        // word.
        assertEquals(List.of("热血", "冒险"), types.stream().map(TypeBean::getUrl).collect(Collectors.toList()));
        String first = StringUtils.format(parse.getSource().getFirstPageUrl(), types.get(0).getUrl());
        assertEquals("星辰之海", parse.parseTypeComicList(Sites.get(parse, first)).get(0).getComicName());
        // Page 2 is a plain GET here, unlike SuManKu's ajax post.
        List<Comic> page2 = parse.parseTypeComicList(Sites.get(parse, parse.getTypePageUrl(types.get(0).getUrl(), 2)));
        // Paths here have no trailing slash.
        assertEquals(List.of("深海猎人", "/1003"), List.of(page2.get(0).getComicName(), page2.get(0).getComicPath()));
    }
}
