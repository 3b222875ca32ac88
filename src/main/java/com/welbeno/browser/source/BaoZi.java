/*
 * Scrapes one comic site using selectors stored in the Source record: it builds search and
 * category page URLs, turns search, category and detail pages into Comic objects, chapter list
 * pages into Chapter objects and chapter pages into ordered ChapterImage entries. The constructor
 * must run init so mSource and the host filter are set before any other call. The search and
 * category parsers return null on a missing selector, no matches or any exception, while
 * parseChapter returns an empty list in those first two cases.
 */
package com.welbeno.browser.source;

import com.blankj.utilcode.util.CollectionUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.bean.TypeBean;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.parser.UrlFilter;
import com.welbeno.browser.soup.Node;
import com.welbeno.browser.utils.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 抓取包子漫画的数据
 */
public class BaoZi extends BaseParse {

    /**
     * init stores the source and then registers the host filter; every other method reads mSource.
     */
    public BaoZi(Source source) {
        init(source);
    }

    /**
     * 获取搜索的链接
     *
     * @param key  :关键字
     * @param page :页码
     * @return :搜索链接，非第一页时为空字符串
     */
    @Override
    public String getSearchUrl(String key, int page) {
        // Only the first page has a URL; any other page number returns an empty string.
        if (page == 1) {
            String url = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charSet = mSource.getCharSet();
            // Any non-empty charset encodes the key in the charset the source names.
            if (charSet != null && !charSet.isEmpty()) try {
                key = URLEncoder.encode(key, charSet);
            } catch (Exception e) {
                // An unknown charset name makes encode throw, and the search then goes ahead with
                // an empty key instead of failing.
                key = "";
            }
            // When no charset is configured the key is inserted as typed, without URL encoding.
            return StringUtils.format(url, key);
        }
        return "";
    }

