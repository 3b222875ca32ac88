/*
 * Turns a comic site's search, category, detail, chapter and reader pages into Comic, TypeBean,
 * Chapter and ChapterImage objects, using selectors and JSON keys read from the Source
 * configuration through mSource. Chapters can come from two routes: parseChapter reads the HTML
 * detail page, while parseChapter2 reads a JSON response requested at getChapterUrl2 with the body
 * from getChapterUrlBodyPara2. The paths the parsers store as comicPath or chapterPath are joined
 * to the base URL by getComicUrl and getChapterUrl for the next request. The search, category and
 * JSON chapter parsers return null on a missing setting, no match or an exception, while the HTML
 * chapter and image parsers return an empty list instead.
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
import com.ejlchina.data.Array;
import com.ejlchina.data.Mapper;
import com.ejlchina.json.JSONKit;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 无尽曼画
 */
public class WuJinManHua extends BaseParse {

    /**
     * Passes the source to init; every other method reads its selectors, URL templates and names
     * through mSource.
     */
    public WuJinManHua(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String key, int page) {
        // Only page 1 builds a URL, so any later page gets the empty string back.
        String url = "";
        if (page == 1) {
            url = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charset = mSource.getCharSet();
            // Any non-empty charset setting percent-encodes the key in that charset; an encoding
            // failure leaves an empty key in the query.
            if (charset != null && !charset.isEmpty()) {
                try {
                    key = URLEncoder.encode(key, charset);
                } catch (Exception e) {
                    key = "";
                }
            }
            // The base URL plus the search path acts as a template, and the possibly encoded key
            // is passed to StringUtils.format for it.
            url = StringUtils.format(url, key);
        }
        return url;
    }

    /**
     * 解析搜索结果
     */
    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node node = new Node(html);

            String infoListPara = mSource.getSearchInfoList();
            // Without a list selector the lookups below have no scope, so the method gives null
            // rather than an empty list.
            if (StringUtils.isEmpty(infoListPara)) {
                return null;
            }

            // The caption under the list container holds the site's no-result message, so a
            // caption containing that text means the search found nothing.
            String nodeError = node.text(infoListPara + " .caption");
            if (!StringUtils.isEmpty(nodeError) && nodeError.contains("暂未找到")) { // 没有搜索结果
                return null;
            }

            //找到了结果

            List<Node> nodeList = node.list(infoListPara + " dl");
            // A container with no dl entries is also reported as null, which callers see the same
            // way as a no-result page.
            if (nodeList.isEmpty()) {
                return null;
            }

            List<Comic> comicList = new ArrayList<>();
            // Each dl entry becomes one Comic, with cid, name and cover taken by the configured
            // sub-selectors.
            for (Node item : nodeList) {
                String cid = item.href(mSource.getSearchInfoCid());
                String name = item.text(mSource.getSearchInfoName());
                String cover = item.attr(mSource.getSearchInfoCover(), "src");

                // Status and author come from the first and second ".book_other" blocks; a missing
                // block or author link gives an empty string.
                Element infoElement = item.get();
                Elements infoBlocks = infoElement.select(".book_other");
                String statusStr = infoBlocks.eq(0).text();
                statusStr = statusStr.trim();

                String authorStr = infoBlocks.eq(1).select("a").eq(0).text();
                authorStr = authorStr.trim();

                String updateChapterName = "";
                String comicPath = item.attr(mSource.getSearchInfoComicPath(), "href");
                // The ongoing and finished labels are removed from the status text, so a block
                // reading 连载 is stored as the empty string.
                if (!StringUtils.isEmpty(statusStr)) {
                    statusStr = statusStr.replace("完结", "").replace("连载", "");
                }
                // The update chapter name and the last argument stay empty, because the search
                // entries carry no such data.
                Comic comic = new Comic(mSource.getType(), mSource.getName(), cid, name, cover, authorStr, updateChapterName, statusStr, comicPath, "");
                comicList.add(comic);
            }

            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 漫画路径
     *
     * @param link link就是comicPath
     */
    @Override
    public String getComicUrl(String link) {
        // Nothing is inserted between the two parts, so a link of /abc joined to a base without a
        // trailing slash gives base/abc.
        return mSource.getBaseUrl() + link;
    }

