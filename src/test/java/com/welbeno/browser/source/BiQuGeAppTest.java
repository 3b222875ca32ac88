package com.welbeno.browser.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Runs under Robolectric so the parsers can be driven from a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class BiQuGeAppTest {

    @Test
    public void searchNovelChaptersTextAndTypes() throws Exception {
        BaseParse parse = Sites.parse("biqugeapp");
        List<Comic> found = parse.parseSearch(Sites.search(parse, "星辰"));
        // The search must return at least two results in this order: the second is checked by
        // name, the first in full.
        assertEquals("星辰故里", found.get(1).getComicName());
        Comic comic = found.get(0);
        assertEquals(List.of("星辰剑歌", "云舟", "第二章 星落", "2001"), List.of(comic.getComicName(),
                comic.getComicAuthor(), comic.getComicUpdateChapterName(), comic.getComicPath()));

        String json = Sites.get(parse, parse.getComicUrl(comic.getComicPath()));
        comic = parse.parseComic(json, comic);
        assertEquals(List.of("云舟", "2026-11-20", "一柄剑，一首歌，一座星辰。"),
                List.of(comic.getComicAuthor(), comic.getComicUpdateTime(), comic.getComicIntro()));
        // The comic page's JSON carries no chapters. The list comes only from the second request,
        // built from the source's chapterPath2 rather than from the comic.
        assertTrue(parse.parseChapter(json, comic).isEmpty());
        List<Chapter> chapters = parse.parseChapter2(Sites.get(parse, parse.getChapterUrl2(parse.getSource().getChapterPath2())), comic);
        assertEquals(List.of("第一章 剑鸣", "第二章 星落"), chapters.stream().map(Chapter::getChapterName).collect(Collectors.toList()));

        String text = parse.parseContent(Sites.get(parse, parse.getChapterUrl(chapters.get(1).getChapterPath())), chapters.get(1));
        // Paragraphs are joined with System.lineSeparator(), so the expected text changes with the
        // platform.
        assertEquals("一颗星落在山后。" + System.lineSeparator() + "少年提剑向山后走去。", text);

        String type = parse.getTypeList().get(0).getUrl();
        List<Comic> first = parse.parseTypeComicList(Sites.get(parse, StringUtils.format(parse.getSource().getFirstPageUrl(), type)));
        assertEquals(List.of("星辰剑歌", "2001"), List.of(first.get(0).getComicName(), first.get(0).getComicPath()));
        // The type list ends after page 1, so page 2 parses to an empty list.
        assertTrue(parse.parseTypeComicList(Sites.get(parse, parse.getTypePageUrl(type, 2))).isEmpty());
    }
}
