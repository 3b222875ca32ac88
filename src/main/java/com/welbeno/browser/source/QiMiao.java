/*
 * Binds a Source-configured manga site to BaseParse. It reads search, detail and chapter HTML
 * through Node selectors from mSource and builds page URLs as the base URL plus a path. The image
 * route extracts one regex group of quoted, comma-separated paths and optionally rewrites parts of
 * that text with replacement rules from the source. It then strips quotes and backslashes and
 * prefixes each path with the image domain. Detail parsing keeps existing comic fields when a
 * selector yields nothing.
 */
package com.welbeno.browser.source;

import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.parser.UrlFilter;
import com.welbeno.browser.soup.Node;
import com.welbeno.browser.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 奇妙漫画
 */
public class QiMiao extends BaseParse {

    public QiMiao(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String keyword, int page) {
        String url = "";
        // Only page 1 builds a URL; other pages get an empty string. When a charset is set, the
        // keyword is encoded in it.
        if (page == 1) {
            url = mSource.getBaseUrl() + mSource.getSearchUrl();
            String enCode = mSource.getCharSet();
            if (enCode != null && !enCode.isEmpty()) {
                try {
                    keyword = URLEncoder.encode(keyword, enCode);
                }
                catch (Exception e) {
                    // A failed encoding leaves an empty keyword rather than aborting URL building.
                    keyword = "";
                }
            }
            url = StringUtils.format(url, keyword);
        }
        return url;
    }

    @Override
    public List<Comic> parseSearch(String doc) {
        // Returns null on an unset selector or no matches; otherwise it builds one Comic per
        // entry, with the cid taken from Node.href on the cid selector.
        Node document = new Node(doc);
        String listSelector = mSource.getSearchInfoList();
        if (StringUtils.isEmpty(listSelector)) {
            return null;
        }
        List<Node> nodes = document.list(listSelector);
        if (nodes.isEmpty()) {
            return null;
        }
        List<Comic> list = new ArrayList<>();
        for (Node e : nodes) {
            String comicCid = e.href(mSource.getSearchInfoCid());
            String comicName = e.text(mSource.getSearchInfoName());
            String comicCover = e.attr(mSource.getSearchInfoCover(), "src");
            String comicAuthor = e.text(mSource.getSearchInfoAuthor());
            String comicUpdateChapterName = e.text(mSource.getSearchInfoUpdateChapter());
            String comicPath = e.attr(mSource.getSearchInfoComicPath(), "href");
            list.add(new Comic(mSource.getType(), mSource.getName(), comicCid, comicName, comicCover, comicAuthor, comicUpdateChapterName, "", comicPath, ""));
        }
        return list;
    }

    @Override
    public String getComicUrl(String comicPath) {
        return mSource.getBaseUrl() + comicPath;
    }

    @Override
    public String getChapterUrl(String chapterPath) {
        return mSource.getBaseUrl() + chapterPath;
    }

    @Override
    public Comic parseComic(String doc, Comic comic) {
        // Fields change only when the page gives non-empty text, so data from the search result
        // survives missing nodes.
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
        if (!StringUtils.isEmpty(comicUpdateChapterName))
            comic.setComicUpdateChapterName(comicUpdateChapterName);
        if (!StringUtils.isEmpty(comicUpdateTime))
            comic.setComicUpdateTime(comicUpdateTime);
        if (!StringUtils.isEmpty(comicIntro))
            comic.setComicIntro(comicIntro);
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String doc, Comic comic) {
        // Returns an empty list, never null, for an unset selector or no matches. The chapter id
        // comes from hrefWithSplit(2) on the entry node, and the path from the child link's href.
        List<Chapter> list = new ArrayList<>();
        Node document = new Node(doc);
        String chapterList = mSource.getParseChapterList();
        if (StringUtils.isEmpty(chapterList)) {
            return list;
        }
        List<Node> nodes = document.list(chapterList);
        if (nodes.isEmpty()) {
            return list;
        }
        for (Node e : nodes) {
            String path = e.attr(mSource.getParseChapterPath(), "href");
            String title = e.text(mSource.getParseChapterName());
            String chapterId = e.hrefWithSplit(2);
            list.add(new Chapter(comic.getSourceType(), comic.getComicId(), chapterId, title, path));
        }
        return list;
    }


    @Override
    public List<ChapterImage> parseImages(String doc, Chapter chapter) {
        List<ChapterImage> chapterImageList = new LinkedList<>();
        try {
            // Group 1 of the configured regex holds the raw path list; a missing or empty match
            // produces no images.
            String data = StringUtils.match(mSource.getParseImageList(), doc, 1);
            if (!StringUtils.isEmpty(data)) {
                if (!StringUtils.isEmpty(mSource.getParesImageDomainReplace())) {
                    // Replacement rules take the form from,to;from,to and are applied in order to
                    // the whole text, each replacing every occurrence: rule a,b turns /a/1.jpg
                    // into /b/1.jpg. A rule without a comma makes replace[1] throw, which the
                    // catch turns into an empty list.
                    String[] replaces = mSource.getParesImageDomainReplace().split(";");
                    int len = replaces.length;
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            String[] replace = replaces[i].split(",");
                            data = data.replace(replace[0], replace[1]);
                        }
                    }
                }
                String[] paths = data.split(",");
                int size = paths.length;
                for (int i = 0; i < size; i++) {
                    // Quotes and backslashes are removed from each piece, so a quoted piece
                    // written as \/ch1\/1.jpg becomes /ch1/1.jpg before the domain is prefixed.
                    String path = paths[i].replace("\"", "").replace("\\", "");
                    ChapterImage image = new ChapterImage(0L, i, size, mSource.getParesImageDomain() + path, chapter.getChapterPath(), chapter.getChapterName());
                    chapterImageList.add(image);
                }
            }
        }
        catch (Exception e) {
            // Failures are printed, and the method returns the images gathered before the failure.
            e.printStackTrace();
        }
        return chapterImageList;
    }

    @Override
    protected void initUrlFilterList() {
        // Registers one host filter for this source.
        filter.add(new UrlFilter("m.pufei.net"));
    }

}
