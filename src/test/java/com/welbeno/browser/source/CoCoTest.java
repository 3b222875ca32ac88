package com.welbeno.browser.source;

import static org.junit.Assert.assertEquals;

import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.soup.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CoCoTest {

    @Test
    public void searchComicChaptersAndWebViewImages() throws Exception {
        BaseParse parse = Sites.parse("coco");
        List<Comic> found = parse.parseSearch(Sites.search(parse, "星辰"));
        assertEquals("星辰旅人", found.get(1).getComicName());
        Comic comic = found.get(0);
        // Covers and images are expected as absolute addresses on the local server.
        String img = Sites.server().url() + "/img/";
        assertEquals(List.of("星辰之海", "林远", "第3话 归来", "/1001/", img + "cover.png"), List.of(comic.getComicName(),
                comic.getComicAuthor(), comic.getComicUpdateChapterName(), comic.getComicPath(), comic.getComicCover()));

        String html = Sites.get(parse, parse.getComicUrl(comic.getComicPath()));
        comic = parse.parseComic(html, comic);
        assertEquals(List.of("星辰之海", "林远", "第3话 归来", "2026-11-02", "少年在星海里寻找失落的灯塔。"), List.of(comic.getComicName(),
                comic.getComicAuthor(), comic.getComicUpdateChapterName(), comic.getComicUpdateTime(), comic.getComicIntro()));
        List<Chapter> chapters = parse.parseChapter(html, comic);
        assertEquals(List.of("第1话 启航", "第2话 灯塔", "第3话 归来"),
                chapters.stream().map(Chapter::getChapterName).collect(Collectors.toList()));
        // The chapter id is the page name without ".html": "/1001/2.html" gives "2".
        assertEquals(List.of("2", "/1001/2.html"), List.of(chapters.get(1).getChapterId(), chapters.get(1).getChapterPath()));

        // WebViewActivity loads this page and runs webViewParseJs, which hands back the lazy images' addresses
        String page = Sites.get(parse, parse.getChapterUrl(chapters.get(1).getChapterPath()));
        // The address sits in data-original, not src. Addresses are joined with commas, the form
        // parseImages receives here in place of HTML.
        String handed = new Node(page).list("div.fed-read img").stream().map(node -> node.attr("data-original"))
                .collect(Collectors.joining(","));
        List<ChapterImage> images = parse.parseImages(handed, chapters.get(1));
        assertEquals(List.of(img + "p2.png", img + "p3.png", img + "p1.png"),
                images.stream().map(ChapterImage::getImagePath).collect(Collectors.toList()));
    }
}
