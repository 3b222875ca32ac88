/*
 * Adapts one comic source, mostly HTML, to the BaseParse contract. Search results, comic details,
 * chapter lists, category navigation and category results are picked out of HTML through the Node
 * helper, using CSS-style selectors and attribute names taken from the Source. A second chapter
 * route and the ajax category list read JSON instead, while image URLs come from splitting the raw
 * body. parseComic keeps the Comic in mComic, and getChapterUrl2 appends that comic's path, so
 * parseComic must run before it.
 */
package com.welbeno.browser.source;

import com.blankj.utilcode.util.CollectionUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.bean.TypeBean;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Relative paths returned by the parse methods are turned into absolute URLs by the get*Url
 * methods, which prefix the base URL.
 */
public class SuManKu extends BaseParse {

    /**
     * Set only by parseComic. getChapterUrl2 reads its comic path, so that method depends on
     * parseComic having run first.
     */
    private Comic mComic;

    public SuManKu(Source source) {
        init(source);
    }

    /**
     * 获取搜索时的url
     */
    @Override
    public String getSearchUrl(String kw, int page) {
        // Only page 1 gets a URL. The template is appended to the base URL, unlike
        // SanLiuManHuaApp. Any non-empty charset encodes the keyword in it; on failure the
        // keyword becomes empty.
        String url = "";
        if (page == 1) {
            String urlTemplate = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charset = mSource.getCharSet();
            if (charset != null && !charset.isEmpty()) {
                try {
                    kw = URLEncoder.encode(kw, charset);
                } catch (Exception e) {
                    kw = "";
                }
            }
            url = StringUtils.format(urlTemplate, kw);
        }
        return url;
    }

    /**
     * 解析漫画列表
     */
    @Override
    public List<Comic> parseSearch(String bodyString) {
        List<Comic> comics = null;
        try {
            // Returns null for any exception, for an empty list selector, or for a page with no
            // matching nodes. A non-empty result therefore always holds at least one comic.
            Node html = new Node(bodyString);

            String listSelector = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            List<Node> mangas = html.list(listSelector);
            if (mangas.isEmpty()) {
                return null;
            }
            comics = new ArrayList<>();

            for (Node mangasA : mangas) {
                String cidSelector = mSource.getSearchInfoCid();
                // The comic URL is the href found by the id selector. The cover is read from
                // "data-src" rather than "src", and the comic path comes from a separate href.
                String comicUrl = mangasA.href(cidSelector);
                String nameSelector = mSource.getSearchInfoName();
                String comicTitle = mangasA.text(nameSelector);
                String coverSelector = mSource.getSearchInfoCover();
                String comicImg = mangasA.attr(coverSelector, "data-src");
                String authorSelector = mSource.getSearchInfoAuthor();
                String comicAuthor = mangasA.text(authorSelector);
                String updateChapterSelector = mSource.getSearchInfoUpdateChapter();
                String comicUpdateChapterName = mangasA.text(updateChapterSelector);
                String comicUpdateTime = "";
                String comicPathSelector = mSource.getSearchInfoComicPath();
                String comicPath = mangasA.attr(comicPathSelector, "href");
                String comicIntro = "";
                String sourceName = mSource.getName();
                String sourceType = mSource.getType();
                Comic comic = new Comic(sourceType, sourceName, comicUrl, comicTitle,
                        comicImg, comicAuthor, comicUpdateChapterName,
                        comicUpdateTime, comicPath, comicIntro);
                comics.add(comic);
            }
        } catch (Exception e) {
            return null;
        }

        return comics;
    }

    /**
     * 获取漫画url
     */
    @Override
    public String getComicUrl(String comicUrl) {
        // Both URL builders expect a site-relative path such as "/x/1.html" and just prefix the
        // base URL.
        return mSource.getBaseUrl() + comicUrl;
    }

    /**
     * 获取章节url
     */
    @Override
    public String getChapterUrl(String chapterUrl) {
        return mSource.getBaseUrl() + chapterUrl;
    }

    /**
     * 解析漫画信息
     */
    @Override
    public Comic parseComic(String bodyString, Comic comicBean) {
        // Not wrapped in try, so parse failures throw to the caller. Empty selector results leave
        // the bean's existing values in place. The cover here comes from "src", unlike the
        // "data-src" used in lists.
        Node html = new Node(bodyString);

        String comicTitle = html.text(mSource.getParseInfoName());
        String comicImg = html.attr(mSource.getParseInfoCover(), "src");
        String comicAuthor = html.text(mSource.getParseInfoAuthor());
        String comicUpdateChapterName = html.text(mSource.getParseInfoUpdateChapter());
        String comicUpdateTime = html.text(mSource.getParseInfoUpdateTime());
        String comicIntro = html.text(mSource.getParseInfoIntro());
        if (!StringUtils.isEmpty(comicTitle)) {
            comicBean.setComicName(comicTitle);
        }
        if (!StringUtils.isEmpty(comicAuthor)) {
            comicBean.setComicAuthor(comicAuthor);
        }
        if (!StringUtils.isEmpty(comicImg)) {
            comicBean.setComicCover(comicImg);
        }
        if (!StringUtils.isEmpty(comicUpdateChapterName)) {
            comicBean.setComicUpdateChapterName(comicUpdateChapterName);
        }
        // Strips the label text from the scraped value before storing it. For example, "更新于：2天前"
        // becomes "2天前". The chapter prefix uses an ASCII colon, while the time and intro prefixes
        // use a full-width colon, so each replace matches only that exact form.
        if (!StringUtils.isEmpty(comicUpdateChapterName)) {
            comicUpdateChapterName = comicUpdateChapterName.replace("最新章节:", "");
            comicBean.setComicUpdateChapterName(comicUpdateChapterName);
        }
        if (!StringUtils.isEmpty(comicUpdateTime)) {
            comicUpdateTime = comicUpdateTime.replace("更新于：", "");
            comicBean.setComicUpdateTime(comicUpdateTime);
        }
        if (!StringUtils.isEmpty(comicIntro)) {
            comicIntro = comicIntro.replace("简介：", "");
            comicBean.setComicIntro(comicIntro);
        }

        // Stored so that getChapterUrl2 can later read this comic's path.
        mComic = comicBean;
        return comicBean;
    }

