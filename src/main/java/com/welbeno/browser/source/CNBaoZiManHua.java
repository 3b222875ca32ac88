/*
 * Adapts one configured comic Source to the app's parsing contract. It builds search, detail,
 * chapter and category URLs from the Source's base URL and templates, and turns fetched pages into
 * Comic, Chapter, ChapterImage and TypeBean objects. HTML pages are read through Node with
 * selectors taken from the Source, while the second chapter list and the category listings arrive
 * as JSON and are read with JSONKit. parseComic stores the comic it fills in mComic and
 * getChapterUrl2 reads it back, so on one instance parseComic has to run before getChapterUrl2.
 * Several parse methods answer null on missing configuration, empty matches or any exception.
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

import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CNBaoZiManHua extends BaseParse {

    /**
     * Passes the Source to init; every other method reads its configuration through mSource.
     */
    public CNBaoZiManHua(Source source) {
        super.init(source);
    }

    @Override
    public String getSearchUrl(String key, int page) {
        // Only page 1 produces a URL; every other page returns the empty string, so search never
        // goes past one page.
        String findUrl = "";
        if (page == 1) {
            String url = mSource.getBaseUrl() + mSource.getSearchUrl();
            // When any charset is configured, the key is encoded in it. If encoding throws, the
            // search runs with an empty key.
            if (mSource.getCharSet() != null && !mSource.getCharSet().isEmpty()) {
                try {
                    key = URLEncoder.encode(key, mSource.getCharSet());
                } catch (Exception e) {
                    key = "";
                }
            }

            // The key, encoded or not, is filled into the joined base URL and search template
            // through StringUtils.format.
            findUrl = StringUtils.format(url, key);
        }
        return findUrl;
    }

    @Override
    public List<Comic> parseSearch(String html) {
        // Returns null when the list selector is unset, when it matches nothing, or when any step
        // throws; otherwise it returns one Comic per matched node, in page order.
        try {
            Node body = new Node(html);
            String listSelector = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            List<Node> nodes = body.list(listSelector);
            if (nodes.isEmpty()) {
                return null;
            }
            List<Comic> comics = new ArrayList<>();
            for (Node node : nodes) {
                // The comic path comes from the href under the id selector and the source path
                // from a separate href selector, so the two can differ; the cover is read from the
                // src attribute.
                String comicPath = node.href(mSource.getSearchInfoCid());
                String comicName = node.text(mSource.getSearchInfoName());
                String comicCover = node.attr(mSource.getSearchInfoCover(), "src");
                String comicAuthor = node.text(mSource.getSearchInfoAuthor());
                String comicUpdateChapterName = node.text(mSource.getSearchInfoUpdateChapter());
                String sourceComicPath = node.attr(mSource.getSearchInfoComicPath(), "href");

                // The two empty strings fill Comic fields that search results do not supply.
                Comic comic = new Comic(mSource.getType(),
                        mSource.getName(),
                        comicPath,
                        comicName,
                        comicCover,
                        comicAuthor,
                        comicUpdateChapterName,
                        "",
                        sourceComicPath,
                        "");
                comics.add(comic);
            }
            return comics;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getComicUrl(String comicPath) {
        //目录url index
        return mSource.getBaseUrl() + comicPath;
    }

    @Override
    public String getChapterUrl(String chapterUrl) {
        //目录url index
        return mSource.getBaseUrl() + chapterUrl;
    }

    /**
     * Comic last filled by parseComic; getChapterUrl2 appends its path, so it stays null until
     * parseComic has run on this instance.
     */
    private Comic mComic;

    @Override
    public Comic parseComic(String html, Comic comic) {
        // No try block here, so a throwing Node call reaches the caller. Each value below is
        // copied onto the comic only when non-empty, so fields already set, for example from
        // search, survive a page that lacks them.
        Node body = new Node(html);
        //漫画名称
        String comicName = body.text(mSource.getParseInfoName());
        //漫画封面
        String comicCover = body.attr(mSource.getParseInfoCover(), "src");
        //漫画作者
        String comicAuthor = body.text(mSource.getParseInfoAuthor());
        //漫画更新
        String comicUpdateName = body.text(mSource.getParseInfoUpdateChapter());
        //漫画上次更新时间
        String comicUpdateTime = body.text(mSource.getParseInfoUpdateTime());
        //漫画简介
        String comicIntro = body.text(mSource.getParseInfoIntro());
        //漫画类型 排除

        if (!StringUtils.isEmpty(comicName)) {
            comic.setComicName(comicName);
        }

        if (!StringUtils.isEmpty(comicAuthor)) {
            comic.setComicAuthor(comicAuthor);
        }

        if (!StringUtils.isEmpty(comicCover)) {
            comic.setComicCover(comicCover);
        }

        if (!StringUtils.isEmpty(comicUpdateName)) {
            comic.setComicUpdateChapterName(comicUpdateName);
        }

        // Runs again on the same text and replaces the value set just above with the '最新：' label
        // removed, so '最新：X' becomes 'X'.
        if (!StringUtils.isEmpty(comicUpdateName)) {
            comic.setComicUpdateChapterName(comicUpdateName.replace("最新：", ""));
        }

        if (!StringUtils.isEmpty(comicUpdateTime)) {
            // Both parentheses are dropped, so '(X)' becomes 'X'.
            comic.setComicUpdateTime(comicUpdateTime.replace("(", "")
                    .replace(")", ""));
        }

        if (!StringUtils.isEmpty(comicIntro)) {
            comic.setComicIntro(comicIntro.replace("简介：", ""));
        }
        mComic = comic;
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        // An unset selector or no matched nodes gives an empty list rather than null.
        List<Chapter> chapters = new ArrayList<>();
        Node node = new Node(html);
        String parseChapterList = mSource.getParseChapterList();
        if (StringUtils.isEmpty(parseChapterList)) {
            return chapters;
        }
        List<Node> chapterList = node.list(parseChapterList);
        if (chapterList.isEmpty()) {
            return chapters;
        }

        for (Node chapter : chapterList) {
            String chapterUrl = chapter.attr(mSource.getParseChapterPath(), "href");
            String chapterName = chapter.text(mSource.getParseChapterName());

            // The same href fills both the path slot and the URL slot of the Chapter.
            Chapter chapterBean =
                    new Chapter(comic.getSourceType(), comic.getComicId(),
                            chapterUrl, chapterName, chapterUrl);
            chapters.add(chapterBean);
        }

        // A second, fixed selector collects chapters from another list block, and they are
        // appended after the chapters of the configured list.
        List<Node> otherChapterList = node.list("#chapters_other_list .comics-chapters");
        if (chapterList.isEmpty()) {
            return chapters;
        }

        for (Node chapter : otherChapterList) {
            String chapterUrl = chapter.attr(mSource.getParseChapterPath(), "href");
            String chapterName = chapter.text(mSource.getParseChapterName());

            Chapter chapterBean =
                    new Chapter(comic.getSourceType(), comic.getComicId(),
                            chapterUrl, chapterName, chapterUrl);
            chapters.add(chapterBean);
        }
        return chapters;
    }

    @Override
    public String getChapterUrl2(String path) {
        // Joins the base URL, the given path and the path of the comic stored by parseComic, in
        // that order, with no separator added between them.
        return mSource.getBaseUrl() + path + mComic.getComicPath();
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String path) {
        // No body parameters are sent with this request.
        return new HashMap<>();
    }

    @Override
    public List<Chapter> parseChapter2(String html, Comic comic) {
        // The response is parsed twice: the configured key holds a JSON string, which is parsed
        // again to reach its 'list' array. A missing list or any exception gives null.
        try {
            Mapper mapper = JSONKit.toMapper(html);
            String data = mapper.getString(mSource.getParseChapterList2());
            Mapper dataMapper = JSONKit.toMapper(data);
            String listStr = dataMapper.getString("list");
            if (listStr == null) return null;

            List<Chapter> chapters = new ArrayList<>();
            Array array = JSONKit.toArray(listStr);
            int size = array.size();
            for (int i = 0; i < size; i ++) {
                Mapper chapterMapper = array.getMapper(i);
                String chapterPath = chapterMapper.getString(mSource.getParseChapterPath2());
                String chapterName = chapterMapper.getString(mSource.getParseChapterName2());
                if (!StringUtils.isEmpty(chapterPath)) {
                    // A non-empty path becomes a page path under the comic, so comic path 'abc'
                    // and path '0_5' give '/abc/0_5.html'; an empty path is kept as it is.
                    chapterPath = "/" + comic.getComicPath() + "/" + chapterPath + ".html";
                }
                Chapter chapter = new Chapter(comic.getSourceType(),
                        comic.getComicId(), chapterPath, chapterName, chapterPath);
                chapters.add(chapter);
            }
            return chapters;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        // Null when no node matches; if a later step throws, the stack trace is printed and the
        // images gathered so far are returned.
        List<ChapterImage> images = new LinkedList<>();
        try {
            Node body = new Node(html);
            List<Node> nodes = body.list(mSource.getParseImageList());
            if (nodes.isEmpty()) {
                return null;
            }
            int index = 0;
            int size = nodes.size();
            for (Node node : nodes) {
                String url = node.attr("img", "src");

                // Each image carries its zero-based position and the total count, so 12 nodes give
                // indexes 0 to 11, each with size 12.
                ChapterImage image =
                        new ChapterImage(0L, index, size,
                                url, chapter.getChapterPath(),
                                chapter.getChapterName());

                index += 1;
                images.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    @Override
    public String getTypePageUrl(String type, int page) {
        try {
            // Fills the configured page template with the type and the page; a formatting failure
            // gives null.
            return StringUtils.format(mSource.getPageUrl(), type, page);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> parseTypeList(String html) {
        try {
            Node node = new Node(html);
            String parseTypeList = mSource.getParseTypeList();
            if (StringUtils.isEmpty(parseTypeList)) {
                return null;
            }
            List<Node> list = node.list(parseTypeList);
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            List<TypeBean> typeList = new ArrayList<>();
            int size = list.size();
            // Indexes run from the configured start up to the smaller of the list size and 20, so
            // start 1 with 30 nodes yields 19 types (indexes 1 to 19); a start at or past that
            // bound yields an empty list.
            for (int i = mSource.getParseTypeStart(); i < Math.min(size, 20); i ++) {
                Node item = list.get(i);
                String title = item.text(mSource.getParseTypeName());
                String pagePath = item.href(mSource.getParseTypeUrl());
                // The type is the value of the first "type" pair in the href query, so
                // "?page=1&type=lianai" gives "lianai". Without a query, such a pair or its value,
                // the type stays empty.
                String query = (new URI(pagePath)).getQuery();
                String type = "";
                if (query != null) {
                    String[] split = query.split("&");
                    for (String s : split) {
                        // Splitting on every '=' keeps only the text up to a second '=', so
                        // 'type=a=b' gives 'a'.
                        String[] kv = s.split("=");
                        String k = kv[0];
                        if (k.equals("type")) {
                            type = kv.length > 1 ? kv[1] : "";
                            break;
                        }
                    }
                }

                typeList.add(new TypeBean(title, type));
            }
            return typeList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            // The configured key holds the array as a string that is parsed again; a missing key
            // or any exception gives null.
            Mapper mapper = JSONKit.toMapper(html);
            String data = mapper.getString(mSource.getTypeInfoList());
            if (data == null) return null;


            Array array = JSONKit.toArray(data);
            int size = array.size();
            List<Comic> comicList = new ArrayList<>();
            for (int i = 0; i < size; i ++) {
                Mapper comicMapper = array.getMapper(i);
                String comicId = comicMapper.getString(mSource.getTypeInfoCid());
                String comicName = comicMapper.getString(mSource.getTypeInfoName());
                String comicCover = comicMapper.getString(mSource.getTypeInfoCover());

                if (!StringUtils.isEmpty(comicId)) {
                    // A non-empty id becomes a '/comic/<id>' path, used below as both the comic
                    // path and the source path.
                    comicId = "/comic/" + comicId;
                }

                if (!StringUtils.isEmpty(comicCover)) {
                    // A non-empty cover name is wrapped into an absolute image URL on a fixed
                    // host, with width, height and quality query parameters.
                    comicCover = "https://static-tw.baozimh.com/cover/" + comicCover + "?w=285&h=375&q=100";
                }

                Comic comic = new Comic(mSource.getType(),
                        mSource.getName(),
                        comicId,
                        comicName,
                        comicCover,
                        "",
                        "",
                        "",
                        comicId,
                        "");

                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Map<String, String> getAjaxTypeParams(String uri, int page) {
        try {
            // The sort value is the digits just before '.html' in the URI, so '/list/12.html'
            // gives '12'; with no match it is empty. The page is sent as its decimal string.
            Pattern pattern = Pattern.compile("/(\\d+)\\.html");
            Matcher matcher = pattern.matcher(uri);
            String id = matcher.find() ? matcher.group(1) : "";
            Map<String, String> params = new HashMap<>(2);
            params.put("page", String.valueOf(page));
            params.put("sort", id);
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> getTypeList() {
        // A fixed list of eight categories, each a display name paired with its key.
        ArrayList<TypeBean> types = new ArrayList<>();
        types.add(new TypeBean("恋爱", "lianai"));
        types.add(new TypeBean("纯爱", "chunai"));
        types.add(new TypeBean("古风", "gufeng"));
        types.add(new TypeBean("异能", "yineng"));
        types.add(new TypeBean("悬疑", "xuanyi"));
        types.add(new TypeBean("剧情", "juqing"));
        types.add(new TypeBean("科幻", "kehuan"));
        types.add(new TypeBean("奇幻", "qihuan"));
        return types;
    }

    @Override
    public List<Comic> parseAjaxTypeComicList(String html) {
        try {
            Mapper mapper = JSONKit.toMapper(html);
            // Reads the fixed 'datalist' key rather than a configured one; its value is parsed
            // again as an array, and a missing key or any exception gives null.
            String data = mapper.getString("datalist");
            if (data == null) return null;


            Array array = JSONKit.toArray(data);
            int size = array.size();
            List<Comic> comicList = new ArrayList<>();
            for (int i = 0; i < size; i ++) {
                Mapper comicMapper = array.getMapper(i);
                String comicId = comicMapper.getString(mSource.getAjaxTypeInfoComicPath());
                String comicName = comicMapper.getString(mSource.getAjaxTypeInfoName());
                String comicCover = comicMapper.getString(mSource.getAjaxTypeInfoCover());

                if (!StringUtils.isEmpty(comicId)) {
                    // A non-empty path is wrapped in slashes, so 'abc' becomes '/abc/'; the cover
                    // is used as given.
                    comicId = "/" + comicId + "/";
                }

                Comic comic = new Comic(mSource.getType(),
                        mSource.getName(),
                        comicId,
                        comicName,
                        comicCover,
                        "",
                        "",
                        "",
                        comicId,
                        "");

                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_baozi;
    }

}
