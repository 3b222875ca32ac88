/*
 * Adapts one manga source, configured by a Source record, to the BaseParse contract. It turns
 * keywords, category ids and comic paths into request URLs, and turns the returned HTML or JSON
 * back into Comic, Chapter, ChapterImage and TypeBean objects. HTML pages are walked with Node
 * using selectors read from mSource, and JSON replies are read with JSONKit. Chapter titles from
 * the JSON route go through CryptDesManager.decodeContent. The only state of its own is mComic,
 * which setmComic must fill before getChapterUrl2 is called, because that URL is built from the
 * stored comic's numeric path rather than from its argument.
 */
package com.welbeno.browser.source;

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
import com.jni.crypt.project.CryptDesManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 喵上漫画
 */
public class MiaoShangManHua extends BaseParse {

    /**
     * Comic stored by setmComic and read by getChapterUrl2; it stays null until a caller sets it.
     */
    private Comic mComic;

    public MiaoShangManHua(Source source) {
        // All other methods read their URLs and selectors from mSource, not from fields of this
        // class.
        init(source);
    }

    @Override
    public Comic getmComic() {
        return mComic;
    }

    @Override
    public void setmComic(Comic mComic) {
        this.mComic = mComic;
    }

    @Override
    public String getSearchUrl(String keyword, int page) {
        String url = "";
        // Only page 1 produces a URL; any other page number yields an empty string, so search here
        // covers a single page. The template from getSearchUrl is used as is, without the base
        // URL, and receives the keyword through StringUtils.format.
        if (page == 1) {
            url = mSource.getSearchUrl();
            String enCode = mSource.getCharSet();
            // Any non-empty charset encodes the keyword in that charset.
            if (enCode != null && !enCode.isEmpty()) {
                try {
                    keyword = URLEncoder.encode(keyword, enCode);
                }
                catch (Exception e) {
                    // If encoding fails, for example on an unsupported charset name, the keyword
                    // is blanked and the URL is still formatted, just with an empty term.
                    keyword = "";
                }
            }
            url = StringUtils.format(url, keyword);
        }
        return url;
    }

