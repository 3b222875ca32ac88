/*
 * Adapts a configurable Source to a second site that mixes HTML scraping with JSON endpoints.
 * Search, comic details, the first chapter list and images are read from HTML with selectors from
 * mSource. A second chapter list comes from a JSON response requested with
 * getChapterUrlBodyPara2's body, and category listings can be paged through an AJAX call whose
 * parameters come from getAjaxTypeParams and whose reply parseAjaxTypeComicList reads. The
 * constructor's init call sets mSource, which every method depends on. The user agent falls back
 * to the app-wide default when the source sets none.
 */
package com.welbeno.browser.source;

import com.blankj.utilcode.util.CollectionUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.application.App;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mhua5 extends BaseParse {

    public Mhua5(Source source) {
        init(source);
    }

    /**
     * Only page 1 yields a URL, and later pages get the empty string. The keyword is formatted
     * into the base URL plus the search template.
     */
    @Override
    public String getSearchUrl(String keyword, int page) {
        String url = "";
        if (page == 1) {
            url = mSource.getBaseUrl() + mSource.getSearchUrl();

            String charset = mSource.getCharSet();
            if (charset != null && !charset.isEmpty()) {
                try {
                    // Any non-empty configured charset encodes the keyword in it. An encoding
                    // failure leaves the keyword empty.
                    keyword = URLEncoder.encode(keyword, charset);
                } catch (Exception e) {
                    keyword = "";
                }
            }
            url = StringUtils.format(url, keyword);
        }
        return url;
    }

    /**
     * Each matched node becomes a Comic whose id is the last path segment of its href. The cover
     * is used as scraped, with no domain prefix. Any exception returns null for the whole search.
     */
    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node doc = new Node(html);
            String records = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(records)) {
                return null;
            }
            List<Node> listNode = doc.list(records);
            if(listNode.isEmpty()){
                return null;
            }

            List<Comic> list = new ArrayList<>();
            for (Node node : listNode) {
                String cid = node.href(mSource.getSearchInfoCid());
                String name = node.text(mSource.getSearchInfoName());
                String cover = node.attr(mSource.getSearchInfoCover(), "src");
                String author = node.text(mSource.getSearchInfoAuthor());
                String update_chapter = node.text(mSource.getSearchInfoUpdateChapter());
                String comic_path = node.attr(mSource.getSearchInfoComicPath(), "href");

                // Example: "/manhua/1234" gives "1234", but a trailing slash as in "/manhua/1234/"
                // leaves an empty id. A null href throws here, which makes the method return null.
                int index = cid.lastIndexOf("/");
                if (index != -1) {
                    cid = cid.substring(index + 1);
                }

                list.add(new Comic(mSource.getType(), mSource.getName(), cid, name, cover, author, update_chapter, "", comic_path, ""));
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getComicUrl(String comicPath) {
        // Appends a trailing slash after the comic path, so the detail URL ends in "/".
        return mSource.getBaseUrl() + comicPath + "/";
    }

    @Override
    public String getChapterUrl(String chapterPath) {
        return mSource.getBaseUrl() + chapterPath;
    }

    /**
     * Updates the given comic in place, overwriting a field only when the page yields a non-empty
     * value. The cover comes from the data-original attribute, not src.
     */
    @Override
    public Comic parseComic(String html, Comic comic) {
        // 解析漫画信息

        Node root = new Node(html);

        String name = root.text(mSource.getParseInfoName());
        String cover = root.attr(mSource.getParseInfoCover(), "data-original");
        String author = root.text(mSource.getParseInfoAuthor());
        String update_chapter = root.text(mSource.getParseInfoUpdateChapter());
        String update_time = root.text(mSource.getParseInfoUpdateTime());
        String intro = root.text(mSource.getParseInfoIntro());

        if (!StringUtils.isEmpty(name)) {
            comic.setComicName(name);
        }
        if (!StringUtils.isEmpty(author)) {
            comic.setComicAuthor(author);
        }
        if (!StringUtils.isEmpty(cover)) {
            comic.setComicCover(cover);
        }
        if (!StringUtils.isEmpty(update_chapter)) {
            // Each replace strips the page's label text. The intro label is removed without a
            // trailing colon, unlike the two labels before it.
            comic.setComicUpdateChapterName(update_chapter.replace("连载：", ""));
        }
        if (!StringUtils.isEmpty(update_time)) {
            comic.setComicUpdateTime(update_time.replace("更新时间：", ""));
        }
        if (!StringUtils.isEmpty(intro)) {
            comic.setComicIntro(intro.replace("简介", ""));
        }
        return comic;
    }

    /**
     * Uses the chapter href as both the chapter id and its path. It has no try/catch, so parse
     * exceptions propagate to the caller.
     */
    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        List<Chapter> list = new ArrayList<>();
        Node doc = new Node(html);
        String records = mSource.getParseChapterList();
        if (StringUtils.isEmpty(records)) {
            return list;
        }
        List<Node> listNode = doc.list(records);
        if(listNode.isEmpty()){
            return list;
        }

        for (Node node : listNode) {
            String chapterPath = node.attr(mSource.getParseChapterPath(), "href");
            String name = node.text(mSource.getParseChapterName());
            list.add(new Chapter(comic.getSourceType(), comic.getComicId(), chapterPath, name, chapterPath));
        }
        return list;
    }

    @Override
    public String getChapterUrl2(String chapterPath) {
        return mSource.getBaseUrl() + chapterPath;
    }

    /**
     * Builds the request body for the second chapter list. The id is stored as the given String,
     * and "id2" is always the Integer 1.
     */
    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("id2", 1);
        return map;
    }

    /**
     * The JSON response is unwrapped three levels deep. The top-level field named by
     * getParseChapterList2 holds an object, that object's "list" field holds an array, and each
     * element of that array describes a chapter.
     */
    @Override
    public List<Chapter> parseChapter2(String json, Comic comic) {
        try {
            Mapper mapper = JSONKit.toMapper(json);
            //第一层：取源配置的字段
            json = mapper.getString(mSource.getParseChapterList2());
            //第二层：取 "list" 字段
            mapper = JSONKit.toMapper(json);
            json = mapper.getString("list");
            if (json == null) {
                return null;
            }
            //第三层：章节数组
            List<Chapter> list = new ArrayList<>();
            Array array = JSONKit.toArray(json);
            int size = array.size();
            for (int i = 0; i < size; i++) {
                mapper = array.getMapper(i);
                String chapter_path = mapper.getString(mSource.getParseChapterPath2());
                String chapter_name = mapper.getString(mSource.getParseChapterName2());
                // Builds a site path from the comic path. For example, comic path "abc" and
                // chapter value "12" become "/abc/12.html". An empty value is left as it is, and
                // the same string serves as both the chapter id and the path.
                if (!StringUtils.isEmpty(chapter_path)) {
                    chapter_path = "/" + comic.getComicPath() + "/" + chapter_path + ".html";
                }
                list.add(new Chapter(comic.getSourceType(), comic.getComicId(), chapter_path, chapter_name, chapter_path));
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null when the selector matches nothing but an empty or partial list when an
     * exception occurs, so callers have to handle both. Image indices run from 0 to len-1 in
     * document order.
     */
    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        List<ChapterImage> images = new LinkedList<>();
        try {
            Node root = new Node(html);
            String imageSelector = mSource.getParseImageList();

            List<Node> listNode = root.list(imageSelector);
            if(listNode.isEmpty()){
                return null;
            }

            int idx = 0;
            int len = listNode.size();
            for (Node node : listNode) {
                String img_src = node.attr("img", "src");
                String img_data = node.attr("img", "data-src");
                // Prefers the img's data-src and falls back to src only when data-src is empty.
                if (StringUtils.isEmpty(img_data)) {
                    img_data = img_src;
                }
                images.add(new ChapterImage(0L, idx, len, img_data, chapter.getChapterPath(), chapter.getChapterName()));
                idx++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    @Override
    protected void initUrlFilterList() {
        filter.add(new UrlFilter("m.pufei.net"));
    }


    /**
     * The type and page number fill the configured page template directly. Any formatting
     * exception returns null.
     */
    @Override
    public String getTypePageUrl(String type, int page) {
        try {
            return StringUtils.format(mSource.getPageUrl(), type, page);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> parseTypeList(String html) {
        try {
            Node root = new Node(html);
            String records = mSource.getParseTypeList();
            if (StringUtils.isEmpty(records)) {
                return null;
            }

            List<Node> listNode = root.list(records);
            if(CollectionUtils.isEmpty(listNode)){
                return null;
            }

            List<TypeBean> list = new ArrayList<>();

            int size = listNode.size();
            int start = mSource.getParseTypeStart();

            // Caps the category list at index 19 and starts from the configured index. For
            // example, 30 matches with start 0 give 20 types, a start at or past the cap gives an
            // empty list, and a negative start makes the method return null.
            for(int i = start; i < Math.min(size, 20); i++) {
                Node node = listNode.get(i);
                String name = node.text(mSource.getParseTypeName());
                String url = node.href(mSource.getParseTypeUrl());
                list.add(new TypeBean(name, url));
            }
            return list;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The eight fixed categories use numeric string identifiers instead of slugs.
     */
    @Override
    public List<TypeBean> getTypeList() {
        ArrayList<TypeBean> list = new ArrayList<>();
        list.add(new TypeBean("热血", "6"));
        list.add(new TypeBean("冒险", "7"));
        list.add(new TypeBean("科幻", "8"));
        list.add(new TypeBean("霸总", "9"));
        list.add(new TypeBean("玄幻", "10"));
        list.add(new TypeBean("校园", "11"));
        list.add(new TypeBean("修真", "12"));
        list.add(new TypeBean("搞笑", "13"));
        return list;
    }

    /**
     * The comic-path href is read twice, once kept whole as the path and once cut after its last
     * "/" to form the id. The cover comes from data-src. Any exception returns null.
     */
    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node doc = new Node(html);
            String records = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(records)) {
                return null;
            }
            List<Node> listNode = doc.list(records);
            if(listNode.isEmpty()){
                return null;
            }
            List<Comic> list = new ArrayList<>();
            for (Node node: listNode) {
                String cid = node.attr(mSource.getTypeInfoComicPath(), "href");
                String name = node.text(mSource.getTypeInfoName());
                String cover = node.attr(mSource.getTypeInfoCover(), "data-src");
                String comic_path = node.attr(mSource.getTypeInfoComicPath(), "href");

                int index = cid.lastIndexOf("/");
                if (index != -1) {
                    cid = cid.substring(index + 1);
                }

                list.add(new Comic(mSource.getType(), mSource.getName(), cid, name, cover, "", "", "", comic_path, ""));
            }
            return list;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Extracts the first number of a "/<n>-<m>.html" segment as the type and ignores the second
     * number. The page number comes from the argument. For example, ".../6-2.html" with page 3
     * gives page_num "3" and type "6", while a URL without that pattern gives type "".
     */
    @Override
    public Map<String, String> getAjaxTypeParams(String url, int page) {
        try {
            String type = "";
            Pattern pattern = Pattern.compile("/(\\d+)-(\\d+)\\.html");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                type = matcher.group(1);
            }
            HashMap<String, String> map = new HashMap<>(2);
            map.put("page_num", String.valueOf(page));
            map.put("type", type);
            return map;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Reads the "data" object's "list" array, and a missing list returns null. Field names come
     * from the source's AJAX settings, and the comic path is used both as the comic id and as its
     * path.
     */
    @Override
    public List<Comic> parseAjaxTypeComicList(String json) {
        try {
            Mapper mapper = JSONKit.toMapper(json);
            //取 "data" 字段，再取其中的 "list"
            Mapper data = JSONKit.toMapper(mapper.getString("data"));
            json = data.getString("list");
            if (json == null) {
                return null;
            }
            Array array = JSONKit.toArray(json);
            int size = array.size();
            List<Comic> comics = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Mapper comicJson = array.getMapper(i);
                String comicPath = comicJson.getString(mSource.getAjaxTypeInfoComicPath());
                String name = comicJson.getString(mSource.getAjaxTypeInfoName());
                String cover = comicJson.getString(mSource.getAjaxTypeInfoCover());
                comics.add(new Comic(mSource.getType(), mSource.getName(), comicPath, name, cover, "", "", "", comicPath, ""));
            }
            return comics;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getUserAgent() {
        // The library's StringUtils is written with its full name because the project's
        // StringUtils is the imported one. A null or empty source agent falls back to
        // App.userAgent.
        return com.blankj.utilcode.util.StringUtils.isEmpty(mSource.getUserAgent()) ? App.userAgent : mSource.getUserAgent();
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_source_mh5;
    }
}
