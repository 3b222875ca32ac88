/*
 * Turns one configured Source whose endpoints answer in JSON into comics, chapters, page images
 * and chapter text. The Source supplies the base URLs and the keys each parser reads. Book-level
 * URLs are built from the numeric comic path, grouped into folders of a thousand. parseComic
 * stores the comic in mComic, and getChapterUrl2 and getChapterUrl(String) read its path, so
 * parseComic or setmComic must run before them. Several text fields pass through
 * CryptDesManager.decodeContent before use, and most parsers return null when a step throws.
 */
package com.welbeno.browser.source;

import com.welbeno.browser.R;
import com.welbeno.browser.bean.TypeBean;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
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

public class BiQuGeApp extends BaseParse {

    /**
     * Last comic handed to parseComic or setmComic. It is null until then, and the chapter URL
     * builders that read it throw a NullPointerException on null.
     */
    private Comic mComic;

    public BiQuGeApp(Source source) {
        init(source);
    }

    @Override
    public Comic getmComic(){
        return mComic;
    }

    @Override
    public void setmComic(Comic comic){
        mComic=comic;
    }

    @Override
    public String getSearchUrl(String keyWords, int page) {
        String searchUrl = "";
        if (page == 1) {
            searchUrl = mSource.getSearchUrl();
            String charSet = mSource.getCharSet();
            // Any non-empty charset encodes the keywords in the charset named; with no charset the
            // keywords go into the template unencoded.
            if (charSet != null && !charSet.isEmpty()) {
                try {
                    keyWords = URLEncoder.encode(keyWords, charSet);
                } catch (Exception e) {
                    // An unsupported charset leaves the search with empty keywords instead of
                    // failing.
                    keyWords = "";
                }
            }
            searchUrl = StringUtils.format(searchUrl, keyWords);
        }
        return searchUrl;
    }

