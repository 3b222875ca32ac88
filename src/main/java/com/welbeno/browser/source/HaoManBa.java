/*
 * Turns pages from a second comic site, described by a Source's base URL, URL templates and
 * selectors, into Comic, Chapter and ChapterImage records. Search first checks a caption for the
 * site's no-result text and then reads each dl entry under the list selector; parseComic fills in
 * detail fields. Chapters can come from HTML in parseChapter, which reads the li items of the last
 * matching block. They can also come from a JSON response in parseChapter2, fetched from the
 * getChapterUrl2 URL with the parameters from getChapterUrlBodyPara2. Images are read from each
 * node's img src.
 */
package com.welbeno.browser.source;

import com.blankj.utilcode.util.LogUtils;
import com.welbeno.browser.R;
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

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HaoManBa extends BaseParse {

    public HaoManBa(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String keyword, int page) {
        String url = "";
        // Only page 1 yields a URL; later pages get the empty string.
        if (page == 1) {
            String urlTemplate = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charset = mSource.getCharSet();
            // Any non-empty charset encodes the keyword in it; an encoding error leaves an empty
            // keyword.
            if (null != charset && !charset.isEmpty()){
                try {
                    keyword = URLEncoder.encode(keyword, charset);
                } catch (Exception e){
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
            if (StringUtils.isEmpty(infoList)){
                return null;
            }
            // The list selector and " .caption" form a descendant selector; caption text
            // containing 暂未找到 is taken as no results and gives null.
            String text = body.text(infoList + " .caption");
            if (!StringUtils.isEmpty(text) && text.contains("暂未找到")){
                return null;
            }
            // Each result is a dl element somewhere inside the list block.
            List<Node> list = body.list(infoList  + " dl");
            if (list.isEmpty()){
                return null;
            }
            List<Comic> comicList = new ArrayList<Comic>();
            for (Node bean : list){
                String id = bean.href(mSource.getSearchInfoCid());
                String name = bean.text(mSource.getSearchInfoName());
                String cover = bean.attr(mSource.getSearchInfoCover(), "src");
                String author = bean.text(mSource.getSearchInfoAuthor());
                String updateChapter = bean.text(mSource.getSearchInfoUpdateChapter());
                String path = bean.attr(mSource.getSearchInfoComicPath(), "href");
                String intro = "";
                String updateTime = "";
                if (!StringUtils.isEmpty(author)){
                    // Strips the '作者:' label, so '作者:X' becomes 'X'.
                    author = author.replace("作者:", "");
                }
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
        String cover = body.attr(mSource.getParseInfoCover());
        String author = body.text(mSource.getParseInfoAuthor());
        String updateChapter = body.text(mSource.getParseInfoUpdateChapter());
        String updateTime = body.text(mSource.getParseInfoUpdateTime());
        String intro = body.text(mSource.getParseInfoIntro());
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

        if (!StringUtils.isEmpty(updateTime)){
            // Removes the '最新章节' label from the update time before storing it.
            updateTime = updateTime.replace("最新章节", "");
            comic.setComicUpdateTime(updateTime);
        }
        if (!StringUtils.isEmpty(intro)){
            comic.setComicIntro(intro);
        }
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        List<Chapter> chapterList = new ArrayList<Chapter>();
        Node body = new Node(html);
        String chapterListStr = mSource.getParseChapterList();
        if (StringUtils.isEmpty(chapterListStr)){
            return chapterList;
        }

        // the last matching block holds the full chapter list
        Elements elements = body.get().select(chapterListStr);
        // body.get() exposes the underlying jsoup element so every match can be taken, not just
        // the first.
        int size = elements.size();
        if (size == 0){
            return chapterList;
        }
        // Index size - 1 picks the last match; e.g. two matching blocks give index 1.
        Element element = elements.get(size - 1);
        Node node = new Node(element);
        List<Node> list = node.list("li");
        if (list.isEmpty()){
            return chapterList;
        }
        for (Node bean : list){
            // The chapter's href is used as both its id and its path.
            String id = bean.attr(mSource.getParseChapterPath(), "href");
            String name = bean.text(mSource.getParseChapterName());
            Chapter chapter = new Chapter(comic.getSourceType(), comic.getComicId(), id, name, id);
            chapterList.add(chapter);
        }
        return chapterList;
    }

    @Override
    public List<Chapter> parseChapter2(String html, Comic comic) {
        // Logs the whole raw response at debug level, then logs the entry count below.
        LogUtils.dTag("parse====", html);
        try {
            // The JSON is read in two levels: the field named by getParseChapterList2 is parsed
            // again, and its "list" field holds the chapter array.
            String chapterData = JSONKit.toMapper(html).getString(mSource.getParseChapterList2());
            String result = JSONKit.toMapper(chapterData).getString("list");
            // A missing "list" field gives null, and any JSON error also gives null through the
            // catch below.
            if (null == result){
                return null;
            }
            List<Chapter> chapterList = new ArrayList<Chapter>();
            Array array = JSONKit.toArray(result);
            int size = array.size();
            LogUtils.dTag("parse====", size);
            for (int i = 0; i < size; i++){
                Mapper mapper = array.getMapper(i);
                String path = mapper.getString(mSource.getParseChapterPath2());
                String name = mapper.getString(mSource.getParseChapterName2());
                if (!StringUtils.isEmpty(path)){
                    // A non-empty entry path becomes "/" + comic path + "/" + entry + ".html",
                    // e.g. comic path "abc" and entry "12" give "/abc/12.html"; an empty path is
                    // kept as it is.
                    path = "/" + comic.getComicPath()  + "/" + path + ".html";
                }
                Chapter chapter = new Chapter(comic.getSourceType(), comic.getComicId(), path, name, path);
                chapterList.add(chapter);
            }
            return chapterList;
        } catch (Exception e){
            return null;
        }
    }

    @Override
    public String getChapterUrl2(String comicId) {
        // Unlike HanGuoManHua, only base URL and comicId are joined; no comic path is appended.
        String url = mSource.getBaseUrl() + comicId;
        return url;
    }

    @Override
    public Map<String, Object> getChapterUrlBodyPara2(String comicId) {
        // Request parameters for the JSON chapter call: "id" carries the comicId and "id2" is
        // always 1.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", comicId);
        params.put("id2", 1);
        return params;
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        // A missing selector or no matches return this empty list, not null; an exception returns
        // whatever was added before it.
        List<ChapterImage> imageList = new LinkedList<ChapterImage>();
        try {
            Node body = new Node(html);
            String imageSelector = mSource.getParseImageList();
            if (StringUtils.isEmpty(imageSelector)){
                return imageList;
            }
            List<Node> list = body.list(imageSelector);
            if (list.isEmpty()){
                return imageList;
            }
            int size = list.size();
            int index = 0;
            for (Node bean : list){
                // The src attribute of the first img inside each node is used as the image URL.
                String path = bean.attr("img", "src");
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
    protected void initUrlFilterList() {
        // Adds a single host filter to the inherited filter list.
        filter.add(new UrlFilter("m.pufei.net"));
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_haomanba;
    }
}