    @Override
    public List<Comic> parseSearch(String doc) {
        // Returns null, not an empty list, when the list selector is empty, when it matches
        // nothing, or when any step throws; the exception is swallowed.
        try {
            Node document = new Node(doc);
            String parseInfoList = mSource.getSearchInfoList();
            if (!StringUtils.isEmpty(parseInfoList)) {
                List<Node> comicList = document.list(parseInfoList);
                if (!comicList.isEmpty()) {
                    List<Comic> list = new ArrayList<>();
                    for (Node node : comicList) {
                        // The same href feeds both the comic id and comicPath, so getComicUrl
                        // later appends this href to the base URL.
                        String comicId = node.attr(mSource.getSearchInfoComicPath(), "href");
                        String comicName = node.text(mSource.getSearchInfoName());
                        String comicCover = node.attr(mSource.getSearchInfoCover(), "src");
                        String comicAuthor = node.text(mSource.getSearchInfoAuthor());
                        String comicUpdateChapterName = node.text(mSource.getSearchInfoUpdateChapter());
                        String comicPath = node.attr(mSource.getSearchInfoComicPath(), "href");
                        // Every occurrence of the label 最新： is removed, so 最新：第12话 becomes 第12话.
                        if(!StringUtils.isEmpty(comicUpdateChapterName))
                            comicUpdateChapterName = comicUpdateChapterName.replace("最新：","");
                        list.add(new Comic(mSource.getType(), mSource.getName(), comicId, comicName, comicCover, comicAuthor, comicUpdateChapterName, "", comicPath, ""));
                    }
                    return list;
                }
            }
        }
        catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public String getComicUrl(String comicPath) {
        return mSource.getBaseUrl() + comicPath;
    }

    @Override
    public Comic parseComic(String doc, Comic comic) {
        // Fills the passed-in comic in place and returns the same object. A field is overwritten
        // only when the page yields non-empty text, so values taken from the search result survive
        // missing nodes.
        Node document = new Node(doc);
        String comicName = document.text(mSource.getParseInfoName());
        String comicCover = document.attr(mSource.getParseInfoCover(), "src");
        String comicAuthor = document.text(mSource.getParseInfoAuthor());
        String comicUpdateChapterName = document.text(mSource.getParseInfoUpdateChapter());
        String comicUpdateTime = document.text(mSource.getParseInfoUpdateTime());
        String comicIntro = document.text(mSource.getParseInfoIntro());
        if (!StringUtils.isEmpty(comicName))
            comic.setComicName(comicName);
        if (!StringUtils.isEmpty(comicAuthor))
            comic.setComicAuthor(comicAuthor);
        if (!StringUtils.isEmpty(comicCover))
            comic.setComicCover(comicCover);
        // The labels 连载：, 更新时间： and 简介 are stripped with replace, which removes every occurrence
        // in the text, not only a leading one.
        if (!StringUtils.isEmpty(comicUpdateChapterName))
            comic.setComicUpdateChapterName(comicUpdateChapterName.replace("连载：",""));
        if (!StringUtils.isEmpty(comicUpdateTime))
            comic.setComicUpdateTime(comicUpdateTime.replace("更新时间：",""));
        if (!StringUtils.isEmpty(comicIntro))
            comic.setComicIntro(comicIntro.replace("简介",""));
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String doc, Comic comic) {
        // Always returns a list, empty when the selector is blank or matches nothing; each href
        // serves as both the chapter id and the chapter path.
        List<Chapter> list = new ArrayList<>();
        Node document = new Node(doc);
        String parseChapterList = mSource.getParseChapterList();
        if (!StringUtils.isEmpty(parseChapterList)) {
            List<Node> chapterList = document.list(parseChapterList);
            if (!chapterList.isEmpty()) {
                for (Node node : chapterList) {
                    String path = node.attr(mSource.getParseChapterPath(), "href");
                    String title = node.text(mSource.getParseChapterName());
                    list.add(new Chapter(comic.getSourceType(), comic.getComicId(), path, title, path));
                }
            }
        }
        return list;
    }

    @Override
    public String getChapterUrl2(String path)
    {
        // Ignores path and derives a bucket from the stored comic's numeric path. For comic path
        // 12345, 12345/1000 is 12, plus 1 gives 13, producing
        // baseUrl/BookFiles/Html/13/12345/index.html. mComic must be set and its path must parse
        // as a decimal int, otherwise parseInt throws.
        return  mSource.getBaseUrl() + "/BookFiles/Html/"+(Integer.parseInt(mComic.getComicPath())/1000+1)+"/"+mComic.getComicPath()+"/index.html";
    }
    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String path)
    {
        // No request parameters are sent; each call returns a fresh, empty, mutable map.
        return  new HashMap<>();
    }
    @Override
    public  List<Chapter> parseChapter2(String json, Comic comic)
    {
        try{
            // Walks nested JSON: the top object's value at the configured chapter-list key is
            // itself JSON. Its list array's first element holds another list, which contains the
            // chapters. A missing inner list or any exception yields null instead of an empty
            // list.
            Mapper mapper = JSONKit.toMapper(json);
            String chapterData = mapper.getString(mSource.getParseChapterList2());
            Array array = JSONKit.toArray(JSONKit.toMapper(chapterData).getString("list"));
            String chapterListJson= array.getMapper(0).getString("list");
            if (chapterListJson == null) {
                return null;
            }
            Array jsonArray = JSONKit.toArray(chapterListJson);
            List<Chapter> chapterList = new ArrayList<>();
            for (int i=0,size=jsonArray.size(); i<size; i++) {
                Mapper data = jsonArray.getMapper(i);
                String hasContent=data.getString("hasContent");
                // Keeps only entries whose hasContent string equals 1, so entries with another
                // value or without the key are skipped.
                if(hasContent != null&&hasContent.equals(String.valueOf(1)))
                {
                    String path = data.getString(mSource.getParseChapterPath2());
                    String title = data.getString(mSource.getParseChapterName2());
                    // Each title is run through CryptDesManager.decodeContent before the Chapter
                    // is built, and path again doubles as the id and the path.
                    title=CryptDesManager.decodeContent(title);
                    chapterList.add(new Chapter(comic.getSourceType(), comic.getComicId(), path, title, path));
                }
            }
            return chapterList;
        } catch (Exception ignored) {
            return null;
        }
    }
    @Override
    public String getChapterUrl(String chapterPath) {
        return mSource.getBaseUrl() + chapterPath;
    }

