/*
 * Adapts one configured comic site to the shared BaseParse contract: URL builders assemble request
 * addresses from the Source settings, and parse methods turn HTML (through Node selectors) or JSON
 * (through JSONKit) into Comic, Chapter, ChapterImage and TypeBean objects. Selectors, JSON keys
 * and URL templates all come from mSource, so most behaviour follows configuration rather than
 * code. A reader typically goes from getSearchUrl and parseSearch to getComicUrl and parseComic.
 * It then loads chapters through parseChapter, or through the getChapterUrl2,
 * getChapterUrlBodyPara2 and parseChapter2 request, and finally uses getChapterUrl and
 * parseImages. The list parsers return null on missing configuration, no matches or any exception,
 * except parseChapter, which returns an empty list.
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

public class Colamh extends BaseParse {

    /**
     * Construction only hands the Source to init; every method below reads its selectors, keys and
     * templates from mSource.
     */
    public Colamh(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String keyword, int pageIndex) {
        // 只有第一页返回搜索地址
        String url = "";
        // Only page 1 builds a URL, from the base URL plus the search template; every later page
        // gets an empty string.
        if (pageIndex == 1) {
            url = mSource.getBaseUrl() + mSource.getSearchUrl();

            String encode = mSource.getCharSet();
            // Any non-empty charset setting encodes the keyword in that charset; an encoding
            // failure leaves an empty keyword rather than the raw text.
            if (encode != null && !encode.isEmpty()) {
                try {
                    keyword = URLEncoder.encode(keyword, encode);
                } catch (Exception ignore) {
                    keyword = "";
                }
            }
            // The encoded keyword is substituted into the joined template, so the template must
            // carry a placeholder for it.
            url = StringUtils.format(url, keyword);
        }
        return url;
    }

    @Override
    public List<Comic> parseSearch(String html) {
        try {
            // Each result row yields one Comic; the whole search fails to null if any row throws,
            // for example on a missing href.
            Node doc = new Node(html);

            String searchList = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(searchList)) {
                return null;
            }

            List<Node> infoList = doc.list(searchList);
            if (infoList.isEmpty()) {
                return null;
            }

            List<Comic> comicList = new ArrayList<>();
            for (Node item : infoList) {
                String href = item.href(mSource.getSearchInfoCid());
                String comicName = item.text(mSource.getSearchInfoName());
                String cover = item.attr(mSource.getSearchInfoCover(), "src");
                String comicAuthor = item.text(mSource.getSearchInfoAuthor());
                String updateChapter = item.text(mSource.getSearchInfoUpdateChapter());
                String comicPath = item.attr(mSource.getSearchInfoComicPath(), "href");

                // Takes the last path segment of an href that ends in a slash: for "/manhua/123/"
                // (length 12) the search starts at index 10, finds the slash at 7, and
                // substring(8, 11) gives "123". The final character is always dropped, so an href
                // without a trailing slash loses its last digit.
                String comicId = href.substring(href.lastIndexOf("/", href.length() - 2) + 1, href.length() - 1);
                // The author and latest chapter come from the search row; the update time and
                // intro stay empty until parseComic fills them.
                Comic comic = new Comic(mSource.getType() ,mSource.getName(), comicId,comicName, cover, comicAuthor,
                        updateChapter, "", comicPath,"");
                comicList.add(comic);
            }

            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getComicUrl(String comicPath) {
        // The stored comic path is already a full address here, so it is returned unchanged.
        return comicPath;
    }

    @Override
    public String getChapterUrl(String chapterPath) {
        // Chapter paths are site-relative, and parseChapter2 builds them with a leading slash so
        // the join needs no separator.
        return mSource.getBaseUrl() + chapterPath;
    }

    @Override
    public Comic parseComic(String html, Comic comic) {
        // Updates the passed comic in place; each field is overwritten only when the page yields a
        // non-empty value, so data from search results survives a sparse detail page.
        Node doc = new Node(html);
        String infoName = mSource.getParseInfoName();
        String infoCover = mSource.getParseInfoCover();
        String infoAuthor = mSource.getParseInfoAuthor();
        String infoUpdateName = mSource.getParseInfoUpdateChapter();
        String infoUpdateTime = mSource.getParseInfoUpdateTime();
        String infoIntro = mSource.getParseInfoIntro();

        String name = doc.text(infoName);
        String cover = doc.attr(infoCover, "src");
        String author = doc.text(infoAuthor);
        String updateChapter = doc.text(infoUpdateName);
        String updateTime = doc.text(infoUpdateTime);
        String intro = doc.text(infoIntro);

        if (!StringUtils.isEmpty(name)) {
            comic.setComicName(name);
        }
        if (!StringUtils.isEmpty(author)) {
            comic.setComicAuthor(author);
        }
        if (!StringUtils.isEmpty(cover)) {
            comic.setComicCover(cover);
        }
        if (!StringUtils.isEmpty(updateChapter)) {
            // The page text carries a label prefix before the value, and only that prefix is
            // stripped; the same holds for the time and intro below.
            comic.setComicUpdateChapterName(updateChapter.replace("连载：", ""));
        }
        if (!StringUtils.isEmpty(updateTime)) {
            comic.setComicUpdateTime(updateTime.replace("更新时间：", ""));
        }
        if (!StringUtils.isEmpty(intro)) {
            comic.setComicIntro(intro.replace("漫画简介:", ""));
        }

        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        // The chapter path serves as both the chapter id and the path, and the comic id links each
        // chapter back to its comic.
        List<Chapter> chapterList = new ArrayList<>();

        Node doc = new Node(html);

        String parseChapterList = mSource.getParseChapterList();
        if (StringUtils.isEmpty(parseChapterList)) {
            return chapterList;
        }
        List<Node> list = doc.list(parseChapterList);

        if (list.isEmpty()) {
            return chapterList;
        }
        for (Node a : list) {
            String chapterPath = a.attr(mSource.getParseChapterPath(), "href");
            String chapterName = a.text(mSource.getParseChapterName());
            Chapter chapter = new Chapter(comic.getSourceType(),comic.getComicId(), chapterPath,
                    chapterName, chapterPath);
            chapterList.add(chapter);
        }
        return chapterList;
    }

    @Override
    public String getChapterUrl2(String comicPath) {
        // The alternative chapter request posts to the comic's own page address, with
        // getChapterUrlBodyPara2 supplying the body.
        return mSource.getBaseUrl() + comicPath;
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String comicId) {
        Map<String, Object> params = new HashMap<>();
        // The body sends the comic id plus a fixed id2 of 1.
        params.put("id", comicId);
        params.put("id2", 1);
        return params;
    }

    @Override
    public List<Chapter> parseChapter2(String html, Comic info) {
        try {
            // The JSON reply holds an object under the configured key, which in turn holds a
            // "list" array; a missing list gives null, not an empty result.
            Mapper mapper = JSONKit.toMapper(html);
            mapper = JSONKit.toMapper(mapper.getString(mSource.getParseChapterList2()));
            String chapterList = mapper.getString("list");
            if (chapterList == null) {
                return null;
            }
            List<Chapter> list = new ArrayList<>();
            Array chapters = JSONKit.toArray(chapterList);
            int length = chapters.size();
            Chapter chapter;
            for (int i = 0; i < length; i++) {
                mapper = chapters.getMapper(i);

                String chapterPath = mapper.getString(mSource.getParseChapterPath2());
                String chapterName = mapper.getString(mSource.getParseChapterName2());

                if(!StringUtils.isEmpty(chapterPath)) {
                    // Relative ids become page paths: with comic path "abc" and id "7" the result
                    // is "/abc/7.html", which getChapterUrl later joins to the base URL. An empty
                    // id is kept as is.
                    chapterPath = "/" + info.getComicPath() + "/" + chapterPath + ".html";
                }
                chapter = new Chapter(info.getSourceType(),info.getComicId(), chapterPath, chapterName,
                        chapterPath);
                list.add(chapter);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        List<Node> list = null;
        List<ChapterImage> imageList = new LinkedList<>();
        try {
            Node doc = new Node(html);
            // Each matched node is expected to contain an img element.
            list = doc.list(mSource.getParseImageList());
            // The list is null when no images match or an exception is thrown.
            if (list.isEmpty()) {
                return null;
            }

            String image;
            int count = list.size();
            int i = 0;
            for (Node img : list) {
                String infoSrc = img.attr("img", "src");
                String infoDataSrc = img.attr("img", "data-src");
                // The data-src attribute wins when present; src is the fallback for images that
                // are not lazy-loaded.
                if(StringUtils.isEmpty(infoDataSrc)) {
                    image = infoSrc;
                } else {
                    image = infoDataSrc;
                }

                // Each image records its zero-based position and the total count, along with the
                // chapter it belongs to.
                ChapterImage chapterImage = new ChapterImage(0L,i, count,image,
                        chapter.getChapterPath() , chapter.getChapterName());
                imageList.add(chapterImage);
                i++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return imageList;
    }

    @Override
    protected void initUrlFilterList() {
        // Registers a single host-based UrlFilter in the inherited filter list.
        filter.add(new UrlFilter("m.pufei.net"));
    }

    @Override
    public String getTypePageUrl(String type, int page) {
        try {
            String pageUrl = mSource.getPageUrl();
            // The configured page template receives the type path first and the page number
            // second.
            String url = StringUtils.format(pageUrl, type, page);
            return url;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> parseTypeList(String html) {
        try {
            Node doc = new Node(html);

            String typeList = mSource.getParseTypeList();
            if (StringUtils.isEmpty(typeList)) {
                return null;
            }

            List<Node> list = doc.list(typeList);
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }

            List<TypeBean> typeBeanList = new ArrayList<>();
            int count = list.size();
            // Skips the first getParseTypeStart entries and never reads past index 19: with 30
            // nodes and a start of 2, entries 2 to 19 give 18 categories. A start beyond the list
            // simply yields an empty list.
            for (int i = mSource.getParseTypeStart(); i < Math.min(count, 20); i++) {
                Node node = list.get(i);
                String typeName = node.text(mSource.getParseTypeName());
                String bookTypeNameUrl = node.href(mSource.getParseTypeUrl());

                TypeBean typeBean = new TypeBean(typeName, bookTypeNameUrl);
                typeBeanList.add(typeBean);
            }

            return typeBeanList;
        } catch(Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> getTypeList() {
        // A fixed set of eight categories whose paths are later fed into getTypePageUrl.
        ArrayList<TypeBean> list = new ArrayList<>();
        list.add(new TypeBean("热血","rexue/"));
        list.add(new TypeBean("冒险","maoxian/"));
        list.add(new TypeBean("科幻","kehuan/"));
        list.add(new TypeBean("霸总","bazong/"));
        list.add(new TypeBean("玄幻","xuanhuan/"));
        list.add(new TypeBean("校园","xiaoyuan/"));
        list.add(new TypeBean("修真","xiuzhen/"));
        list.add(new TypeBean("搞笑","gaoxiao/"));
        return list;
    }

    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node doc = new Node(html);

            String infoList = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(infoList)) {
                return null;
            }

            List<Node> infos = doc.list(infoList);
            if (infos.isEmpty()) {
                return null;
            }

            List<Comic> comicList = new ArrayList<>();
            for (Node info : infos) {
                // The path selector is read twice: once to derive the id, once to store as the
                // comic path.
                String href = info.attr(mSource.getTypeInfoComicPath(), "href");
                String comicName = info.text(mSource.getTypeInfoName());
                String cover = info.attr(mSource.getTypeInfoCover(), "src");
                String comicPath = info.attr(mSource.getTypeInfoComicPath(), "href");

                // Uses the same last-segment extraction as parseSearch. href and comicPath
                // come from the same selector and attribute.
                String comicId = href.substring(href.lastIndexOf("/", href.length() - 2) + 1, href.length() - 1);
                Comic comic = new Comic(mSource.getType() ,mSource.getName(), comicId,comicName, cover, "",
                        "", "", comicPath,"");
                comicList.add(comic);
            }

            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Map<String, String> getAjaxTypeParams(String url, int page) {
        try {
            String type= "";
            // Takes the first number of a "/N-M.html" suffix as the type: ".../12-3.html" gives
            // "12". With no match the type stays empty, and page_num still carries the page.
            String patternString = "/(\\d+)-(\\d+)\\.html";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                type = matcher.group(1); // 返回第一组匹配到的子字符串
            }

            Map<String, String> params = new HashMap<>(2);
            params.put("page_num", String.valueOf(page));
            params.put("type", type);
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Comic> parseAjaxTypeComicList(String html) {
        try {
            // Expects a reply shaped like {"data": {"list": [...]}}; the missing-list check covers
            // only the inner key.
            String list = JSONKit.toMapper(JSONKit.toMapper(html).getString("data")).getString("list");
            if (list == null) {
                return null;
            }

            Array infos = JSONKit.toArray(list);
            int length = infos.size();

            List<Comic> comicList = new ArrayList<>();
            Comic comic;
            for (int i = 0; i < length; i++) {
                Mapper info = infos.getMapper(i);
                String comicPath = info.getString(mSource.getAjaxTypeInfoComicPath());
                String comicName = info.getString(mSource.getAjaxTypeInfoName());
                String cover = info.getString(mSource.getAjaxTypeInfoCover());
                // No separate id is available, so the comic path doubles as the comic id.
                comic = new Comic(mSource.getType() ,mSource.getName(),comicPath, comicName, cover, "",
                        "", "",comicPath,"");
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getUserAgent() {
        // The source's own user agent is used when set; otherwise the application-wide default
        // applies.
        return com.blankj.utilcode.util.StringUtils.isEmpty(mSource.getUserAgent()) ? App.userAgent
                : mSource.getUserAgent();
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_source_kl;
    }
}