    /**
     * 章节路径
     *
     * @param link link就是chapterPath
     */
    @Override
    public String getChapterUrl(String link) {
        return mSource.getBaseUrl() + link;
    }

    /**
     * 解析详情列表
     */
    @Override
    public Comic parseComic(String html, Comic comic) {
        // The passed-in Comic is changed in place and returned. Each field is overwritten only
        // when its selector yields non-empty text, so values already set from search survive a
        // selector miss.
        Node body = new Node(html);
        String name = body.text(mSource.getParseInfoName());
        String cover = body.attr(mSource.getParseInfoCover());
        String author = body.text(mSource.getParseInfoAuthor());
        String updateChapterName = body.text(mSource.getParseInfoUpdateChapter());
        String updateTime = body.text(mSource.getParseInfoUpdateTime());
        String intro = body.text(mSource.getParseInfoIntro());
        if (!StringUtils.isEmpty(name)) {
            comic.setComicName(name);
        }
        if (!StringUtils.isEmpty(author)) {
            comic.setComicAuthor(author);
        }
        if (!StringUtils.isEmpty(cover)) {
            comic.setComicCover(cover);
        }
        if (!StringUtils.isEmpty(updateChapterName)) {
            comic.setComicUpdateChapterName(updateChapterName);
        }
        if (!StringUtils.isEmpty(updateTime)) {
            // The 最新章节 label is stripped so only the remaining update text is stored.
            comic.setComicUpdateTime(updateTime.replace("最新章节", ""));
        }
        if (!StringUtils.isEmpty(intro)) {
            comic.setComicIntro(intro);
        }
        return comic;
    }

    /**
     * 解析章节列表
     */
    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        List<Chapter> chapterList = new ArrayList<>();
        Node body = new Node(html);

        String chapterPara = mSource.getParseChapterList();
        if (StringUtils.isEmpty(chapterPara)) {
            return chapterList;
        }

        // A raw jsoup select is used here so every match of the list selector is available, not
        // just the first.
        Elements elements = body.get().select(chapterPara);
        if (elements.isEmpty()) {
            return chapterList;
        }
        // 取最后一个匹配的章节列表
        Element lastElement = elements.get(elements.size() - 1);


        // Wrapping only the last match means li items under earlier matching lists are ignored.
        Node node = new Node(lastElement);

        List<Node> nodeList = node.list("li");

