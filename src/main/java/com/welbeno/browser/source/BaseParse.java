/*
 * Base class for per-site parsers: it holds the site's Source record, the comic being shown and a
 * list of host filters, and gives a default for every hook. Subclasses call init from their
 * constructor, which stores the source and then calls initUrlFilterList so they can add filters.
 * Unless overridden, each hook returns null, an empty string, 0 or its argument unchanged. isHere
 * and getComicId walk the filters to recognise a link and pull the comic id out of its path.
 */
package com.welbeno.browser.source;

import android.net.Uri;

import com.welbeno.browser.application.App;
import com.welbeno.browser.bean.TypeBean;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.parser.UrlFilter;
import com.welbeno.browser.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class BaseParse
{
    // 主程序正在显示的comic
    protected Comic mComic;
    // 数据库中该漫画源的信息
    protected Source mSource;

    // 过滤器列表
    protected List<UrlFilter> filter = new ArrayList<>();

    public Comic getmComic() {
        return mComic;
    }

    public void setmComic(Comic mComic) {
        this.mComic = mComic;
    }

    protected void init(Source source) {
        mSource = source;
        // The source is set first so that filter setup in a subclass can read it.
        initUrlFilterList();
    }

    protected void initUrlFilterList() {

    }

    public Source getSource() {
        return mSource;
    }

    protected String[] buildUrl(String url, String[] bases) {
        if (bases != null) {
            String[] result = new String[bases.length];
            int index = 0;
            while (index != bases.length) {
                result[index] = bases[index].concat(url);
                ++index;
            }
            return result;
        }
        return null;
    }

    protected boolean isFinish(String link) {
        // True when the text holds any of the three completion markers (simplified Chinese,
        // English or traditional Chinese); null gives false.
        return (link != null && (link.contains("完结") || link.contains("Completed") || link.contains("完結")));
    }

    public Headers getHeader(String link) {
        // Both overloads ignore their argument and defer to the no-argument version, so a subclass
        // that overrides only getHeader() changes all three.
        return getHeader();
    }

    public Headers getHeader(List<ChapterImage> list) {
        return getHeader();
    }

    // 根据不同的漫画源，给出不同的 header
    public Headers getHeader() {
        return null;
    }

    // 获取程序的 user-agent
    public String getUserAgent() {
        return App.userAgent;
    }

    public boolean isHere(Uri uri) {
        boolean result = false;
        for (UrlFilter url : filter) {
            result |= uri.getHost().indexOf(url.Filter) != -1;
        }
        return result;
    }

    public String getComicId(Uri uri) {
        for (UrlFilter url : filter) {
            // The first filter whose string occurs in the host wins: its regex is applied to the
            // path and the configured group returned; a host matching no filter gives null.
            if (uri.getHost().indexOf(url.Filter) != -1) {
                return StringUtils.match(url.Regex, uri.getPath(), url.Group);
            }
        }
        return null;
    }

    public String getChapterUrl(Chapter chapter) {
        return "";
    }

    // 获取对应章节的链接
    public String getChapterUrl(String chapterUrl) {
        return chapterUrl;
    }

    public String getChapterUrl2(String chapterUrl) {
        return chapterUrl;
    }

    public String getComicUrl(String comicUrl) {
        return comicUrl;
    }

    public String getSearchUrl(String key, int page) {
        return null;
    }

    public List<Comic> parseSearch(String html) {
        return null;
    }

    public Comic parseComic(String html, Comic comic) {
        return null;
    }

    public List<Chapter> parseChapter(String html, Comic comic) {
        return null;
    }

    public List<Chapter> parseChapter2(String html, Comic comic) {
        return null;
    }

    public int parseChapterCount(String html) {
        return 0;
    }

    public int parseChapter2Count(String html) {
        return 0;
    }

    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        return null;
    }

    public List<ChapterImage> parseImagesWebview(String html) {
        return null;
    }

    public String parseContent(String html, Chapter chapter) {
        return null;
    }

    public Request getChapterRequest(String url, String refer) {
        return null;
    }

    public Map<String, Object> getChapterUrlBodyPara2(String url) {
        return null;
    }

    public int getIcon() {
        return 0;
    }

    public String getIconUrl() {
        return "";
    }

    public String getTypePageUrl(String type, int page) {
        return null;
    }

    public List<TypeBean> parseTypeList(String html) {
        return null;
    }

    public List<Comic> parseTypeComicList(String html) {
        return null;
    }

    public List<TypeBean> getTypeList() {
        return null;
    }

    public Map<String, String> getAjaxTypeParams(String url, int page) {
        return null;
    }

    public List<Comic> parseAjaxTypeComicList(String html) {
        return null;
    }

    public String parseCheck(String key) {
        return null;
    }

    public Request getCheckRequest(String key) {
        return null;
    }

    public String parseLazy(String url, String html) {
        return null;
    }

    public Request getLazyRequest(String url) {
        return null;
    }
}