    /**
     * 解析章节列表
     */
    @Override
    public List<Chapter> parseChapter(String bodyString, Comic comicBean) {
        List<Chapter> chapters = new ArrayList<>();

        Node html = new Node(bodyString);

        // Unlike the other parsers, this one returns an empty list rather than null when the
        // selector is unset or matches nothing. It is also not wrapped in try.
        String chapterListSelector = mSource.getParseChapterList();
        if (StringUtils.isEmpty(chapterListSelector)) {
            return chapters;
        }
        List<Node> mangas = html.list(chapterListSelector);
        if (mangas.isEmpty()) {
            return chapters;
        }
        for (Node mangasM : mangas) {
            String pathSelector = mSource.getParseChapterPath();
            // The chapter href serves as both the chapter URL and the chapter path. getChapterUrl
            // later prefixes the base URL.
            String chapterUrl = mangasM.attr(pathSelector, "href");
            String nameSelector = mSource.getParseChapterName();
            String chapterTitle = mangasM.text(nameSelector);
            Chapter chapter = new Chapter(comicBean.getSourceType(),
                    comicBean.getComicId(), chapterUrl, chapterTitle,
                    chapterUrl);
            chapters.add(chapter);
        }

        return chapters;
    }

    @Override
    public String getChapterUrl2(String comicUrl) {
        // Concatenates the base URL, the given comic URL and mComic's path with no separator.
        // mComic must already be set by parseComic.
        return mSource.getBaseUrl() + comicUrl + mComic.getComicPath();
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String comicUrl) {
        return new HashMap<>();
    }

    @Override
    public List<Chapter> parseChapter2(String bodyString, Comic comicBean) {
        try {
            Mapper root = JSONKit.toMapper(bodyString);
            String data = root.getString(mSource.getParseChapterList2());
            Mapper result = JSONKit.toMapper(data);

            // Unlike SanLiuManHuaApp, the chapter array is read directly from "list" with no
            // volume level.
            String mangas = result.getString("list");
            if (mangas == null) {
                return null;
            }
            List<Chapter> chapters = new ArrayList<>();
            Array mangasA = JSONKit.toArray(mangas);

            int size = mangasA.size();
            for (int i = 0; i < size; i++) {
                Mapper mangasM = mangasA.getMapper(i);
                String pathKey = mSource.getParseChapterPath2();
                String chapterUrl = mangasM.getString(pathKey);
                String nameKey = mSource.getParseChapterName2();
                String chapterTitle = mangasM.getString(nameKey);
                // Non-empty ids are turned into site paths. A comic path "abc" and id "12" give
                // "/abc/12.html". Empty ids are kept as they are.
                if (!StringUtils.isEmpty(chapterUrl)) {
                    chapterUrl = "/" + comicBean.getComicPath() + "/" + chapterUrl + ".html";
                }
                Chapter chapter = new Chapter(comicBean.getSourceType(),
                        comicBean.getComicId(), chapterUrl, chapterTitle,
                        chapterUrl);
                chapters.add(chapter);
            }
            return chapters;
        } catch (Exception e) {
        }

        // Any exception in the JSON handling ends up here and returns null.
        return null;
    }

