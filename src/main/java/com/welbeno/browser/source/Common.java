/*
 * Adapts a JSON-serving book source to the BaseParse contract, reading keys and URL templates from
 * mSource and passing selected fields through CryptDesManager.decodeContent. Detail and
 * chapter-list addresses are bucketed by numeric id: the id divided by 1000, plus one, forms a
 * folder, so ids must be numeric strings. The mComic field is shared state: parseComic (or
 * setmComic) stores the current comic, and getChapterUrl2 and getChapterUrl(String) read its path,
 * so one of them must run first. Chapters come only from parseChapter2, while parseImages and
 * parseContent decode the same "content" field, as image URLs or as text.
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

public class Common extends BaseParse {
    /**
     * The comic whose detail was last parsed or set; the URL builders read its path.
     */
    private Comic mComic;

    public Common(Source source) {
        init(source);
    }

    @Override
    public Comic getmComic() {
        return mComic;
    }

    @Override
    public void setmComic(Comic comic) {
        mComic = comic;
    }

    @Override
    public String getIconUrl() {
        return mSource.getIconUrl();
    }

    @Override
    public String getSearchUrl(String keyword, int page) {
        // 只有第一页返回搜索地址
        String url = "";
        if (page == 1) {
            // Unlike the HTML source, the search template is used as a full URL with no base URL
            // in front; pages after the first get an empty string.
            url = mSource.getSearchUrl();
            String encode = mSource.getCharSet();
            if (encode != null && !encode.isEmpty()) {
                try {
                    keyword = URLEncoder.encode(keyword, encode);
                } catch (Exception ignore) {
                    keyword = "";
                }
            }
            url = StringUtils.format(url, keyword);
        }
        return url;
    }

    @Override
    public List<Comic> parseSearch(String html) {
        try {
            // The result array sits under the configured key of the top-level JSON object; covers
            // are passed through replaceDomain, which also turns a missing cover into "".
            Mapper mapper = JSONKit.toMapper(html);
            String infoList = mapper.getString(mSource.getSearchInfoList());
            if (infoList == null) {
                return null;
            }
            Array infos = JSONKit.toArray(infoList);
            int length = infos.size();

            List<Comic> comicList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                Mapper info = infos.getMapper(i);
                String comicId = info.getString(mSource.getSearchInfoCid());
                String comicName = info.getString(mSource.getSearchInfoName());
                String comicCover = replaceDomain(info.getString(mSource.getSearchInfoCover()));
                String comicAuthor = info.getString(mSource.getSearchInfoAuthor());
                String updateChapter = info.getString(mSource.getSearchInfoUpdateChapter());
                String comicPath = info.getString(mSource.getSearchInfoComicPath());

                Comic comic = new Comic(mSource.getType() ,mSource.getName(), comicId, comicName,
                        comicCover, comicAuthor, updateChapter, "",comicPath,"");
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getComicUrl(String path) {
        // The path must be a numeric string: "12345" gives folder 12345/1000+1 = 13, so
        // ".../BookFiles/Html/13/12345/info.html". A non-numeric path throws
        // NumberFormatException.
        return mSource.getBaseUrl() + "/BookFiles/Html/" + (Integer.parseInt(path) / 1000 + 1) + "/" + path + "/info.html";
    }

    @Override
    public Comic parseComic(String html, Comic comic) {
        // Detail fields sit under "data"; a reply without it yields null instead of the passed
        // comic.
        String dataJson = JSONKit.toMapper(html).getString("data");
        if (dataJson == null) {
            return null;
        }
        Mapper mapper = JSONKit.toMapper(dataJson);
        String updateName = mapper.getString(mSource.getParseInfoUpdateChapter());
        String updateTime = mapper.getString(mSource.getParseInfoUpdateTime());
        String intro = mapper.getString(mSource.getParseInfoIntro());
        String author = mapper.getString(mSource.getParseInfoAuthor());

        if (!StringUtils.isEmpty(updateName)) {
            comic.setComicUpdateChapterName(updateName);
        }
        if (!StringUtils.isEmpty(updateTime)) {
            comic.setComicUpdateTime(updateTime);
        }
        if (!StringUtils.isEmpty(intro)) {
            // Intro and author arrive encoded and are decoded before storing, while the update
            // fields are stored as received.
            comic.setComicIntro(CryptDesManager.decodeContent(intro));
        }
        if (!StringUtils.isEmpty(author)) {
            comic.setComicAuthor(CryptDesManager.decodeContent(author));
        }

        // Remembered so the chapter URL builders can find the comic's path.
        mComic = comic;
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        // This source's chapter list comes only from the JSON request handled by parseChapter2.
        return new ArrayList<>();
    }

    @Override
    public String getChapterUrl2(String chapterPath) {
        // The argument is ignored; the address is built from mComic, so parseComic or setmComic
        // must have run or this throws.
        return mSource.getBaseUrl() + "/BookFiles/Html/" + (Integer.parseInt(mComic.getComicPath()) / 1000 + 1) + "/" + mComic.getComicPath() + "/index.html";
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String comicId) {
        return new HashMap<>();
    }

    @Override
    public List<Chapter> parseChapter2(String html, Comic info) {
        try {
            // Strips trailing commas before a closing bracket, so "[a,b,]" becomes "[a,b]" and the
            // JSON parser accepts it.
            html = html.replaceAll(",]", "]");
            Mapper mapper = JSONKit.toMapper(html);
            mapper = JSONKit.toMapper(mapper.getString(mSource.getParseChapterList2()));
            Array array = JSONKit.toArray(mapper.getString("list"));
            int length = array.size();

            Chapter chapter;
            List<Chapter> chapters = new ArrayList<>();
            // The outer list groups chapters into sections, each with its own inner "list"; a
            // section without one is skipped.
            for (int i = 0; i < length; i++) {
                mapper = array.getMapper(i);
                String listInfo = mapper.getString("list");
                if (listInfo == null) continue;

                Array subArray = JSONKit.toArray(listInfo);
                int count = subArray.size();
                for (int j = 0; j < count; j++) {
                    mapper = subArray.getMapper(j);
                    String hasContent = mapper.getString("hasContent");
                    // Only entries whose hasContent is the string "1" become chapters; absent or
                    // other values are skipped.
                    if (hasContent == null || !hasContent.equals(String.valueOf(1))) {
                        continue;
                    }

                    String path = mapper.getString(mSource.getParseChapterPath2());
                    String chapterName =  CryptDesManager.decodeContent(mapper.getString(mSource.getParseChapterName2()));
                    chapter = new Chapter(info.getSourceType(),info.getComicId(), path, chapterName, path);
                    chapters.add(chapter);
                }
            }

            return chapters;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getChapterUrl(String chapterPath) {
        // Chapter pages are served from the image domain, not the base URL, and use mComic's path
        // for both the folder bucket and the comic segment.
        return mSource.getParesImageDomain() + "/BookFiles/Html/" + (Integer.parseInt(mComic.getComicPath()) / 1000 + 1) + "/" + mComic.getComicPath() + "/" + chapterPath + ".html";
    }

    @Override
    public String getChapterUrl(Chapter chapter) {
        // Same address as the String overload, but built from the chapter's own comic id, so it
        // does not depend on mComic.
        return mSource.getParesImageDomain() + "/BookFiles/Html/" + (Integer.parseInt(chapter.getComicId()) / 1000 + 1) + "/" + chapter.getComicId() + "/" + chapter.getChapterPath() + ".html";
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        String[] list = null;
        List<ChapterImage> imageList = new LinkedList<>();
        try {
            Mapper mapper = JSONKit.toMapper(html);
            mapper = JSONKit.toMapper(mapper.getString(mSource.getParseImageList()));
            html = mapper.getString("content");

            // 解密
            html = CryptDesManager.decodeContent(html);
            // The decoded text is an array literal: the first and last characters (the brackets)
            // are cut and the quotes removed, so ["a.jpg","b.jpg"] becomes a.jpg,b.jpg and splits
            // into two URLs.
            html = html.substring(1, html.length() - 1).replace("\"", "");
            list = html.split(",");

            int i = 0;
            int count = list.length;
            for (String imgUrl : list) {
                ChapterImage chapterImage = new ChapterImage(0L,i,count,imgUrl,
                        chapter.getChapterPath() , chapter.getChapterName());
                imageList.add(chapterImage);
                i++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // On any failure the exception is printed and the list built so far is returned, possibly
        // empty but never null.
        return imageList;
    }

    @Override
    public String parseContent(String html, Chapter chapter) {
        try {
            Mapper mapper = JSONKit.toMapper(html);
            mapper = JSONKit.toMapper(mapper.getString(mSource.getParseImageList()));
            html = mapper.getString("content");

            // 解密
            html = CryptDesManager.decodeContent(html);
            // Removes full-width spaces, form feeds and &nbsp;, and turns <br/> into platform line
            // breaks for plain-text display.
            return html.replace("\u3000", "")
                    .replace("\f", "")
                    .replace("<br/>", System.lineSeparator())
                    .replace("&nbsp;", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, so null means the content could not be read or decoded.
        return null;
    }

    @Override
    public String getTypePageUrl(String type, int page) {
        try {
            String pageUrl = mSource.getPageUrl();
            String url = StringUtils.format(pageUrl, type, page);
            return url;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> getTypeList() {
        // Twelve fixed ranking lists, six for each audience group, whose paths feed
        // getTypePageUrl.
        ArrayList<TypeBean> list = new ArrayList<>();
        list.add(new TypeBean("最热榜·男","man/top/hot"));
        list.add(new TypeBean("完结榜·男","man/top/over"));
        list.add(new TypeBean("推荐榜·男","man/top/commend"));
        list.add(new TypeBean("新书榜·男","man/top/new"));
        list.add(new TypeBean("评分榜·男","man/top/vote"));
        list.add(new TypeBean("收藏榜·男","man/top/collect"));
        list.add(new TypeBean("最热榜·女","lady/top/hot"));
        list.add(new TypeBean("完结榜·女","lady/top/over"));
        list.add(new TypeBean("推荐榜·女","lady/top/commend"));
        list.add(new TypeBean("新书榜·女","lady/top/new"));
        list.add(new TypeBean("评分榜·女","lady/top/vote"));
        list.add(new TypeBean("收藏榜·女","lady/top/collect"));
        return list;
    }

    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Mapper mapper = JSONKit.toMapper(html);
            html = mapper.getString(mSource.getTypeInfoList());
            // The configured key holds an object whose "BookList" array carries the books.
            Array array = JSONKit.toArray(JSONKit.toMapper(html).getString("BookList"));

            Comic book;
            int count = array.size();
            List<Comic> bookList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                mapper = array.getMapper(i);
                String id = mapper.getString(mSource.getTypeInfoCid());
                String name = mapper.getString(mSource.getTypeInfoName());
                String cover = mapper.getString(mSource.getTypeInfoCover());
                // The reply gives only a file name, so a fixed image host prefix is added.
                cover = "https://imgapixs.pigqq.com/bookfiles/bookimages/" + cover;
                String path = mapper.getString(mSource.getTypeInfoComicPath());

                name = CryptDesManager.decodeContent(name);
                String updateTime = "";

                book = new Comic(mSource.getType() ,mSource.getName(), id, name, cover, "", "",
                        updateTime,path,"");
                bookList.add(book);
            }

            return bookList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Map<String, String> getAjaxTypeParams(String url, int page) {
        try {
            String sort = "";
            // The number before ".html" becomes the sort value: ".../5.html" gives "5"; with no
            // match the sort is empty.
            String patternString = "/(\\d+)\\.html";
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                sort = matcher.group(1); // 返回第一组匹配到的子字符串
            }

            Map<String, String> params = new HashMap<>(2);
            params.put("page", String.valueOf(page));
            params.put("sort", sort);
            return params;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Comic> parseAjaxTypeComicList(String html) {
        try {
            // 获取漫画列表
            Mapper mapper = JSONKit.toMapper(html);
            // The listing sits under a top-level "datalist" key; without it the result is null.
            String dataList = mapper.getString("datalist");
            if (dataList == null) {
                return null;
            }

            Array array = JSONKit.toArray(dataList);
            int length = array.size();
            List<Comic> comicList = new ArrayList<>();
            Comic comic;
            for (int i = 0; i < length; i++) {
                mapper = array.getMapper(i);
                String comicPath = mapper.getString(mSource.getAjaxTypeInfoComicPath());
                String comicName = mapper.getString(mSource.getAjaxTypeInfoName());
                String cover = mapper.getString(mSource.getAjaxTypeInfoCover());
                if(!StringUtils.isEmpty(comicPath)) {
                    // Non-empty paths are wrapped in slashes, e.g. "abc" becomes "/abc/", and the
                    // same value also serves as the comic id.
                    comicPath = "/" + comicPath + "/";
                }
                comic = new Comic(mSource.getType() ,mSource.getName(),comicPath, comicName, cover, "",
                        "", "",comicPath,"");
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null or empty covers become an empty string; otherwise one image host is swapped for another
     * in the URL.
     */
    private String replaceDomain(String cover) {
        if (StringUtils.isEmpty(cover)) {
            return "";
        }
        return cover.replace("quapp.yphsy.com", "imgapixs.pigqq.com");
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_biquge;
    }
}