    /**
     * 解析检索的结果，对单首漫画解析
     *
     * @param html :搜索结果页面的 HTML
     */
    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node root = new Node(html);
            String listSelector = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            // 解析内容列表
            List<Node> nodeList = root.list(listSelector);
            if (nodeList.isEmpty()) {
                return null;
            }
            List<Comic> comicList = new ArrayList<>();
            for (Node node : nodeList) {
                String comicId = node.href(mSource.getSearchInfoCid());
                String comicName = node.text(mSource.getSearchInfoName());
                String comicCover = node.attr(mSource.getSearchInfoCover(), "src");
                String comicAuthor = node.text(mSource.getSearchInfoAuthor());
                String comicLatestChapter = node.text(mSource.getSearchInfoUpdateChapter());
                String link = node.attr(mSource.getSearchInfoComicPath(), "href");
                String comicUrl = new URL(link).getPath();
                // Search results carry no update time, so it stays empty until the detail page
                // fills it.
                String comicUpdateTime = "";
                Comic comic = new Comic(
                        mSource.getType(),
                        mSource.getName(),
                        comicId,
                        comicName,
                        comicCover,
                        comicAuthor,
                        comicLatestChapter,
                        comicUpdateTime,
                        comicUrl,
                        ""
                );
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获得目标漫画的解析链接
     */
    @Override
    public String getComicUrl(String comicUrl) {
        return (mSource.getBaseUrl() + comicUrl).replace("manga", "chapterlist");
    }

    /**
     * 获取漫画的详细信息
     */
    @Override
    public Comic parseComic(String html, Comic comic) {
        // Fills the Comic passed in rather than a new one: each field is overwritten only when the
        // page gives a non-empty value, so values from the search result survive when the detail
        // page lacks them.
        Node root = new Node(html);
        String comicName = root.text(mSource.getParseInfoName());
        String comicCover = root.attr(mSource.getParseInfoCover(), "src");
        String comicAuthor = root.text(mSource.getParseInfoAuthor());
        String comicLatestChapterName = root.text(mSource.getParseInfoUpdateChapter());
        String comicUpdateTime = root.text(mSource.getParseInfoUpdateTime());
        String comicDesc = root.text(mSource.getParseInfoIntro());
        if (!StringUtils.isEmpty(comicName)) {
            comic.setComicName(comicName);
        }
        if (!StringUtils.isEmpty(comicAuthor)) {
            comic.setComicAuthor(comicAuthor);
        }
        if (!StringUtils.isEmpty(comicCover)) {
            comic.setComicCover(comicCover);
        }
        if (!StringUtils.isEmpty(comicLatestChapterName)) {
            comic.setComicUpdateChapterName(comicLatestChapterName);
        }
        if (!StringUtils.isEmpty(comicUpdateTime)) {
            // The label prefix is stripped so only the time text is stored.
            comic.setComicUpdateTime(comicUpdateTime.replace("更新于：", ""));
        }
        if (!StringUtils.isEmpty(comicDesc)) {
            // The label prefix is stripped so only the description is stored.
            comic.setComicIntro(comicDesc.replace("简介：", ""));
        }
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        // Returns an empty list, never null, when the selector is unset or matches nothing; unlike
        // the other parsers it has no catch.
        List<Chapter> chapterList = new ArrayList<>();
        Node root = new Node(html);
        String listSelector = mSource.getParseChapterList();
        if (StringUtils.isEmpty(listSelector)) {
            return chapterList;
        }
        List<Node> nodeList = root.list(listSelector);
        if (nodeList.isEmpty()) {
            return chapterList;
        }
        for (Node node : nodeList) {
            String chapterHref = node.attr(mSource.getParseChapterPath(), "href");
            String chapterName = node.text(mSource.getParseChapterName());
            // The id comes from the node's own href via hrefWithSplit with argument 2, not from
            // the chapter path selector used for chapterHref.
            String chapterId = node.hrefWithSplit(2);
            Chapter chapter = new Chapter(
                    comic.getSourceType(),
                    comic.getComicId(),
                    chapterId,
                    chapterName,
                    chapterHref
            );
            chapterList.add(chapter);
        }
        return chapterList;
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        List<ChapterImage> images = new LinkedList<>();
        try {
            Node root = new Node(html);
            // 章节图片节点的选择器
            String imageSelector = "#main .gb-inside-container > img";
            // 解析内容列表
            List<Node> nodeList = root.list(imageSelector);
            // No matching nodes return null, while an exception part way returns the images
            // collected so far.
            if (nodeList.isEmpty()) {
                return null;
            }
            // 页码
            int index = 0;
            int total = nodeList.size();
            for (Node node : nodeList) {
                String image = node.attr("img", "src");
                String dataSrc = node.attr("img", "data-src");
                // A non-empty data-src takes precedence over src.
                if (!StringUtils.isEmpty(dataSrc)) {
                    image = dataSrc;
                }
                // Every occurrence of the first host name in the image URL is rewritten to the
                // second.
                image = image.replace("baozicdn.com", "baozimh.com");
                // Pages are numbered from 0 and each carries the node count, e.g. the third of 12
                // images gets index 2 and total 12.
                ChapterImage chapterImage = new ChapterImage(
                        0L,
                        index,
                        total,
                        image,
                        chapter.getChapterPath(),
                        chapter.getChapterName()
                );
                images.add(chapterImage);
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    @Override
    protected void initUrlFilterList() {
        // Only the host fragment is given, so ids are taken with the default digit regex, group 1.
        filter.add(new UrlFilter("m.pufei.net"));
    }

    @Override
    public String getTypePageUrl(String type, int page) {
        try {
            // The type fills the first placeholder of the page pattern and the page number the
            // second; any formatting failure returns null.
            return StringUtils.format(mSource.getPageUrl(), type, page);
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public List<TypeBean> parseTypeList(String html) {
        try {
            Node root = new Node(html);
            String listSelector = mSource.getParseTypeList();
            // 获取列表
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            List<Node> nodeList = root.list(listSelector);
            if (CollectionUtils.isEmpty(nodeList)) {
                return null;
            }
            List<TypeBean> list = new ArrayList<>();
            int item_size = nodeList.size();
            // Starts at the configured start index and stops before node 20, e.g. 25 nodes with
            // start 2 give nodes 2 to 19, 18 entries; a start of 20 or more gives an empty list,
            // and a negative start throws and returns null.
            for (int index = mSource.getParseTypeStart(); index < Math.min(item_size, 20); index++) {
                Node node = nodeList.get(index);
                String name = node.text(mSource.getParseTypeName());
                String cid = node.href(mSource.getParseTypeUrl());
                list.add(new TypeBean(name, cid));
            }
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node root = new Node(html);
            String listSelector = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            List<Node> nodeList = root.list(listSelector);
            if (nodeList.isEmpty()) {
                return null;
            }
            List<Comic> comicList = new ArrayList<>();
            for (Node node : nodeList) {
                String comicId = node.href(mSource.getTypeInfoCid());
                String comicName = node.text(mSource.getTypeInfoName());
                String comicCover = node.attr(mSource.getTypeInfoCover(), "src");
                String link = node.attr(mSource.getTypeInfoComicPath(), "href");
                // A node without a valid link is skipped.
                String comicUrl;
                try {
                    comicUrl = new URL(link).getPath();
                } catch (MalformedURLException e) {
                    continue;
                }
                // Category listings carry no author, chapter or time, so those stay empty.
                String comicAuthor = "";
                String comicLatestChapter = "";
                String comicUpdateTime = "";
                Comic comic = new Comic(
                        mSource.getType(),
                        mSource.getName(),
                        comicId,
                        comicName,
                        comicCover,
                        comicAuthor,
                        comicLatestChapter,
                        comicUpdateTime,
                        comicUrl,
                        ""
                );
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取对应章节的链接
     */
    @Override
    public String getChapterUrl(String url) {
        // The chapter href is used as given, with no base URL prefixed.
        return url;
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_baozimanhua;
    }
}
