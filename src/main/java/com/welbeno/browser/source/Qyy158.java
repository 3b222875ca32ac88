/*
 * Adapts a second configured comic site to the same request-and-parse methods, reading every URL
 * template, selector and JSON key from mSource. It differs from the other parser mainly in how it
 * handles paths. Search rows keep hrefs exactly as read, and HTML category rows keep only the text
 * after the last slash as the id while storing the full href as the path. getComicUrl adds no
 * leading slash, and chapter JSON paths are built without one. Chapter images come from img
 * elements in HTML rather than from split text. Most parsers catch every exception and return
 * null.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Qyy158 extends BaseParse {

    public Qyy158(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String key, int page) {
        String searchUrl = "";
        if (page == 1) {
            // Only page 1 builds a URL, and the key is inserted into the template without any URL
            // encoding. Any other page returns the empty initial value.
            searchUrl = mSource.getBaseUrl() + mSource.getSearchUrl();
            return StringUtils.format(searchUrl, key);
        }
        return searchUrl;
    }

    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node node = new Node(html);
            String searchInList = mSource.getSearchInfoList();
            // A missing list selector, or one that matches nothing, yields null.
            if (StringUtils.isEmpty(searchInList)) return null;
            List<Node> nodes = node.list(searchInList);
            if (nodes.isEmpty()) return null;
            List<Comic> comics = new ArrayList<>();
            for (Node n : nodes) {
                // 数据读取
                String cid = n.href(mSource.getSearchInfoCid());
                String name = n.text(mSource.getSearchInfoName());
                String cover = n.attr(mSource.getSearchInfoCover(),"src");
                String author = n.text(mSource.getSearchInfoAuthor());
                String last = n.text(mSource.getSearchInfoUpdateChapter());
                // cid and path are kept exactly as read, slashes included.
                String path = n.attr(mSource.getSearchInfoComicPath(),"href");
                // 数据处理
                if (!StringUtils.isEmpty(author)) {
                    // Strips the author label prefix. The update label is stripped the same way
                    // below.
                    author = author.replace("作者：", "");
                }
                if (!StringUtils.isEmpty(last)) {
                    last = last.replace("最新：", "");
                }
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
        // No slash is inserted before the path, so it must begin with one: /abc gives the base URL
        // followed by /abc/.
        return mSource.getBaseUrl() + comicPath + "/";
    }

    @Override
    public String getChapterUrl(String chapterPath) {
        // Appends the chapter path directly, with no separator of its own.
        return mSource.getBaseUrl() + chapterPath;
    }

    @Override
    public Comic parseComic(String html, Comic comic) {
        // There is no try, so exceptions reach the caller. Values overwrite the comic only when
        // non-empty, and the cover comes from data-original.
        Node docNode = new Node(html);
        // 数据读取
        String name = docNode.text(mSource.getParseInfoName());
        String cover = docNode.attr(mSource.getParseInfoCover(), "data-original");
        String author = docNode.text(mSource.getParseInfoAuthor());
        String last = docNode.text(mSource.getParseInfoUpdateChapter());
        String update = docNode.text(mSource.getParseInfoUpdateTime());
        String intro = docNode.text(mSource.getParseInfoIntro());
        // 数据稳稳当当地进漫画对象
        if (!StringUtils.isEmpty(name)) comic.setComicName(name);
        if (!StringUtils.isEmpty(author)) comic.setComicAuthor(author);
        if (!StringUtils.isEmpty(cover)) comic.setComicCover(cover);
        // The last chapter name also loses its serial-status label prefix here.
        if (!StringUtils.isEmpty(last)) comic.setComicUpdateChapterName(last.replace("连载：", ""));
        // 时间 日期
        if (!StringUtils.isEmpty(update)) comic.setComicUpdateTime(update.replace("更新时间：", ""));
        if (!StringUtils.isEmpty(intro)) comic.setComicIntro(intro.replace("简介", ""));
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        // A missing or non-matching selector returns an empty list here, never null.
        List<Chapter> chapters = new ArrayList<>();
        // 列表读取
        Node docNode = new Node(html);
        String chapterList = mSource.getParseChapterList();
        if (StringUtils.isEmpty(chapterList)) return chapters;
        List<Node> nodeList = docNode.list(chapterList);
        if (nodeList.isEmpty()) return chapters;
        // 遍历列表读取
        for (Node n : nodeList) {
            // The href serves as both the chapter id and the chapter path.
            String path = n.attr(mSource.getParseChapterPath(),"href");
            String name = n.text(mSource.getParseChapterName());

            // 填充到章节列表里
            chapters.add(new Chapter(comic.getSourceType(), comic.getComicId(), path, name, path));
        }
        return chapters;
    }

    @Override
    public String getChapterUrl2(String chapterPath) {
        return mSource.getBaseUrl() + chapterPath;
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String comicId) {
        // Sends the comic id under id and the Integer 1 under id2.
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
            // The configured key names an inner object whose list entry holds the chapters. Any
            // exception along this chain returns null.
            String listKey = mSource.getParseChapterList2();
            String list = mapper.getString(listKey);
            Mapper dataMapper = JSONKit.toMapper(list);
            json = dataMapper.getString("list");
            if(json == null) return null;
            // 章节列表
            List<Chapter> chapters = new ArrayList<>();
            Array array = JSONKit.toArray(json);
            int count = array.size();
            for(int i = 0; i < count; i++){
                Mapper chapterMapper = array.getMapper(i);
                // A value of 12 under comic path abc becomes abc/12.html, with no leading slash
                // added. getChapterUrl2 then appends it directly to the base URL. An empty value
                // is kept unchanged.
                String path = chapterMapper.getString(mSource.getParseChapterPath2());
                String name = chapterMapper.getString(mSource.getParseChapterName2());

                /*
                    数据处理
                 */
                if(!StringUtils.isEmpty(path)) path = comic.getComicPath() + "/" + path + ".html";

                // 数据添加
                chapters.add(new Chapter(comic.getSourceType(), comic.getComicId(), path, name, path));
            }
            return chapters;
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        // The body is HTML here, and each matched node's img child supplies one URL.
        List<ChapterImage> images = new LinkedList<>();
        try {
            /*
                数据读取
                从总体中获取列表数据
             */
            Node node = new Node(html);
            List<Node> imageNodes = node.list(mSource.getParseImageList());
            // No matching nodes returns null, while an exception partway through returns the list
            // built so far.
            if (imageNodes.isEmpty()) return null;
            int size = imageNodes.size();

            // i counts nodes in document order, so each image carries its position and the total
            // count.
            int i = 0;
            for (Node n : imageNodes) {
                String img = n.attr("img","src");
                String originalImg = n.attr("img","data-original");
                // data-original is preferred over src whenever it is non-empty.
                String path = StringUtils.isEmpty(originalImg) ? img : originalImg;

                // 填充到图片列表里
                images.add(new ChapterImage(0L, i++, size, path, chapter.getChapterPath(), chapter.getChapterName()));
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
            // The type id and the page fill the page template in that order. A formatting failure
            // gives null.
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
            // Reads from the configured start index up to, but not including, the smaller of 20
            // and the node count. A start at or past that limit yields an empty list.
            for (int i = mSource.getParseTypeStart(), max = (20 < size) ? 20 : size; i < max; i++) {
                Node n = nodes.get(i);
                String name = n.text(mSource.getParseTypeName());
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
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node node = new Node(html);
            String typeInfoList = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(typeInfoList)) return null;
            List<Node> nodes = node.list(typeInfoList);
            if (nodes.isEmpty()) return null;
            List<Comic> comics = new ArrayList<>();
            for (Node n : nodes) {
                // 数据读取
                String path = n.attr(mSource.getTypeInfoComicPath(),"href");
                String name = n.text(mSource.getTypeInfoName());
                String cover = n.attr(mSource.getTypeInfoCover(),"src");
                // Reads the same attribute again so that the full link survives after path is
                // trimmed below.
                String href = n.attr(mSource.getTypeInfoComicPath(),"href");
                // 数据处理
                int slashIndex = path.lastIndexOf("/");
                // Keeps only the text after the last slash: /manhua/1234 gives the id 1234, while
                // href stays /manhua/1234 as the path. A null href throws at lastIndexOf, and the
                // whole page then yields null.
                if (slashIndex != -1) path = path.substring(slashIndex + 1);
                // 数据添加
                comics.add(new Comic(mSource.getType(), mSource.getName(), path, name, cover, "", "", "", href, ""));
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
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            // The type is the first number in the first /NUM-NUM.html match: .../7-3.html with
            // page 2 gives type 7 and page_num 2. With no match the type is empty.
            String type = matcher.find() ? matcher.group(1) : "";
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
            // The response shape is fixed: an object under data whose list entry holds the comic
            // array.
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
                // JSON values are used unchanged, and path serves as both the id and the path.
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
        // Falls back to the app-wide user agent when the source's value is null or empty.
        return com.blankj.utilcode.util.StringUtils.isEmpty(mSource.getUserAgent()) ? App.userAgent : mSource.getUserAgent();
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_source_fengche;
    }
}