    @Override
    public List<Comic> parseSearch(String json) {
        try {
            String searchInfoString = JSONKit.toMapper(json).getString(mSource.getSearchInfoList());
            if (null == searchInfoString) {
                return null;
            }

            Array searchInfoList = JSONKit.toArray(searchInfoString);
            int size = searchInfoList.size();
            List<Comic> comicList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Mapper searchInfo = searchInfoList.getMapper(i);
                String comicId = searchInfo.getString(mSource.getSearchInfoCid());
                String comicName = searchInfo.getString(mSource.getSearchInfoName());
                String comicCover = replaceDomain(searchInfo.getString(mSource.getSearchInfoCover()));
                String comicAuthor = searchInfo.getString(mSource.getSearchInfoAuthor());
                String comicUpdateChapter = searchInfo.getString(mSource.getSearchInfoUpdateChapter());
                String comicPath = searchInfo.getString(mSource.getSearchInfoComicPath());

                Comic comic = new Comic(mSource.getType(), mSource.getName(), comicId, comicName, comicCover, comicAuthor, comicUpdateChapter, "", comicPath, "");
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getComicUrl(String path) {
        // The folder number is the numeric path divided by 1000, plus one. Path "12345" gives
        // 12345/1000+1 = 13, so the URL ends in /BookFiles/Html/13/12345/info.html, and path "999"
        // lands in folder 1. A non-numeric path throws NumberFormatException.
        return mSource.getBaseUrl() + "/BookFiles/Html/" + (Integer.parseInt(path) / 1000 + 1) + "/" + path + "/info.html";
    }

    @Override
    public Comic parseComic(String json, Comic comic) {
        Mapper mapper = JSONKit.toMapper(json);
        String dataJson = mapper.getString("data");
        if (null == dataJson) {
            return null;
        }

        Mapper dataMapper = JSONKit.toMapper(dataJson);
        String updateChapter = dataMapper.getString(mSource.getParseInfoUpdateChapter());
        String updateTime = dataMapper.getString(mSource.getParseInfoUpdateTime());
        String intro = dataMapper.getString(mSource.getParseInfoIntro());
        String author = dataMapper.getString(mSource.getParseInfoAuthor());

        if (!StringUtils.isEmpty(updateChapter)) {
            comic.setComicUpdateChapterName(updateChapter);
        }
        if (!StringUtils.isEmpty(updateTime)) {
            comic.setComicUpdateTime(updateTime);
        }
        if (!StringUtils.isEmpty(intro)) {
            intro = CryptDesManager.decodeContent(intro);
            comic.setComicIntro(intro);
        }
        if (!StringUtils.isEmpty(author)) {
            author = CryptDesManager.decodeContent(author);
            comic.setComicAuthor(author);
        }
        // Stored for the chapter URL builders, which take the comic path from this field.
        mComic = comic;

        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        // Always returns an empty list; parseChapter2 is the method here that builds chapters.
        return new ArrayList<>();
    }

    @Override
    public String getChapterUrl2(String path) {
        // Ignores its argument and builds the index URL from mComic's path, using the same folder
        // rule as getComicUrl. For example, comic path "12345" gives
        // /BookFiles/Html/13/12345/index.html.
        return mSource.getBaseUrl() + "/BookFiles/Html/" + (Integer.parseInt(mComic.getComicPath()) / 1000 + 1) + "/" + mComic.getComicPath() + "/index.html";
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String id) {
        // The chapter index request carries no body parameters.
        return new HashMap<>();
    }

    @Override
    public List<Chapter> parseChapter2(String json, Comic comic) {
        try {
            // Removes a comma that sits just before a closing bracket, so arrays with a trailing
            // comma still parse: "[{..},]" becomes "[{..}]".
            json = json.replaceAll(",]", "]");
            Mapper mapper = JSONKit.toMapper(json);
            String parseChapterListJson = mapper.getString(mSource.getParseChapterList2());
            Mapper parseChapterList = JSONKit.toMapper(parseChapterListJson);
            String chapterListJson = parseChapterList.getString("list");
            Array jsonArray = JSONKit.toArray(chapterListJson);

            int size = jsonArray.size();
            List<Chapter> chapterList = new ArrayList<>();
            // The index is a list of groups, and each group carries its own chapter list; groups
            // without a list member are skipped.
            for (int i = 0; i < size; i++) {
                Mapper groupMapper = jsonArray.getMapper(i);
                String listJson = groupMapper.getString("list");
                if (null == listJson) {
                    continue;
                }
                Array chapterJsonArray = JSONKit.toArray(listJson);
                int chapterJsonSize = chapterJsonArray.size();
                for (int j = 0; j < chapterJsonSize; j++) {
                    Mapper chapterMap = chapterJsonArray.getMapper(j);
                    String hasContent = chapterMap.getString("hasContent");
                    // Keeps only chapters whose hasContent is the string "1". The chapter path
                    // also serves as the chapter id, and the name is run through decodeContent.
                    if (null != hasContent && hasContent.equals(String.valueOf(1))) {
                        String chapterPath = chapterMap.getString(mSource.getParseChapterPath2());
                        String chapterName = chapterMap.getString(mSource.getParseChapterName2());
                        chapterName = CryptDesManager.decodeContent(chapterName);
                        chapterList.add(new Chapter(comic.getSourceType(), comic.getComicId(), chapterPath, chapterName, chapterPath));
                    }
                }
            }
            return chapterList;
        } catch (Exception e) {
            // Any exception discards every chapter gathered so far and returns null.
            return null;
        }
    }

    @Override
    public String getChapterUrl(String chapterPath) {
        // Chapter pages come from the image domain, not the base URL. The folder number and comic
        // folder come from mComic: comic path "12345" and chapter "678" give
        // /BookFiles/Html/13/12345/678.html.
        return mSource.getParesImageDomain() + "/BookFiles/Html/" + (Integer.parseInt(mComic.getComicPath()) / 1000 + 1) + "/" + mComic.getComicPath() + "/" + chapterPath + ".html";
    }

    @Override
    public String getChapterUrl(Chapter chapter) {
        // Same layout as the other overload, but the comic folder comes from the chapter's
        // comicId, which must therefore be numeric; mComic is not read.
        return mSource.getParesImageDomain() + "/BookFiles/Html/" + (Integer.parseInt(chapter.getComicId()) / 1000 + 1) + "/" + chapter.getComicId() + "/" + chapter.getChapterPath() + ".html";
    }

    @Override
    public List<ChapterImage> parseImages(String json, Chapter chapter) {
        // This list is returned even when parsing fails, so callers get an empty list rather than
        // null.
        List<ChapterImage> images = new LinkedList<>();
        try {
            Mapper mapper = JSONKit.toMapper(json);
            String parseChapterImageListJson = mapper.getString(mSource.getParseImageList());
            Mapper parseChapterImageListMapper = JSONKit.toMapper(parseChapterImageListJson);
            String content = parseChapterImageListMapper.getString("content");
            content = CryptDesManager.decodeContent(content);
            // Drops the first and last characters (the array brackets) and every quote, then
            // splits on commas. For example, ["a.jpg","b.jpg"] becomes a.jpg,b.jpg and yields two
            // images. Content shorter than two characters throws here and leaves the list empty.
            content = content.substring(1, content.length() - 1).replace("\"", "");
            String[] imageUrls = content.split(",");
            int nums = imageUrls.length;
            int order = 0;
            for (String imageUrl : imageUrls) {
                // Each image records its zero-based position and the total count nums.
                images.add(new ChapterImage(0L, order++, nums, imageUrl, chapter.getChapterPath(), chapter.getChapterName()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return images;
    }

    @Override
    public String parseContent(String json, Chapter chapter) {
        try {
            Mapper mapper = JSONKit.toMapper(json);
            String parseChapterImageListJson = mapper.getString(mSource.getParseImageList());
            Mapper parseChapterImageListMapper = JSONKit.toMapper(parseChapterImageListJson);
            String content = parseChapterImageListMapper.getString("content");
            content = CryptDesManager.decodeContent(content);
            // Removes ideographic spaces, form feeds and "&nbsp;" and turns "<br/>" into the
            // platform line separator.
            content = content.replace("　", "").replace("\f", "").replace("<br/>", System.lineSeparator()).replace("&nbsp;", "");
            return content;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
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
    public List<TypeBean> getTypeList() {
        List<TypeBean> typeBeans = new ArrayList<>();
        typeBeans.add(new TypeBean("最热榜·男", "man/top/hot"));
        typeBeans.add(new TypeBean("完结榜·男", "man/top/over"));
        typeBeans.add(new TypeBean("推荐榜·男", "man/top/commend"));
        typeBeans.add(new TypeBean("新书榜·男", "man/top/new"));
        typeBeans.add(new TypeBean("评分榜·男", "man/top/vote"));
        typeBeans.add(new TypeBean("收藏榜·男", "man/top/collect"));
        typeBeans.add(new TypeBean("最热榜·女", "lady/top/hot"));
        typeBeans.add(new TypeBean("完结榜·女", "lady/top/over"));
        typeBeans.add(new TypeBean("推荐榜·女", "lady/top/commend"));
        typeBeans.add(new TypeBean("新书榜·女", "lady/top/new"));
        typeBeans.add(new TypeBean("评分榜·女", "lady/top/vote"));
        typeBeans.add(new TypeBean("收藏榜·女", "lady/top/collect"));
        return typeBeans;
    }

    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Mapper dataJsonMapper = JSONKit.toMapper(html);
            String bookListDataJson = dataJsonMapper.getString(mSource.getTypeInfoList());
            Mapper bookListDataMapper = JSONKit.toMapper(bookListDataJson);
            String bookListJson = bookListDataMapper.getString("BookList");
            Array bookListJsonArray = JSONKit.toArray(bookListJson);
            int size = bookListJsonArray.size();
            List<Comic> comicList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Mapper bookMap = bookListJsonArray.getMapper(i);
                String comicId = bookMap.getString(mSource.getTypeInfoCid());
                String comicName = bookMap.getString(mSource.getTypeInfoName());
                String comicCover = "https://imgapixs.pigqq.com/bookfiles/bookimages/" + bookMap.getString(mSource.getTypeInfoCover());
                String comicPath = bookMap.getString(mSource.getTypeInfoComicPath());

                comicName = CryptDesManager.decodeContent(comicName);

                comicList.add(new Comic(mSource.getType(), mSource.getName(), comicId, comicName, comicCover, "", "", "", comicPath, ""));
            }
            return comicList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getAjaxTypeParams(String url, int page) {
        try {
            Pattern pattern = Pattern.compile("/(\\d+)\\.html");
            Matcher matcher = pattern.matcher(url);
            String type = matcher.find() ? matcher.group(1) : "";
            Map<String, String> body = new HashMap<>(2);
            body.put("page", String.valueOf(page));
            body.put("sort", type);
            return body;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Comic> parseAjaxTypeComicList(String html) {
        try {
            Mapper mapper = JSONKit.toMapper(html);
            String dataJson = mapper.getString("datalist");
            if (null == dataJson) {
                return null;
            }
            Array jsonArray = JSONKit.toArray(dataJson);
            int size = jsonArray.size();
            List<Comic> comicList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Mapper m = jsonArray.getMapper(i);
                String comicId = m.getString(mSource.getAjaxTypeInfoComicPath());
                String comicName = m.getString(mSource.getAjaxTypeInfoName());
                String comicCover = m.getString(mSource.getAjaxTypeInfoCover());
                // A non-empty id is wrapped in slashes, so "123" becomes "/123/", and that value
                // serves as both id and path. An empty or null id is kept unchanged.
                if (!StringUtils.isEmpty(comicId)) {
                    comicId = "/" + comicId + "/";
                }
                comicList.add(new Comic(mSource.getType(), mSource.getName(), comicId, comicName, comicCover, "", "", "", comicId, ""));
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns an empty string for a null or empty URL. Otherwise it swaps one fixed image host for
     * another and keeps the rest of the URL.
     */
    private String replaceDomain(String url){
        if(StringUtils.isEmpty(url)){
            return "";
        }
        return url.replace("quapp.yphsy.com","imgapixs.pigqq.com");
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_biquge;
    }
}
