/*
 * Turns one configured comic site into search, detail, chapter, image and category results. Each
 * method either builds a request URL from the Source held in mSource or parses a fetched HTML or
 * JSON body with the selectors and keys that Source supplies. Search and HTML category rows store
 * a path with every slash removed, and getComicUrl wraps that bare path in slashes again. Chapter
 * paths from both chapter parsers are appended straight to the base URL by the chapter URL
 * methods. Most parsers catch every exception and return null, so callers get null both for a
 * failed parse and for a list with no matches.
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

public class QiXi extends BaseParse {

    public QiXi(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String key, int page) {
        String searchUrl = "";
        // Only page 1 builds a URL. For any other page the empty initial value is returned, so
        // search covers a single results page. The template is the base URL plus the search path,
        // and the key fills its placeholder.
        if (page == 1) {
            searchUrl = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charset = mSource.getCharSet();
            // Any non-empty charset encodes the key in that charset. If there is no charset, the
            // key goes into the template raw.
            if (charset != null && !charset.isEmpty()) {
                try {
                    // An unsupported charset name makes encoding throw, and the key becomes empty
                    // instead of failing the whole search.
                    key = URLEncoder.encode(key, charset);
                } catch (Exception e) {
                    key = "";
                }
            }
            return StringUtils.format(searchUrl, key);
        }
        return searchUrl;
    }

    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node node = new Node(html);
            String searchInList = mSource.getSearchInfoList();
            // A missing list selector, or one that matches nothing below, yields null rather than
            // an empty list.
            if (StringUtils.isEmpty(searchInList)) return null;
            List<Node> searchList = node.list(searchInList);
            if (searchList.isEmpty()) return null;
            List<Comic> comics = new ArrayList<>();
            for (Node n : searchList) {
                // 数据读取
                String cid = n.href(mSource.getSearchInfoCid());
                String name = n.text(mSource.getSearchInfoName());
                String cover = n.attr(mSource.getSearchInfoCover(),"src");
                String author = n.text(mSource.getSearchInfoAuthor());
                String last = n.text(mSource.getSearchInfoUpdateChapter());
                // path is the raw href of its own selector, while cid comes from href() on another
                // selector. Both have their slashes removed below.
                String path = n.attr(mSource.getSearchInfoComicPath(),"href");
                // 数据处理
                if (!StringUtils.isEmpty(last)) {
                    // Strips the fixed label prefix so that only the chapter title remains.
                    last = last.replace("最新：", "");
                }
                // 去掉 /
                if (!StringUtils.isEmpty(cid)) cid = cid.replace("/","");
                // Every slash is removed, not just the outer ones: /abc/ becomes abc, and /a/b/
                // becomes ab. getComicUrl expects this bare form.
                if (!StringUtils.isEmpty(path)) path = path.replace("/","");
                // 数据添加
                comics.add(new Comic(mSource.getType(), mSource.getName(), cid, name, cover, author, last, "", path, ""));
            }
            return comics;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getComicUrl(String comicPath) {
        // Rebuilds the address from the slash-stripped path: with path abc the result is the base
        // URL followed by /abc/.
        return mSource.getBaseUrl() + "/" + comicPath + "/";
    }

    @Override
    public String getChapterUrl(String chapterPath) {
        // Appends the path with no separator, so /abc/12.html from parseChapter2 gives the base
        // URL followed by /abc/12.html.
        return mSource.getBaseUrl() + chapterPath;
    }

    @Override
    public Comic parseComic(String html, Comic comic) {
        // There is no try here, so a parse exception reaches the caller. A field overwrites the
        // comic only when it is non-empty, so values already set from a search row survive a
        // sparse detail page.
        Node docNode = new Node(html);
        // 数据读取
        String name = docNode.text(mSource.getParseInfoName());
        // The cover comes from the data-original attribute, not from src as in the list parsers.
        String cover = docNode.attr(mSource.getParseInfoCover(), "data-original");
        String author = docNode.text(mSource.getParseInfoAuthor());
        String last = docNode.text(mSource.getParseInfoUpdateChapter());
        String update = docNode.text(mSource.getParseInfoUpdateTime());
        String intro = docNode.text(mSource.getParseInfoIntro());
        // 数据稳稳当当地进漫画对象
        if (!StringUtils.isEmpty(name)) comic.setComicName(name);
        if (!StringUtils.isEmpty(author)) comic.setComicAuthor(author);
        if (!StringUtils.isEmpty(cover)) comic.setComicCover(cover);
        if (!StringUtils.isEmpty(last)) comic.setComicUpdateChapterName(last);
        // 时间 日期
        if (!StringUtils.isEmpty(update)) comic.setComicUpdateTime(update.replace("更新时间：", ""));
        if (!StringUtils.isEmpty(intro)) comic.setComicIntro(intro.replace("简介", ""));
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        // Unlike most parsers here, this returns an empty list, never null, when the selector is
        // missing or matches nothing. It has no try, so exceptions propagate.
        List<Chapter> chapters = new ArrayList<>();
        // 列表读取
        Node docNode = new Node(html);
        String chapterList = mSource.getParseChapterList();
        if (StringUtils.isEmpty(chapterList)) return chapters;
        List<Node> nodeList = docNode.list(chapterList);
        if (nodeList.isEmpty()) return chapters;
        // 遍历列表读取
        for (Node n : nodeList) {
            // The raw href is used unchanged as both the chapter id and the chapter path, and
            // getChapterUrl appends it to the base URL as is.
            String path = n.attr(mSource.getParseChapterPath(),"href");
            String name = n.text(mSource.getParseChapterName());

            // 填充到章节列表里
            chapters.add(new Chapter(comic.getSourceType(), comic.getComicId(), path, name, path));
        }
        return chapters;
    }

    @Override
    public String getChapterUrl2(String chapterPath) {
        // Uses the same concatenation as getChapterUrl.
        return mSource.getBaseUrl() + chapterPath;
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String comicId) {
        // The body carries the comic id under id and the Integer 1 under id2.
        Map<String, Object> para = new HashMap<>();
        para.put("id",comicId);
        para.put("id2",1);
        return para;
    }

    @Override
    public List<Chapter> parseChapter2(String json, Comic comic) {
        try {
            /*
                数据读取
                从总体中获取列表数据
             */
            Mapper mapper = JSONKit.toMapper(json);
            // The JSON is unwrapped twice. The configured key names an object whose list entry
            // holds the chapter array, as in {key:{list:[...]}}. Any exception along this chain
            // returns null.
            String listKey = mSource.getParseChapterList2();
            String list = mapper.getString(listKey);
            Mapper dataMapper = JSONKit.toMapper(list);
            json = dataMapper.getString("list");
            // A missing list entry yields null rather than an empty list.
            if(json == null) return null;
            // 章节列表
            List<Chapter> chapters = new ArrayList<>();
            Array array = JSONKit.toArray(json);
            int count = array.size();
            for(int i = 0; i < count; i++){
                Mapper chapterMapper = array.getMapper(i);
                // Each entry's path value is a bare chapter name. With comic path abc and value 12
                // it becomes /abc/12.html, which getChapterUrl2 appends to the base URL. An empty
                // value is kept unchanged.
                String path = chapterMapper.getString(mSource.getParseChapterPath2());
                String name = chapterMapper.getString(mSource.getParseChapterName2());

                /*
                    数据处理
                 */
                if(!StringUtils.isEmpty(path)) path = "/" + comic.getComicPath() + "/" + path + ".html";

                // 数据添加
                chapters.add(new Chapter(comic.getSourceType(), comic.getComicId(), path, name, path));
            }
            return chapters;
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public List<ChapterImage> parseImages(String json, Chapter chapter) {
        // The list is returned even when parsing throws, so a null body gives an empty list, not
        // null.
        List<ChapterImage> images = new LinkedList<>();
        try {
            // 按规则拆分出图片地址
            String regex = mSource.getParseImageList();
            // The body is plain text, cut by the source's regex into image URLs. Java's split
            // drops trailing empty pieces, and an empty body gives one empty piece.
            String[] list = json.split(regex);

            int size = list.length;
            // 填充到图片列表里
            for (int i = 0; i < size; i++) {
                // Each image stores its index i and the total piece count size, so position and
                // count stay consistent across the chapter. The first argument is always 0L.
                images.add(new ChapterImage(0L, i, size, list[i] , chapter.getChapterPath(), chapter.getChapterName()));
            }
        } catch (Exception e){
            e.printStackTrace();
            return images;
        }
        return images;
    }

    @Override
    protected void initUrlFilterList() {
        // Registers a single URL filter for one fixed host.
        filter.add(new UrlFilter("m.pufei.net"));
    }

    // 获取各个类型的分类URL
    @Override
    public String getTypePageUrl(String typeId, int page) {
        try {
            // The page template takes the type id first and the page number second. A formatting
            // exception yields null.
            return StringUtils.format(mSource.getPageUrl(), typeId, page);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> parseTypeList(String html) {
        try {
            Node docNode = new Node(html);
            // 列表读取
            String typeList = mSource.getParseTypeList();
            if (StringUtils.isEmpty(typeList)) return null;
            List<Node> nodes = docNode.list(typeList);
            if (CollectionUtils.isEmpty(nodes)) return null;
            // 遍历列表读取
            List<TypeBean> types = new ArrayList<>();
            int size = nodes.size();
            // Reading starts at the source's configured start index and stops before the smaller
            // of 20 and the node count. With 35 nodes and start 1, nodes 1 to 19 are read. A start
            // at or past that limit gives an empty list, and a negative start throws, which
            // returns null.
            for (int i = mSource.getParseTypeStart(), max = (20 < size) ? 20 : size; i < max; i++) {
                Node n = nodes.get(i);
                String name = n.text(mSource.getParseTypeName());
                // The category link is the href from the configured selector, unchanged.
                String link = n.href(mSource.getParseTypeUrl());
                // 填充到分类列表里
                types.add(new TypeBean(name, link));
            }
            return types;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> getTypeList() {
        // A fixed list of eight categories, each paired with its id string. The ids are not
        // consecutive: 1 to 6, then 12 and 13.
        List<TypeBean> typeUrlList = new ArrayList<>();

        typeUrlList.add(new TypeBean("冒险热血", "1"));
        typeUrlList.add(new TypeBean("武侠格斗", "2"));
        typeUrlList.add(new TypeBean("科幻魔幻", "3"));
        typeUrlList.add(new TypeBean("侦探推理", "4"));
        typeUrlList.add(new TypeBean("耽美爱情", "5"));
        typeUrlList.add(new TypeBean("生活漫画", "6"));
        typeUrlList.add(new TypeBean("完结漫画", "12"));
        typeUrlList.add(new TypeBean("连载漫画", "13"));
        return typeUrlList;
    }

    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node node = new Node(html);
            String typeInfoList = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(typeInfoList)) return null;
            List<Node> comicNodes = node.list(typeInfoList);
            if (comicNodes.isEmpty()) return null;
            List<Comic> comics = new ArrayList<>();
            for (Node n : comicNodes) {
                // 数据读取
                String name = n.text(mSource.getTypeInfoName());
                String cover = n.attr(mSource.getTypeInfoCover(),"src");
                // The slash-stripped href serves as both the comic id and the path. Author, update
                // and intro fields stay empty.
                String path = n.attr(mSource.getTypeInfoComicPath(),"href");
                // 数据处理
                // 去掉 /
                if (!StringUtils.isEmpty(path)) path = path.replace("/","");
                // 数据添加
                comics.add(new Comic(mSource.getType(), mSource.getName(), path, name, cover, "", "", "", path, ""));
            }
            return comics;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public Map<String, String> getAjaxTypeParams(String url, int page) {
        try {
            // 根据 url 来获取类型
            String regex = "/(\\d+)-(\\d+)\\.html";
            // Only the first number of the first /NUM-NUM.html match becomes the type: for
            // .../3-2.html with page 5 the params are type=3 and page_num=5. With no match the
            // type is empty.
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            String type = matcher.find() ? matcher.group(1) : "";
            // A capacity of 2 fits the two entries put below.
            Map<String, String> params = new HashMap<>(2);
            params.put("page_num", String.valueOf(page));
            params.put("type", type);
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Comic> parseAjaxTypeComicList(String json) {
        try {
            /*
                数据读取
                从总体中获取列表数据
             */
            Mapper mapper = JSONKit.toMapper(json);
            // Unlike parseChapter2, the outer key is the fixed name data, and its list entry holds
            // the comic array.
            String listKey = "data";
            String list = mapper.getString(listKey);
            Mapper dataMapper = JSONKit.toMapper(list);
            // 漫画列表
            String datalist = "list";
            json = dataMapper.getString(datalist);
            if(json == null) return null;
            Array array = JSONKit.toArray(json);
            int count = array.size();

            List<Comic> comics = new ArrayList<>();

            for(int i = 0; i < count; i++){
                Mapper comicMapper = array.getMapper(i);
                // JSON values are used unchanged, with no slash stripping, and path serves as both
                // the id and the path.
                String path = comicMapper.getString(mSource.getAjaxTypeInfoComicPath());
                String name = comicMapper.getString(mSource.getAjaxTypeInfoName());
                String cover = comicMapper.getString(mSource.getAjaxTypeInfoCover());

                /*
                    数据添加
                 */
                comics.add(new Comic(mSource.getType(), mSource.getName(), path, name, cover, "", "", "", path, ""));
            }
            return comics;
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public String getUserAgent() {
        // Falls back to the app-wide default when the source's user agent is null or empty.
        return com.blankj.utilcode.util.StringUtils.isEmpty(mSource.getUserAgent())? App.userAgent : mSource.getUserAgent();
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_qixi;
    }
}
