/*
 * Parses a site's search, category, detail, chapter and reader pages into Comic, TypeBean, Chapter
 * and ChapterImage objects, using selectors, a regex and URL settings read through mSource. The
 * comic and chapter paths that the parsers store are later joined to the base URL by getComicUrl
 * and getChapterUrl. Image addresses are not taken from DOM nodes. A configured regex pulls them
 * out of the page text, configured domain pairs rewrite them, and each is then prefixed with an
 * image domain and a chapter base path from the same page. The categories are a fixed list in
 * getTypeList, and getTypePageUrl turns a type into a paged listing URL.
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

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 漫画
 */
public class Xbiquge extends BaseParse {

    /**
     * Hands the source to init; all later methods read their settings through mSource.
     */
    public Xbiquge(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String key, int page) {
        String url = "";
        // Only the first page has a URL, and any other page number returns the empty string.
        if (page == 1) {
            url = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charset = mSource.getCharSet();
            // Any non-empty charset setting encodes the key in that charset; a failure leaves an
            // empty key.
            if (charset != null && !charset.isEmpty()) {
                try {
                    key = URLEncoder.encode(key, charset);
                } catch (Exception e) {
                    key = "";
                }
            }
            url = StringUtils.format(url, key);
        }
        return url;
    }

    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node node = new Node(html);
            String infoListPara = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(infoListPara)) {
                return null;
            }
            // Each node matched by the list selector becomes one Comic.
            List<Node> nodeList = node.list(infoListPara);
            if (nodeList.isEmpty()) {
                return null;
            }
            List<Comic> comicList = new ArrayList<>();
            for (Node item : nodeList) {
                String cid = item.href(mSource.getSearchInfoCid());
                String name = item.text(mSource.getSearchInfoName());
                String cover = item.attr(mSource.getSearchInfoCover(), "src");
                String author = item.text(mSource.getSearchInfoAuthor());
                String updateChapterName = item.text(mSource.getSearchInfoUpdateChapter());
                String comicPath = item.attr(mSource.getSearchInfoComicPath(), "href");
                comicPath = new URL(comicPath).getPath();
                // The author and the update chapter name go to their own slots; the update time
                // stays empty.
                Comic comic = new Comic(mSource.getType(), mSource.getName(), cid, name, cover, author, updateChapterName, "", comicPath, "");
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 漫画url
     *
     * @param link String 漫画路径
     * @return String
     */
    @Override
    public String getComicUrl(String link) {
        return mSource.getBaseUrl() + link;
    }

    /**
     * 章节url
     *
     * @param link String 章节路径
     * @return String
     */
    @Override
    public String getChapterUrl(String link) {
        return mSource.getBaseUrl() + link;
    }

    /**
     * 解析漫画信息
     *
     * @param html String html内容
     * @return Comic Comic对象
     */
    @Override
    public Comic parseComic(String html, Comic comic) {
        Node body = new Node(html);
        String name = body.text(mSource.getParseInfoName());
        // The cover is read from the src attribute of the configured element.
        String cover = body.attr(mSource.getParseInfoCover(), "src");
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
            // The 更新于： label is removed before the update time is stored; fields that come back
            // empty keep their earlier values.
            comic.setComicUpdateTime(updateTime.replace("更新于：", ""));
        }
        if (!StringUtils.isEmpty(intro)) {
            // The 简介： label is removed from the intro text.
            comic.setComicIntro(intro.replace("简介：", ""));
        }
        return comic;
    }

    /**
     * 解析漫画章节列表
     *
     * @param html  String  html内容
     * @param comic Comic   漫画对象
     * @return List<Chapter>    章节列表
     */
    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        List<Chapter> chapterList = new ArrayList<>();
        Node body = new Node(html);
        String listSelector = mSource.getParseChapterList();
        if (StringUtils.isEmpty(listSelector)) {
            return chapterList;
        }
        List<Node> nodeList = body.list(listSelector);
        if (nodeList.isEmpty()) {
            return chapterList;
        }

        for (Node item : nodeList) {
            String chapterPath = item.attr(mSource.getParseChapterPath(), "href");
            String chapterName = item.text(mSource.getParseChapterName());
            // The chapter id comes from hrefWithSplit(2), while the full href is kept as the
            // chapter path.
            String chapterId = item.hrefWithSplit(2);
            Chapter chapter = new Chapter(comic.getSourceType(), comic.getComicId(), chapterId, chapterName, chapterPath);
            chapterList.add(chapter);
        }
        return chapterList;
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        List<ChapterImage> imageList = new LinkedList<>();
        try {
            String imagesRegex = mSource.getParseImageList();
            // Capture group 1 of the configured regex must hold the image list as comma-separated
            // quoted entries, and no match leaves the list empty.
            String imagesList = StringUtils.match(imagesRegex, html, 1);
            if (StringUtils.isEmpty(imagesList)) {
                return imageList;
            }

            String domain;
            if (!StringUtils.isEmpty(mSource.getParesImageDomainReplace())) {
                // The replacement setting is a list of from,to pairs separated by semicolons,
                // applied in order to the whole list text. For example, x,y;p,q first turns x into
                // y and then p into q. A pair with no comma throws, and the still empty list is
                // returned.
                String[] replacementList = mSource.getParesImageDomainReplace().split(";");
                int len = replacementList.length;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        String[] replacement = replacementList[i].split(",");
                        domain = replacement[0];
                        String replaceStr = replacement[1];
                        imagesList = imagesList.replace(domain, replaceStr);
                    }
                }
            }
            String[] images = imagesList.split(",");

            // The chapter base path is read from a chapterPath variable in the page script.
            String basePath = StringUtils.match("chapterPath = \"(.*?)\"", html, 1);

            int size = images.length;
            for (int i = 0; i < size; i++) {
                // Quotes and backslashes are stripped from each entry, so "img\/01.jpg" becomes
                // img/01.jpg.
                String filename = images[i].replace("\"", "");
                filename = filename.replace("\\", "");
                // The final address is the configured image domain, then the base path, then the
                // file name, and each image carries its index and the total count.
                ChapterImage image = new ChapterImage(0L, i, size, mSource.getParesImageDomain() + basePath + filename, chapter.getChapterPath(), chapter.getChapterName());
                imageList.add(image);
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
        return R.mipmap.ic_source_biquge;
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
            // The /list/ type is rewritten to /list_ before it fills the page template, and other
            // types pass through unchanged.
            if (Objects.equals(type, "/list/")) {
                type = "/list_";
            }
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
            // The loop starts at the configured start index and stops at 20 or the list size,
            // whichever is smaller.
            for (int i = mSource.getParseTypeStart(); i < Math.min(size, 20); i++) { //解析前20个
                Node item = typeNodeList.get(i);
                String typeName = item.text(mSource.getParseTypeName());
                String typeUrl = item.href(mSource.getParseTypeUrl());
                // Unlike the name-only case, the TypeBean here gets the name and the href as its
                // two values.
                TypeBean typeBean = new TypeBean(typeName, typeUrl);
                typeList.add(typeBean);
            }
            return typeList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取分类下的漫画
     *
     * @param html html
     * @return 漫画列表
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
                String cover = item.attr(mSource.getTypeInfoCover(), "src");
                String comicPath = item.attr(mSource.getTypeInfoComicPath(), "href");
                // Links are reduced to their URL path here as in search, and a relative or empty
                // href makes the whole list null.
                comicPath = new URL(comicPath).getPath();
                Comic comic = new Comic(mSource.getType(), mSource.getName(), cid, name, cover, "", "", "", comicPath, "");
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> getTypeList() {
        // The categories are fixed, each a display name paired with the slug passed to
        // getTypePageUrl as the type, in the order shown.
        List<TypeBean> typeList = new ArrayList<>();
        typeList.add(new TypeBean("热血", "rexue"));
        typeList.add(new TypeBean("冒险", "maoxian"));
        typeList.add(new TypeBean("科幻", "kehuan"));
        typeList.add(new TypeBean("霸总", "bazong"));
        typeList.add(new TypeBean("玄幻", "xuanhuan"));
        typeList.add(new TypeBean("校园", "xiaoyuan"));
        typeList.add(new TypeBean("修真", "xiuzhen"));
        typeList.add(new TypeBean("搞笑", "gaoxiao"));
        return typeList;
    }

}
