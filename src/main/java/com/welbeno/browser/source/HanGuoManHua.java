/*
 * Turns pages from one comic site, described by a Source's base URL, URL templates and selectors,
 * into Comic, Chapter and ChapterImage records. Search and category listings give bare Comic
 * entries, and parseComic then fills in detail fields from the comic page. parseComic also stores
 * its comic in mComic, which getChapterUrl2 reads for the comic path, so parseComic must run
 * before getChapterUrl2. Chapters come from the HTML list in parseChapter, while parseChapter2
 * returns null. Image URLs are read from the data-original attribute of each list node's img.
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HanGuoManHua extends BaseParse {

    /**
     * Comic last passed to parseComic; it stays null until parseComic runs, and getChapterUrl2
     * dereferences it.
     */
    private Comic mComic;

    public HanGuoManHua(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String keyword, int page) {
        String url = "";
        // Only page 1 yields a URL; any later page returns the empty string, so search results are
        // never paged.
        if (page == 1) {
            String urlTemplate = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charset = mSource.getCharSet();
            // Any non-empty charset encodes the keyword in the charset named; with no charset the
            // keyword is inserted raw.
            if (null != charset && !charset.isEmpty()){
                try {
                    keyword = URLEncoder.encode(keyword, charset);
                } catch (Exception e){
                    // A charset name the encoder rejects leaves an empty keyword rather than the
                    // raw one.
                    keyword = "";
                }
            }
            url = StringUtils.format(urlTemplate, keyword);
        }
        return url;
    }

    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node body = new Node(html);
            String infoList = mSource.getSearchInfoList();
            // A missing list selector, no matching nodes or any parse exception all give null
            // rather than an empty list.
            if (StringUtils.isEmpty(infoList)){
                return null;
            }
            List<Node> list = body.list(infoList);
            if (list.isEmpty()){
                return null;
            }
            List<Comic> comicList = new ArrayList<Comic>();
            for (Node bean : list){
                String id = bean.href(mSource.getSearchInfoCid());
                String name = bean.text(mSource.getSearchInfoName());
                // The cover is taken from the data-original attribute, not src.
                String cover = bean.attr(mSource.getSearchInfoCover(), "data-original");
                String author = bean.text(mSource.getSearchInfoAuthor());
                String updateChapter = bean.text(mSource.getSearchInfoUpdateChapter());
                String path = bean.attr(mSource.getSearchInfoComicPath(), "href");
                String intro = "";
                String updateTime = "";
                // Update time and intro are always empty here because the search page is not read
                // for them.
                Comic comic = new Comic(mSource.getType(), mSource.getName(), id, name, cover, author, updateChapter, updateTime, path, intro);
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public String getComicUrl(String path) {
        // Base URL and path are joined with no separator added, so the path must carry its own
        // leading separator if the base has none.
        return mSource.getBaseUrl() + path;
    }

    @Override
    public String getChapterUrl(String path) {
        return mSource.getBaseUrl() + path;
    }

    @Override
    public Comic parseComic(String html, Comic comic) {
        Node body = new Node(html);
        String name = body.text(mSource.getParseInfoName());
        String cover = body.attr(mSource.getParseInfoCover(), "src");
        String author = body.text(mSource.getParseInfoAuthor());
        String updateChapter = body.text(mSource.getParseInfoUpdateChapter());
        String updateTime = body.text(mSource.getParseInfoUpdateTime());
        String intro = body.text(mSource.getParseInfoIntro());
        // Each field is overwritten only when the detail page gave non-empty text, so values from
        // the search listing survive a selector that matches nothing.
        if (!StringUtils.isEmpty(name)){
            comic.setComicName(name);
        }
        if (!StringUtils.isEmpty(author)){
            comic.setComicAuthor(author);
        }
        if (!StringUtils.isEmpty(cover)){
            comic.setComicCover(cover);
        }
        if (!StringUtils.isEmpty(updateChapter)){
            comic.setComicUpdateChapterName(updateChapter);
        }
        // Sets the update chapter again, this time with the '最新：' label removed, so '最新：第10话' is
        // stored as '第10话'.
        if (!StringUtils.isEmpty(updateChapter)){
            updateChapter = updateChapter.replace("最新：", "");
            comic.setComicUpdateChapterName(updateChapter);
        }

        if (!StringUtils.isEmpty(updateTime)){
            comic.setComicUpdateTime(updateTime);
        }
        if (!StringUtils.isEmpty(intro)){
            comic.setComicIntro(intro);
        }
        // Kept for getChapterUrl2, which needs this comic's path.
        mComic = comic;
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        // Unlike parseSearch, a missing selector or no matches give an empty list, not null.
        List<Chapter> chapterList = new ArrayList<Chapter>();
        Node body = new Node(html);
        String chapterListStr = mSource.getParseChapterList();
        if (StringUtils.isEmpty(chapterListStr)){
            return chapterList;
        }

        List<Node> list = body.list(chapterListStr);
        if (list.isEmpty()){
            return chapterList;
        }
        for (Node bean : list){
            String name = bean.text(mSource.getParseChapterName());
            String path = bean.attr(mSource.getParseChapterPath(), "href");
            // The chapter's href serves as both id and path, so two chapters with the same href
            // get the same id.
            String id = path;
            Chapter chapter = new Chapter(comic.getSourceType(), comic.getComicId(), id, name, path);
            chapterList.add(chapter);
        }
        return chapterList;
    }

    @Override
    public List<Chapter> parseChapter2(String html, Comic comic) {
        return null;
    }

    @Override
    public String getChapterUrl2(String comicId) {
        // Joins base URL, comicId and the stored comic's path with no separators, e.g. base "B",
        // id "I" and path "P" give "BIP".
        String url = mSource.getBaseUrl() + comicId + mComic.getComicPath();
        return url;
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String comicId) {
        return new HashMap<String, Object>();
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        // An exception after some images were added returns the partial list; no matching nodes
        // returns null instead.
        List<ChapterImage> imageList = new LinkedList<ChapterImage>();
        try {
            Node body = new Node(html);
            List<Node> list = body.list(mSource.getParseImageList());
            if (list.isEmpty()){
                return null;
            }
            int size = list.size();
            int index = 0;
            for (Node bean : list){
                // The selector "img" is fixed here rather than taken from the Source.
                String path = bean.attr("img", "data-original");
                // Each image records its zero-based position and the total count, so three nodes
                // give indices 0, 1 and 2, each with size 3.
                ChapterImage image = new ChapterImage(0L, index, size, path, chapter.getChapterPath(), chapter.getChapterName());
                imageList.add(image);
                index ++;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return imageList;
    }

    @Override
    public String getTypePageUrl(String type, int page) {
        String url = "";
        try {
            // The page URL template is filled with the type code, then the page number; a
            // formatting exception yields null, not the empty string.
            url = StringUtils.format(mSource.getPageUrl(), type, page);
        } catch (Exception e){
            url = null;
        }
        return url;
    }

    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node body = new Node(html);
            String infoList = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(infoList)){
                return null;
            }
            List<Node> list = body.list(infoList);
            if (list.isEmpty()){
                return null;
            }
            List<Comic> comicList = new ArrayList<Comic>();
            for (Node bean : list){
                String id = bean.href(mSource.getTypeInfoCid());
                String name = bean.text(mSource.getTypeInfoName());
                String cover = bean.attr(mSource.getTypeInfoCover(), "data-original");
                // The id is also passed as the comic path, and author, update chapter, update time
                // and intro are left empty.
                Comic comic = new Comic(mSource.getType(), mSource.getName(), id, name, cover, "","" ,"", id, "");
                comicList.add(comic);
            }
            return comicList;
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_hanguomanhua;
    }

    @Override
    public List<TypeBean> getTypeList() {
        ArrayList<TypeBean> list = new ArrayList<TypeBean>();
        // The codes "-1", "0" and "1" are what getTypePageUrl receives as its type argument.
        list.add(new TypeBean("全部", "-1"));
        list.add(new TypeBean("连载中", "0"));
        list.add(new TypeBean("已完结", "1"));
        return list;
    }
}
