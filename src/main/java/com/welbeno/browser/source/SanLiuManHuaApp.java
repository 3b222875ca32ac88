/*
 * Adapts one comic source whose responses are JSON to the BaseParse contract. Search and category
 * results become Comic objects, and a comic's detail JSON fills in an existing Comic. Chapter and
 * image lists are read from nested JSON, using field keys taken from the Source passed to the
 * constructor, and several text fields go through CryptDesManager.decodeContent before use. Comic,
 * chapter and page URLs put numeric ids into folders numbered id / 1000 + 1. parseComic stores its
 * Comic in mComic, which getChapterUrl2 and getChapterUrl read, so one of parseComic or setmComic
 * must run before those two.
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

public class SanLiuManHuaApp extends BaseParse {

    /**
     * Comic most recently handed to parseComic or setmComic. Its comic path is the folder id used
     * by getChapterUrl2 and getChapterUrl.
     */
    private Comic mComic;

    /**
     * init stores the source into the inherited mSource. Every method below reads its keys and
     * URLs from it.
     */
    public SanLiuManHuaApp(Source source) {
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

    /**
     * 获取搜索时的url
     */
    @Override
    public String getSearchUrl(String kw, int page) {
        // Only page 1 yields a URL. Every other page gets an empty string, so this source has one
        // page of search results.
        String url = "";
        if (page == 1) {
            String urlTemplate = mSource.getSearchUrl();
            String charset = mSource.getCharSet();
            // When the source sets any charset, the keyword is encoded in it. If encoding throws,
            // the keyword becomes empty rather than the call failing.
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
        // Any exception while reading the JSON, or a missing list key, makes the result null
        // rather than an empty list.
        List<Comic> comics = null;
        try {
            Mapper result = JSONKit.toMapper(bodyString);

            String mangas = result.getString(mSource.getSearchInfoList());
            if (mangas == null) {
                return null;
            }
            Array mangasA = JSONKit.toArray(mangas);
            comics = new ArrayList<>();

            int size = mangasA.size();
            for (int i = 0; i < size; i++) {
                Mapper mangasM = mangasA.getMapper(i);
                String comicId = mangasM.getString(mSource.getSearchInfoCid());
                // The id serves as the comic URL and is later turned into a full address by
                // getComicUrl. The intro and the update time stay empty because a search hit does
                // not carry them.
                String comicUrl = comicId;
                String comicTitle = mangasM.getString(mSource.getSearchInfoName());
                String comicImg = mangasM.getString(mSource.getSearchInfoCover());
                String comicAuthor = mangasM.getString(mSource.getSearchInfoAuthor());
                String comicUpdateChapterName = mangasM.getString(mSource.getSearchInfoUpdateChapter());
                String comicPath = mangasM.getString(mSource.getSearchInfoComicPath());
                String comicIntro = "";
                String sourceName = mSource.getName();
                String sourceType = mSource.getType();
                Comic comic = new Comic(sourceType, sourceName, comicUrl, comicTitle,
                        comicImg, comicAuthor, comicUpdateChapterName, "",
                        comicPath, comicIntro);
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
        // The numeric id picks a folder numbered id / 1000 + 1. For example, "12345" gives 12 + 1
        // = 13, so the URL is base + "/BookFiles/Html/13/12345/info.html". A non-numeric id throws
        // NumberFormatException, which is not caught here.
        return mSource.getBaseUrl() + "/BookFiles/Html/" + (Integer.parseInt(comicUrl) / 1000 + 1) + "/" + comicUrl + "/info.html";
    }

    /**
     * 解析漫画信息
     */
    @Override
    public Comic parseComic(String bodyString, Comic comicBean) {
        // Not wrapped in try, so malformed JSON throws to the caller. A missing "data" key returns
        // null and leaves mComic unchanged.
        Mapper result = JSONKit.toMapper(bodyString);

        String mangas = result.getString("data");
        if (mangas == null) {
            return null;
        }
        Mapper datas = JSONKit.toMapper(mangas);

        String comicUpdateChapterName = datas.getString(mSource.getParseInfoUpdateChapter());
        String comicUpdateTime = datas.getString(mSource.getParseInfoUpdateTime());
        String comicIntro = datas.getString(mSource.getParseInfoIntro());
        String comicAuthor = datas.getString(mSource.getParseInfoAuthor());

        // Only non-empty values overwrite the existing bean, so fields filled from search results
        // survive when the detail page lacks them. The intro and the author are decoded. The
        // update chapter name and the update time are stored as they arrive.
        if (!StringUtils.isEmpty(comicUpdateChapterName)) {
            comicBean.setComicUpdateChapterName(comicUpdateChapterName);
        }
        if (!StringUtils.isEmpty(comicUpdateTime)) {
            comicBean.setComicUpdateTime(comicUpdateTime);
        }
        if (!StringUtils.isEmpty(comicIntro)) {
            comicBean.setComicIntro(CryptDesManager.decodeContent(comicIntro));
        }
        if (!StringUtils.isEmpty(comicAuthor)) {
            comicBean.setComicAuthor(CryptDesManager.decodeContent(comicAuthor));
        }

        mComic = comicBean;
        return comicBean;
    }

    /**
     * 解析章节列表
     */
    @Override
    public List<Chapter> parseChapter(String bodyString, Comic comicBean) {
        // Always returns a new empty list. This source's chapters come from parseChapter2.
        return new ArrayList<>();
    }

    @Override
    public String getChapterUrl2(String comicUrl) {
        // The argument is ignored. The folder comes from mComic's comic path, so a path of "2500"
        // gives 2 + 1 = 3 and base + "/BookFiles/Html/3/2500/index.html".
        return mSource.getBaseUrl() + "/BookFiles/Html/" + (Integer.parseInt(mComic.getComicPath()) / 1000 + 1) + "/" + mComic.getComicPath() + "/index.html";
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String url) {
        // No body parameters are needed for the chapter request, so an empty map is returned.
        return new HashMap<>();
    }

    @Override
    public List<Chapter> parseChapter2(String bodyString, Comic comicBean) {
        try {
            Mapper root = JSONKit.toMapper(bodyString);
            String data = root.getString(mSource.getParseChapterList2());
            Mapper result = JSONKit.toMapper(data);

            // The payload holds a "list" of volumes. Only the first volume's own "list" is read,
            // so chapters in any later volume are not returned.
            Array volumes = JSONKit.toArray(result.getString("list"));
            Mapper firstVolume = volumes.getMapper(0);
            String mangas = firstVolume.getString("list");
            if (mangas == null) {
                return null;
            }
            Array mangasA = JSONKit.toArray(mangas);
            List<Chapter> chapters = new ArrayList<>();

            int size = mangasA.size();
            for (int i = 0; i < size; i++) {
                Mapper mangasM = mangasA.getMapper(i);
                String hasContent = mangasM.getString("hasContent");
                // Entries whose "hasContent" is absent or is anything other than the string "1"
                // are skipped.
                if (hasContent == null || !hasContent.equals(String.valueOf(1))) {
                    continue;
                }
                // The same path value becomes both the chapter URL and the chapter path.
                // getChapterUrl later wraps it into a full address.
                String chapterUrl = mangasM.getString(mSource.getParseChapterPath2());
                String chapterTitle = CryptDesManager.decodeContent(mangasM.getString(mSource.getParseChapterName2()));
                Chapter chapter = new Chapter(comicBean.getSourceType(),
                        comicBean.getComicId(), chapterUrl, chapterTitle,
                        chapterUrl);
                chapters.add(chapter);
            }
            return chapters;
        } catch (Exception e) {
        }

        // Reached when any step above throws. The caller then gets null instead of a partial list.
        return null;
    }

    @Override
    public String getChapterUrl(String chapterUrl) {
        // Uses the image domain, not the base URL. With comic path "2500" and chapter "88", the
        // result is domain + "/BookFiles/Html/3/2500/88.html".
        return mSource.getParesImageDomain() + "/BookFiles/Html/" + (Integer.parseInt(mComic.getComicPath()) / 1000 + 1) + "/" + mComic.getComicPath() + "/" + chapterUrl + ".html";
    }

    @Override
    public List<ChapterImage> parseImages(String stringBody, Chapter chapterBean) {
        List<ChapterImage> imagesUrl = new LinkedList<>();

        try {
            Mapper root = JSONKit.toMapper(stringBody);
            String data = root.getString(mSource.getParseImageList());
            Mapper result = JSONKit.toMapper(data);

            String encoded = result.getString("content");
            // The decoded content is treated as a bracketed list of quoted URLs. Trimming the
            // first and last characters and then removing quotes turns ["a.jpg","b.jpg"] into
            // a.jpg,b.jpg, which is split into two entries. Decoded content of "[]" leaves an
            // empty string, and splitting that yields one empty entry.
            String content = CryptDesManager.decodeContent(encoded);
            content = content.substring(1, content.length() - 1);
            content = content.replace("\"", "");
            String[] urls = content.split(",");
            int size = urls.length;
            for (int i = 0; i < size; i++) {
                // Each image records its index i and the total size, plus the chapter path and
                // name. On an exception the images added so far are returned, which is an empty
                // list if the failure came before the loop.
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
            // The template receives the type id and the page number in that order. Any exception
            // from formatting returns null.
            return StringUtils.format(urlTemplate, typeId, page);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<TypeBean> getTypeList() {
        // Fixed category list with fourteen entries, not fetched from the site. The ids jump from
        // 9 to 22.
        List<TypeBean> list = new ArrayList<>();
        list.add(new TypeBean("全部", "1"));
        list.add(new TypeBean("女生", "2"));
        list.add(new TypeBean("爆笑", "3"));
        list.add(new TypeBean("热血", "4"));
        list.add(new TypeBean("冒险", "5"));
        list.add(new TypeBean("恐怖", "6"));
        list.add(new TypeBean("科幻", "7"));
        list.add(new TypeBean("魔幻", "8"));
        list.add(new TypeBean("玄幻", "9"));
        list.add(new TypeBean("校园", "22"));
        list.add(new TypeBean("后宫", "23"));
        list.add(new TypeBean("萌系", "24"));
        list.add(new TypeBean("都市", "25"));
        list.add(new TypeBean("恋爱", "26"));
        return list;
    }

    /**
     * 解析分类结果列表
     */
    @Override
    public List<Comic> parseTypeComicList(String bodyString) {
        List<Comic> comics = null;
        try {
            // The category payload sits under the configured key and holds a "BookList" array.
            // Only titles are decoded, and covers and paths are stored as they arrive.
            Mapper root = JSONKit.toMapper(bodyString);
            String result = root.getString(mSource.getTypeInfoList());
            Mapper dataMapper = JSONKit.toMapper(result);

            String mangas = dataMapper.getString("BookList");
            Array mangasA = JSONKit.toArray(mangas);
            comics = new ArrayList<>();

            int size = mangasA.size();
            for (int i = 0; i < size; i++) {
                Mapper mangasM = mangasA.getMapper(i);
                String comicId = mangasM.getString(mSource.getTypeInfoCid());
                String comicTitle = mangasM.getString(mSource.getTypeInfoName());
                String comicImg = mangasM.getString(mSource.getTypeInfoCover());
                String comicPath = mangasM.getString(mSource.getTypeInfoComicPath());
                comicTitle = CryptDesManager.decodeContent(comicTitle);

                String comicUrl = comicId;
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
            e.printStackTrace();
            return null;
        }
        return comics;
    }

    @Override
    public Map<String, String> getAjaxTypeParams(String typeUrl, int page) {
        try {
            // The digits just before ".html" become the sort value. For example, "/list/7.html" on
            // page 3 gives {page=3, sort=7}. When nothing matches, sort is empty. A null URL
            // throws inside the try and returns null.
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
                // A non-empty path is wrapped in slashes, so "abc" becomes "/abc/". The same value
                // is also used as the comic path.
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
        return R.mipmap.ic_source_sanliu;
    }

}
