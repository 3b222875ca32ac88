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

@RunWith(RobolectricTestRunner.class)
public class CNBaoZiManHuaTest {

    @Test
    public void searchComicChapterListsImagesAndTypes() throws Exception {
        BaseParse parse = Sites.parse("cnbaozimh");
        List<Comic> found = parse.parseSearch(Sites.search(parse, "星辰"));
        assertEquals("星辰旅人", found.get(1).getComicName());
        Comic comic = found.get(0);
        assertEquals(List.of("星辰之海", "林远", "/comic/1001"), List.of(comic.getComicName(), comic.getComicAuthor(), comic.getComicPath()));

        String html = Sites.get(parse, parse.getComicUrl(comic.getComicPath()));
        comic = parse.parseComic(html, comic);
        assertEquals(List.of("第3话 归来", "2026-11-02", "少年在星海里寻找失落的灯塔。"),
                List.of(comic.getComicUpdateChapterName(), comic.getComicUpdateTime(), comic.getComicIntro()));
        // the main list, the other list, then the second request's list
        List<Chapter> chapters = parse.parseChapter(html, comic);
        // The posted list is appended after the page's lists, so the asserted names also check the
        // order of concatenation. The post body is built from the comic id.
        chapters.addAll(parse.parseChapter2(Sites.post(parse, parse.getChapterUrl2(parse.getSource().getChapterPath2()),
                parse.getChapterUrlBodyPara2(comic.getComicId())), comic));
        assertEquals(List.of("第1话 启航", "第2话 灯塔", "第3话 归来"),
                chapters.stream().map(Chapter::getChapterName).collect(Collectors.toList()));

        List<ChapterImage> images = parse.parseImages(Sites.get(parse, parse.getChapterUrl(chapters.get(1).getChapterPath())), chapters.get(1));
        String img = Sites.server().url() + "/img/";
        // Images come back in the order the parser returns them, not sorted by name: p2, p3, p1.
        assertEquals(List.of(img + "p2.png", img + "p3.png", img + "p1.png"),
                images.stream().map(ChapterImage::getImagePath).collect(Collectors.toList()));
        // A chapter's images are read per chapter: the third chapter starts with p3, not p2.
        assertEquals(img + "p3.png", parse.parseImages(Sites.get(parse, parse.getChapterUrl(chapters.get(2).getChapterPath())),
                chapters.get(2)).get(0).getImagePath());

        // page 1 by GET, page 2 by the ajax post
        String type = parse.getTypeList().get(0).getUrl();
        Comic first = parse.parseTypeComicList(Sites.get(parse, StringUtils.format(parse.getSource().getFirstPageUrl(), type))).get(0);
        assertEquals(List.of("星辰之海", "/comic/1001"), List.of(first.getComicName(), first.getComicPath()));
        // Page 2 goes by POST with the ajax parameters for page 2, and is read by the ajax parser.
        Comic second = parse.parseAjaxTypeComicList(Sites.post(parse, parse.getTypePageUrl(type, 2), parse.getAjaxTypeParams(type, 2))).get(0);
        // The ajax parser's path keeps a trailing slash ("/comic/1003/"), while the GET page's
        // path has none ("/comic/1001").
        assertEquals(List.of("深海猎人", "/comic/1003/"), List.of(second.getComicName(), second.getComicPath()));
    }

    /** A category link whose type is empty gives an empty type; the other links keep theirs. */
    @Test
    public void typeListWithAnEmptyType() throws Exception {
        BaseParse parse = Sites.parse("cnbaozimh");
        Source source = parse.getSource();
        // Every rule points at the <a> itself, so each link becomes one type with its name and URL
        // taken from that link.
        source.setParseTypeList("a");
        source.setParseTypeName("a");
        source.setParseTypeUrl("a");
        List<TypeBean> types = parse.parseTypeList("<a href=\"/classify?type=\">全部</a><a href=\"/classify?type=lianai\">恋爱</a>");
        // The empty type is kept as "" in place: the list still has two entries, in link order.
        assertEquals(List.of("", "lianai"), types.stream().map(TypeBean::getUrl).collect(Collectors.toList()));
    }
}