    @Override
    public List<ChapterImage> parseImages(String doc, Chapter chapter) {
        List<ChapterImage> chapterImageList = new LinkedList<>();
        try {
            // String.split treats the configured value as a regular expression and drops trailing
            // empty pieces. With separator , the body a.jpg,b.jpg gives two images numbered 0 and
            // 1, each carrying size 2. Pieces are used as URLs unchanged. On an exception the
            // stack trace is printed and whatever was collected is returned.
            String[] urls = doc.split(mSource.getParseImageList());
            int size = urls.length;
            for (int i = 0; i < size; i++) {
                String url = urls[i];
                ChapterImage image = new ChapterImage(0L, i, size, url, chapter.getChapterPath(), chapter.getChapterName());
                chapterImageList.add(image);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return chapterImageList;
    }

    /**
     * 获取类型翻页URL
     *
     * @param typeId 类型ID
     * @param pageNo 翻页号
     * @return 翻页URL
     */
    @Override
    public String getTypePageUrl(String typeId, int pageNo) {
        try {
            // Fills the page URL template with the type id and then the page number; a formatting
            // failure returns null.
            return StringUtils.format(mSource.getPageUrl(), typeId, pageNo);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取类型列表
     *
     * @return 类型数组
     */
    @Override
    public List<TypeBean> getTypeList() {
        // Fixed category table whose ids run from 3 to 10; the second argument of each TypeBean is
        // the id string.
        List<TypeBean> types = new ArrayList<>();
        types.add(new TypeBean("总裁", "3"));
        types.add(new TypeBean("高甜", "4"));
        types.add(new TypeBean("奇幻", "5"));
        types.add(new TypeBean("搞笑", "6"));
        types.add(new TypeBean("战斗", "7"));
        types.add(new TypeBean("恋爱", "8"));
        types.add(new TypeBean("热血", "9"));
        types.add(new TypeBean("古风", "10"));
        return types;
    }

    /**
     * 解析类型网页中的漫画列表
     *
     * @param doc 网页Document对象
     * @return 漫画列表
     */
    @Override
    public List<Comic> parseTypeComicList(String doc) {
        try {
            Node document = new Node(doc);
            // Follows the same steps as parseSearch but without author and update fields. It
            // returns null on an empty selector, on no matches, or on an exception.
            String parseTypeInfoList = mSource.getTypeInfoList();
            if (!StringUtils.isEmpty(parseTypeInfoList)) {
                List<Node> comicList = document.list(parseTypeInfoList);
                if (!comicList.isEmpty()) {
                    List<Comic> list = new ArrayList<>();
                    for (Node node : comicList) {
                        String comicId = node.attr(mSource.getTypeInfoComicPath(), "href");
                        String comicName = node.text(mSource.getTypeInfoName());
                        String comicCover = node.attr(mSource.getTypeInfoCover(), "src");
                        String comicPath = node.attr(mSource.getTypeInfoComicPath(), "href");
                        list.add(new Comic(mSource.getType(), mSource.getName(), comicId, comicName, comicCover, "", "", "", comicPath, ""));
                    }
                    return list;
                }
            }
        }
        catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 获取AJAX类型的请求参数
     *
     * @param typeId 类型ID
     * @param pageNo 页号
     * @return 请求参数
     */
    @Override
    public Map<String, String> getAjaxTypeParams(String typeId, int pageNo) {
        try {
            String sort = "";
            // The sort value is the number before .html in typeId, so /sort/7.html gives 7. With
            // no match, sort is sent as an empty string alongside the page number.
            Pattern pattern = Pattern.compile("/(\\d+)\\.html");
            Matcher matcher = pattern.matcher(typeId);
            if (matcher.find())
                sort = matcher.group(1);
            Map<String, String> params = new HashMap<>(2);
            params.put("page", String.valueOf(pageNo));
            params.put("sort", sort);
            return params;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析AJAX类型网页中的漫画列表
     *
     * @param doc 网页Document对象
     * @return 漫画列表
     */
    @Override
    public List<Comic> parseAjaxTypeComicList(String doc) {
        try {
            // Expects a JSON object with a datalist array; if that is absent, or if parsing fails
            // anywhere, the method returns null.
            Mapper mapper = JSONKit.toMapper(doc);
            String dataList = mapper.getString("datalist");
            if (dataList == null) {
                return null;
            }
            Array jsonArray = JSONKit.toArray(dataList);
            int size = jsonArray.size();
            List<Comic> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Mapper data = jsonArray.getMapper(i);
                String comicId = data.getString(mSource.getAjaxTypeInfoComicPath());
                String comicName = data.getString(mSource.getAjaxTypeInfoName());
                String comicCover = data.getString(mSource.getAjaxTypeInfoCover());
                // The raw id is wrapped in slashes, so 123 becomes /123/, and that wrapped value
                // is stored as both id and path. An empty or null id is kept unwrapped.
                String comicPath = comicId;
                if (!StringUtils.isEmpty(comicPath)) {
                    comicPath = "/" + comicPath + "/";
                }
                list.add(new Comic(mSource.getType(), mSource.getName(), comicPath, comicName, comicCover, "", "", "", comicPath, ""));
            }
            return list;
        }
        catch (Exception e) {
            return null;
        }
    }
    @Override
    public int getIcon() {
        // Drawable resource id shown as this source's icon.
        return R.drawable.ic_miaoshang; // 图标索引值
    }

}
