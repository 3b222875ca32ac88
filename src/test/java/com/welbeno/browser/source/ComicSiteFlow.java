package com.welbeno.browser.source;

import static org.junit.Assert.assertEquals;

import com.welbeno.browser.bean.TypeBean;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The comic jobs of a source whose site has HtmlComicSite's shape, run as the screens run them:
 * search, comic page with both chapter lists, a chapter's images, categories with a first page
 * and an ajax page. Each such parser's test extends this with its source type.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ComicSiteFlow {

    /**
     * Source type given to Sites.parse; it picks the parser and its source settings.
     */
    private final String type;

    ComicSiteFlow(String type) {
        this.type = type;
    }

    @Test
    public void searchComicChaptersImagesAndTypes() throws Exception {
        BaseParse parse = Sites.parse(type);
        Source source = parse.getSource();
        String img = Sites.server().url() + "/img/";
        List<Comic> found = parse.parseSearch(Sites.search(parse, "星辰"));
        // Some sources keep slashes in the id, so they are stripped before comparing: "/1002/" and
        // "1002" both give "1002".
        Comic comic = found.get(1);
        assertEquals(List.of("星辰旅人", "白川", "第2话 终点", "1002", img + "cover.png"), List.of(comic.getComicName(),
                comic.getComicAuthor(), comic.getComicUpdateChapterName(), comic.getComicId().replace("/", ""), comic.getComicCover()));

        // The path comes from the first result, since comic now holds the second.
        String html = Sites.get(parse, parse.getComicUrl(found.get(0).getComicPath()));
        comic = parse.parseComic(html, found.get(0));
        assertEquals(List.of("星辰之海", "林远", "第3话 归来", "2026-11-02", "少年在星海里寻找失落的灯塔。", img + "cover.png"),
                List.of(comic.getComicName(), comic.getComicAuthor(), comic.getComicUpdateChapterName(),
                        comic.getComicUpdateTime(), comic.getComicIntro(), comic.getComicCover()));
        List<Chapter> chapters = parse.parseChapter(html, comic);
        // A second list is fetched only when the source has a chapterPath2. Either way the total
        // must be the same three chapters in order.
        if (!StringUtils.isEmpty(source.getChapterPath2())) {
            // The comic is set on the parser, as the screens do, before the second list is parsed.
            parse.setmComic(comic);
            chapters.addAll(parse.parseChapter2(Sites.post(parse, parse.getChapterUrl2(source.getChapterPath2()),
                    parse.getChapterUrlBodyPara2(comic.getComicId())), comic));
        }
        assertEquals(List.of("第1话 启航", "第2话 灯塔", "第3话 归来"),
                chapters.stream().map(Chapter::getChapterName).collect(Collectors.toList()));
        List<ChapterImage> images = parse.parseImages(Sites.get(parse, parse.getChapterUrl(chapters.get(1).getChapterPath())), chapters.get(1));
        assertEquals(List.of(img + "p2.png", img + "p3.png", img + "p1.png"),
                images.stream().map(ChapterImage::getImagePath).collect(Collectors.toList()));

        List<TypeBean> types = parse.getTypeList();
        // A null list means the source reads its categories from its type page. A fixed list skips
        // that fetch and the name check.
        if (types == null) {
            types = parse.parseTypeList(Sites.get(parse, source.getTypeUrl()));
            assertEquals(List.of("热血", "冒险"), types.stream().map(TypeBean::getName).collect(Collectors.toList()));
        }
        String url = types.get(0).getUrl();
        comic = parse.parseTypeComicList(Sites.get(parse, StringUtils.format(source.getFirstPageUrl(), url))).get(0);
        assertEquals(List.of("星辰之海", "1001", img + "cover.png"), List.of(comic.getComicName(), comic.getComicId(), comic.getComicCover()));
        comic = parse.parseAjaxTypeComicList(Sites.post(parse, parse.getTypePageUrl(url, 2), parse.getAjaxTypeParams(url, 2))).get(0);
        assertEquals("深海猎人", comic.getComicName());
        // The ajax result is opened in turn, to show its path leads to a readable comic page.
        assertEquals("周澜", parse.parseComic(Sites.get(parse, parse.getComicUrl(comic.getComicPath())), comic).getComicAuthor());
    }
}
