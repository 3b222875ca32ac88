/*
 * Turns a configured Source whose pages are HTML into comics, chapters, images and category lists,
 * using selector strings from the Source with Node. The chapter index and ajax category responses
 * are parsed as JSON instead. Search and category lists take comic ids from the last segment of
 * each link. Chapters carry their path as both id and URL part, and getChapterUrl and
 * getChapterUrl2 append that path to the base URL. Most parsers turn an unset selector, an empty
 * match or an exception into null; parseComic and parseChapter catch nothing.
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

public class Bq8 extends BaseParse {

    public Bq8(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String keyWords, int page) {
        String searchUrl = "";
        if (page == 1) {
            searchUrl = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charSet = mSource.getCharSet();
            if (charSet != null && !charSet.isEmpty()) {
                try {
                    // Any non-empty charset setting encodes in the named charset.
                    keyWords = URLEncoder.encode(keyWords, charSet);
                } catch (Exception e) {
                    // An unsupported charset blanks the keywords instead of failing.
                    keyWords = "";
                }
            }
            searchUrl = StringUtils.format(searchUrl, keyWords);
        }
        return searchUrl;
    }

    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node doc = new Node(html);
            String listInfo = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(listInfo)) {
                return null;
            }

            List<Node> comicNodeList = doc.list(listInfo);
            if (comicNodeList.isEmpty()) {
                return null;
            }

            List<Comic> comicList = new ArrayList<>();
            for (Node comicNode : comicNodeList) {
                String comicId = comicNode.href(mSource.getSearchInfoCid());
                String comicName = comicNode.text(mSource.getSearchInfoName());
                String comicCover = comicNode.attr(mSource.getSearchInfoCover(), "src");
                String comicAuthor = comicNode.text(mSource.getSearchInfoAuthor());
                String comicUpdateChapter = comicNode.text(mSource.getSearchInfoUpdateChapter());
                String comicPath = comicNode.attr(mSource.getSearchInfoComicPath(), "href");
                // Keeps only the text after the last slash as the id. "/book/123" gives "123",
                // "/book/123/" gives an empty id, and a link with no slash is kept whole.
                int slashIndex = comicId.lastIndexOf("/");
                if (slashIndex != -1) {
                    comicId = comicId.substring(slashIndex + 1);
                }
                Comic comic = new Comic(mSource.getType(), mSource.getName(), comicId, comicName, comicCover, comicAuthor, comicUpdateChapter, "", comicPath, "");
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            // Any exception returns null and drops every match.
            return null;
        }
    }

    @Override
    public String getComicUrl(String path) {
        // Appends the path and a trailing slash: path "/abc" gives base + "/abc/".
        return mSource.getBaseUrl() + path + "/";
    }

    @Override
    public String getChapterUrl(String path) {
        // The chapter path, taken from the href, is used as-is after the base URL.
        return mSource.getBaseUrl() + path;
    }

    @Override
    public Comic parseComic(String html, Comic comic) {
        Node doc = new Node(html);
        String comicName = doc.text(mSource.getParseInfoName());
        String comicCover = doc.attr(mSource.getParseInfoCover(), "data-original");
        String comicAuthor = doc.text(mSource.getParseInfoAuthor());
        String comicUpdateChapter = doc.text(mSource.getParseInfoUpdateChapter());
        String comicUpdateTime = doc.text(mSource.getParseInfoUpdateTime());
        String comicIntro = doc.text(mSource.getParseInfoIntro());

        if (!StringUtils.isEmpty(comicName)) {
            comic.setComicName(comicName);
        }
        if (!StringUtils.isEmpty(comicAuthor)) {
            comic.setComicAuthor(comicAuthor);
        }
        if (!StringUtils.isEmpty(comicCover)) {
            comic.setComicCover(comicCover);
        }
        if (!StringUtils.isEmpty(comicUpdateChapter)) {
            comic.setComicUpdateChapterName(comicUpdateChapter.replace("连载：", ""));
        }
        if (!StringUtils.isEmpty(comicUpdateTime)) {
            comic.setComicUpdateTime(comicUpdateTime.replace("更新时间：", ""));
        }
        if (!StringUtils.isEmpty(comicIntro)) {
            comic.setComicIntro(comicIntro.replace("简介", ""));
        }
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        List<Chapter> chapterList = new ArrayList<>();
        Node doc = new Node(html);
        String listInfo = mSource.getParseChapterList();
        if (StringUtils.isEmpty(listInfo)) {
            return chapterList;
        }
        List<Node> chapterNodeList = doc.list(listInfo);
        if (chapterNodeList.isEmpty()) {
            return chapterList;
        }

        for (Node chapterNode : chapterNodeList) {
            String chapterPath = chapterNode.attr(mSource.getParseChapterPath(), "href");
            String chapterName = chapterNode.text(mSource.getParseChapterName());
            chapterList.add(new Chapter(comic.getSourceType(), comic.getComicId(), chapterPath, chapterName, chapterPath));
        }
        return chapterList;
    }

    @Override
    public String getChapterUrl2(String path) {
        // Same as getChapterUrl: the base URL followed by the path.
        return mSource.getBaseUrl() + path;
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String id) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("id2", 1);
        return body;
    }

    @Override
    public List<Chapter> parseChapter2(String json, Comic comic) {
        try {
            Mapper jsonMapper =JSONKit.toMapper(json);
            json = jsonMapper.getString(mSource.getParseChapterList2());
            jsonMapper = JSONKit.toMapper(json);
            json = jsonMapper.getString("list");
            if (json == null) {
                return null;
            }
            List<Chapter> chapterList = new ArrayList<>();
            Array jsonArray = JSONKit.toArray(json);
            int size = jsonArray.size();
            for (int i = 0; i < size; i++){
                Mapper mapper = jsonArray.getMapper(i);
                String chapterPath = mapper.getString(mSource.getParseChapterPath2());
                String chapterName = mapper.getString(mSource.getParseChapterName2());
                // A non-empty path becomes "/" + comic path + "/" + path + ".html", so comic path
                // "abc" and chapter "5" give "/abc/5.html". An empty path stays as it is.
                if (!StringUtils.isEmpty(chapterPath)) {
                    chapterPath = "/" + comic.getComicPath() + "/" + chapterPath + ".html";
                }
                chapterList.add(new Chapter(comic.getSourceType(), comic.getComicId(), chapterPath, chapterName, chapterPath));
            }
            return chapterList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        List<ChapterImage> images = new LinkedList<>();
        try {
            Node doc = new Node(html);
            List<Node> imageNodeList = doc.list(mSource.getParseImageList());
            if (imageNodeList.isEmpty()) {
                return null;
            }
            int nums = imageNodeList.size();
            int order = 0;
            for (Node imageNode : imageNodeList) {
                String srcUrl = imageNode.attr("img", "src");
                String dataSrcUrl = imageNode.attr("img", "data-src");
                String imageUrl;
                // data-src is preferred, and src is used only when data-src is empty.
                if (!StringUtils.isEmpty(dataSrcUrl)) {
                    imageUrl = dataSrcUrl;
                } else {
                    imageUrl = srcUrl;
                }
                images.add(new ChapterImage(0L, order++, nums, imageUrl, chapter.getChapterPath(), chapter.getChapterName()));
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
            Node doc = new Node(html);
            String typeListInfo = mSource.getParseTypeList();
            if (StringUtils.isEmpty(typeListInfo)) {
                return null;
            }

            List<Node> typeListNodeList = doc.list(typeListInfo);
            if (CollectionUtils.isEmpty(typeListNodeList)) {
                return null;
            }

            List<TypeBean> typeList = new ArrayList<>();
            int size = typeListNodeList.size();
            for (int i = mSource.getParseTypeStart(); i < Math.min(size, 20); i++) {
                Node typeNode = typeListNodeList.get(i);
                String typeName = typeNode.text(mSource.getParseTypeName());
                String hrefLink = typeNode.href(mSource.getParseTypeUrl());
                typeList.add(new TypeBean(typeName, hrefLink));
            }
            return typeList;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public List<TypeBean> getTypeList() {
        List<TypeBean> typeBeans = new ArrayList<>();
        typeBeans.add(new TypeBean("热血","6"));
        typeBeans.add(new TypeBean("冒险","7"));
        typeBeans.add(new TypeBean("科幻","8"));
        typeBeans.add(new TypeBean("霸总","9"));
        typeBeans.add(new TypeBean("玄幻","10"));
        typeBeans.add(new TypeBean("校园","11"));
        typeBeans.add(new TypeBean("修真","12"));
        typeBeans.add(new TypeBean("搞笑","13"));
        return typeBeans;
    }

    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node doc = new Node(html);
            String listInfo = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(listInfo)) {
                return null;
            }
            List<Node> comicNodeList = doc.list(listInfo);
            if (comicNodeList.isEmpty()) {
                return null;
            }
            List<Comic> comicList = new ArrayList<>();
            for (Node comicNode : comicNodeList) {
                String comicId = comicNode.attr(mSource.getTypeInfoComicPath(), "href");
                String comicName = comicNode.text(mSource.getTypeInfoName());
                String comicCover = comicNode.attr(mSource.getTypeInfoCover(), "data-src");
                String comicPath = comicNode.attr(mSource.getTypeInfoComicPath(), "href");
                int slashIndex = comicId.lastIndexOf("/");
                if (slashIndex != -1) {
                    comicId = comicId.substring(slashIndex + 1);
                }
                comicList.add(new Comic(mSource.getType(), mSource.getName(), comicId, comicName, comicCover, "", "", "", comicPath, ""));
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Map<String, String> getAjaxTypeParams(String url, int page) {
        try {
            Pattern pattern = Pattern.compile("/(\\d+)-(\\d+)\\.html");
            Matcher matcher = pattern.matcher(url);
            String type = matcher.find() ? matcher.group(1) : "";
            Map<String, String> body = new HashMap<>(2);
            // The page number is sent as page_num.
            body.put("page_num", String.valueOf(page));
            body.put("type", type);
            return body;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Comic> parseAjaxTypeComicList(String html) {
        try {
            Mapper dataJsonMapper = JSONKit.toMapper(html);
            String dataJson = dataJsonMapper.getString("data");
            Mapper dataMapper = JSONKit.toMapper(dataJson);
            String dataString = dataMapper.getString("list");
            if (null == dataString) {
                return null;
            }
            Array jsonArray = JSONKit.toArray(dataString);
            int size = jsonArray.size();
            List<Comic> comicList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Mapper comicMapper = jsonArray.getMapper(i);
                String comicId = comicMapper.getString(mSource.getAjaxTypeInfoComicPath());
                String comicName = comicMapper.getString(mSource.getAjaxTypeInfoName());
                String comicCover = comicMapper.getString(mSource.getAjaxTypeInfoCover());
                comicList.add(new Comic(mSource.getType(), mSource.getName(), comicId, comicName, comicCover, "", "", "", comicId, ""));
            }

            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_biquge;
    }

    @Override
    public String getUserAgent() {
        return com.blankj.utilcode.util.StringUtils.isEmpty(mSource.getUserAgent())?App.userAgent:mSource.getUserAgent();
    }
}