        if (nodeList.isEmpty()) {
            return chapterList;
        }
        for (Node item : nodeList) {
            String chapterPath = item.attr(mSource.getParseChapterPath(), "href");
            String chapterName = item.text(mSource.getParseChapterName());
            // The href serves as both the chapter id and the chapter path.
            Chapter chapter = new Chapter(comic.getSourceType(), comic.getComicId(), chapterPath, chapterName, chapterPath);
            chapterList.add(chapter);
        }
        return chapterList;
    }

    @Override
    public String getChapterUrl2(String firstChapterPath) {
        // The first chapter path is joined to the base URL the same way as getChapterUrl.
        return mSource.getBaseUrl() + firstChapterPath;
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String comicId) {
        // The request body carries the comic id under id and a fixed 1 under id2.
        Map<String, Object> map = new HashMap<>();
        map.put("id", comicId);
        map.put("id2", 1);
        return map;
    }

    @Override
    public List<Chapter> parseChapter2(String json, Comic comic) {
        try {
            // The JSON is unwrapped twice: the configured key yields a nested JSON string, and
            // that string's list field holds the chapter array.
            Mapper mapper = JSONKit.toMapper(json);
            String data = mapper.getString(mSource.getParseChapterList2());
            mapper = JSONKit.toMapper(data);
            data = mapper.getString("list");
            // A response without a list field gives null rather than an empty list.
            if (data == null) {
                return null;
            }

            List<Chapter> chapterList = new ArrayList<>();
            Array chapters = JSONKit.toArray(data);
            int size = chapters.size();
            for (int i = 0; i < size; i++) {
                mapper = chapters.getMapper(i);
                String chapterPath = mapper.getString(mSource.getParseChapterPath2());
                String chapterName = mapper.getString(mSource.getParseChapterName2());

                // Non-empty ids are built into a site path, so comic path abc and id 12 give
                // /abc/12.html, while an empty id stays empty.
                if (!StringUtils.isEmpty(chapterPath)) {
                    chapterPath = "/" + comic.getComicPath() + "/" + chapterPath + ".html";
                }
                Chapter chapter = new Chapter(comic.getSourceType(), comic.getComicId(), chapterPath, chapterName, chapterPath);
                chapterList.add(chapter);
            }
            return chapterList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        // The list is filled in page order, and any exception returns whatever was added before
        // it.
        List<ChapterImage> imageList = new LinkedList<>();

        try {
            Node body = new Node(html);
            String imageParse = mSource.getParseImageList();
            if (StringUtils.isEmpty(imageParse)) {
                return imageList;
            }

            List<Node> nodeList = body.list(imageParse);
            if (nodeList.isEmpty()) {
                return imageList;
            }
            // Each image gets its zero-based position and the total count, so with 5 nodes they
            // are numbered 0 to 4, each with size 5.
            int index = 0;
            int size = nodeList.size();
            for (Node item : nodeList) {
                // Each matched node yields the src of its img child as the image address.
                String imagePath = item.attr("img", "src");
                ChapterImage image = new ChapterImage(0L, index, size, imagePath, chapter.getChapterPath(), chapter.getChapterName());
                imageList.add(image);
                index++;
            }
            return imageList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageList;
    }

    @Override
    protected void initUrlFilterList() {
        // One host filter is added to the inherited filter list.
        filter.add(new UrlFilter("m.pufei.net"));
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_hanguomanhua;
    }

    /**
     * 通过类型和页码拼接url
     *
     * @param type 类型
     * @param page 页码
     * @return url路径
     */
    @Override
    public String getTypePageUrl(String type, int page) {
        try {
            // The category page template is filled with the type and the page number, and any
            // formatting error gives null.
            return StringUtils.format(mSource.getPageUrl(), type, page);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析分类列表
     *
     * @param html 网页代码
     * @return 分类列表
     */
    @Override
    public List<TypeBean> parseTypeList(String html) {
        try {
            Node body = new Node(html);
            String listSelector = mSource.getParseTypeList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            List<Node> typeNodeList = body.list(listSelector);
            if (CollectionUtils.isEmpty(typeNodeList)) {
                return null;
            }

            List<TypeBean> typeList = new ArrayList<>();
            int size = typeNodeList.size();
            // The loop starts at the configured start index and stops before index 20 or the list
            // end, whichever comes first. For example, start 2 with 30 nodes gives nodes 2 to 19,
            // which is 18 types.
            for (int i = mSource.getParseTypeStart(); i < Math.min(size, 20); i++) { //解析前20个
                Node item = typeNodeList.get(i);
                String typeName = item.text(mSource.getParseTypeName());
                String typeUrl = item.href(mSource.getParseTypeUrl());
                // The type name fills both fields of the TypeBean.
                TypeBean typeBean = new TypeBean(typeName, typeName);
                typeList.add(typeBean);
            }
            return typeList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取分类下的漫画
     */
    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node node = new Node(html);

            String infoListPara = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(infoListPara)) {
                return null;
            }

            List<Node> nodeList = node.list(infoListPara);
            if (nodeList.isEmpty()) {
                return null;
            }

            List<Comic> comicList = new ArrayList<>();
            for (Node item : nodeList) {
                String cid = item.href(mSource.getTypeInfoCid());
                String name = item.text(mSource.getTypeInfoName());
                // The cover comes through item.src, and the author, update chapter and status stay
                // empty because category entries do not provide them.
                String cover = item.src(mSource.getTypeInfoCover());

                String authorStr = "";

                String updateChapterName = "";

                String statusStr = "";
                String comicPath = item.href(mSource.getTypeInfoComicPath());
                Comic comic = new Comic(mSource.getType(), mSource.getName(), cid, name, cover, authorStr, updateChapterName, statusStr, comicPath, "");
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }
}