    /**
     * 解析漫画图片
     */
    @Override
    public List<ChapterImage> parseImages(String bodyString, Chapter chapterBean) {
        List<ChapterImage> imagesUrl = new LinkedList<>();

        try {
            String splitString = mSource.getParseImageList();
            // The configured value is passed to String.split, so it is a regular expression, not
            // literal text. An empty body yields one empty entry. A null separator throws, and the
            // exception is caught, leaving an empty list.
            String[] urls = bodyString.split(splitString);
            int size = urls.length;
            for (int i = 0; i < size; i++) {
                imagesUrl.add(new ChapterImage(0L, i, size, urls[i],
                        chapterBean.getChapterPath(), chapterBean.getChapterName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imagesUrl;
    }

    @Override
    public String getTypePageUrl(String typeId, int page) {
        try {
            String urlTemplate = mSource.getPageUrl();
            return StringUtils.format(urlTemplate, typeId, page);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析分类号列表
     */
    @Override
    public List<TypeBean> parseTypeList(String bodyString) {
        List<TypeBean> types = null;
        try {
            Node html = new Node(bodyString);

            String listSelector = mSource.getParseTypeList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            List<Node> typeNavs = html.list(listSelector);
            if (CollectionUtils.isEmpty(typeNavs)) {
                return null;
            }
            types = new ArrayList<>();
            int size = typeNavs.size();
            // Items are read from the configured start index up to min(size, 20), exclusive. With
            // 30 nodes and a start of 2, indices 2 to 19 give 18 types. A start of 20 or more
            // gives an empty list, and a negative start throws, which returns null.
            int start = mSource.getParseTypeStart();
            for (int i = start; i < Math.min(size, 20); i++) {
                Node typeNav = typeNavs.get(i);
                String nameSelector = mSource.getParseTypeName();
                String typeName = typeNav.text(nameSelector);
                String urlSelector = mSource.getParseTypeUrl();
                // The type id stored is the href of the matched link, which getTypePageUrl then
                // places into the page template.
                String typeId = typeNav.href(urlSelector);
                TypeBean type = new TypeBean(typeName, typeId);
                types.add(type);
            }
        } catch (Exception e) {
            return null;
        }

        return types;
    }

    /**
     * 解析分类结果列表
     */
    @Override
    public List<Comic> parseTypeComicList(String bodyString) {
        List<Comic> comics = null;
        try {
            Node html = new Node(bodyString);

            String listSelector = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            List<Node> mangas = html.list(listSelector);
            if (mangas.isEmpty()) {
                return null;
            }
            comics = new ArrayList<>();

            for (Node mangasM : mangas) {
                String cidSelector = mSource.getTypeInfoCid();
                // The fields mirror those in parseSearch, with the cover from "data-src" and the
                // path from "href". The author, update and intro fields are left empty because
                // category pages are not read for them.
                String comicUrl = mangasM.href(cidSelector);
                String nameSelector = mSource.getTypeInfoName();
                String comicTitle = mangasM.text(nameSelector);
                String coverSelector = mSource.getTypeInfoCover();
                String comicImg = mangasM.attr(coverSelector, "data-src");
                String comicPathSelector = mSource.getTypeInfoComicPath();
                String comicPath = mangasM.attr(comicPathSelector, "href");

                String comicAuthor = "";
                String comicUpdateChapterName = "";
                String comicUpdateTime = "";
                String comicIntro = "";

                String sourceName = mSource.getName();
                String sourceType = mSource.getType();
                Comic comic = new Comic(sourceType, sourceName, comicUrl, comicTitle,
                        comicImg, comicAuthor, comicUpdateChapterName,
                        comicUpdateTime, comicPath, comicIntro);
                comics.add(comic);
            }
        } catch (Exception e) {
            return null;
        }
        return comics;
    }

    @Override
    public Map<String, String> getAjaxTypeParams(String typeUrl, int page) {
        try {
            // The digits before ".html" in the type URL become the sort key. For example,
            // "/sort/5.html" on page 2 gives {page=2, sort=5}. With no match, sort is an empty
            // string.
            Matcher matcher = Pattern.compile("/(\\d+)\\.html").matcher(typeUrl);
            String id = "";
            if (matcher.find()) {
                id = matcher.group(1);
            }
            HashMap<String, String> map = new HashMap<>(2);
            map.put("page", String.valueOf(page));
            map.put("sort", id);
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Comic> parseAjaxTypeComicList(String bodyString) {
        List<Comic> comics = null;
        try {
            Mapper result = JSONKit.toMapper(bodyString);

            String mangas = result.getString("datalist");
            if (mangas == null) {
                return null;
            }
            Array mangasA = JSONKit.toArray(mangas);
            comics = new ArrayList<>();

            int size = mangasA.size();
            for (int i = 0; i < size; i++) {
                Mapper mangasM = mangasA.getMapper(i);
                String comicUrl = mangasM.getString(mSource.getAjaxTypeInfoComicPath());
                String comicTitle = mangasM.getString(mSource.getAjaxTypeInfoName());
                String comicImg = mangasM.getString(mSource.getAjaxTypeInfoCover());
                // A non-empty path is wrapped in slashes, for example "abc" becomes "/abc/", and
                // is reused as the comic path, so getComicUrl yields base + "/abc/".
                if (!StringUtils.isEmpty(comicUrl)) {
                    comicUrl = "/" + comicUrl + "/";
                }
                String comicAuthor = "";
                String comicUpdateChapterName = "";
                String comicUpdateTime = "";
                String comicPath = comicUrl;
                String comicIntro = "";
                String sourceName = mSource.getName();
                String sourceType = mSource.getType();
                Comic comic = new Comic(sourceType, sourceName, comicUrl, comicTitle,
                        comicImg, comicAuthor, comicUpdateChapterName,
                        comicUpdateTime, comicPath, comicIntro);
                comics.add(comic);
            }
        } catch (Exception e) {
            return null;
        }

        return comics;
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_sumanku;
    }

}
