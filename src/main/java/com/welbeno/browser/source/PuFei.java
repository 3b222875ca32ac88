/*
 * Binds another Source-configured manga site to BaseParse. Search, detail and chapter pages are
 * parsed from HTML with Node selectors taken from mSource, and every page URL is the base URL plus
 * a path. Image lists come from a page fragment located by regex, passed through
 * DecryptionUtils.base64Decrypt and then evalDecrypt, and split into paths that are prefixed with
 * the image domain. initUrlFilterList registers a single UrlFilter.
 */
package com.welbeno.browser.source;

import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.parser.UrlFilter;
import com.welbeno.browser.soup.Node;
import com.welbeno.browser.utils.DecryptionUtils;
import com.welbeno.browser.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 扑飞漫画
 */
public class PuFei extends BaseParse {

    public PuFei(Source source) {
        init(source);
    }

    @Override
    public String getSearchUrl(String keyword, int page) {
        String url = "";
        // Only page 1 builds a URL; other pages get an empty string. When a charset is set, the
        // keyword is encoded in it.
        if (page == 1) {
            // The search template is appended to the base URL before the keyword is formatted into
            // it.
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
        // Returns null when the list selector is unset or matches nothing. It returns an empty
        // list if every entry is skipped for lacking a cid link.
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
            // The comic id is taken from segment 1 of the first matching link's href. An entry
            // without such a link is skipped.
            List<Node> links = e.list(mSource.getSearchInfoCid());
            if (links.isEmpty()) {
                continue;
            }
            String comicCid = links.get(0).hrefWithSplit(1);
            String comicName = e.text(mSource.getSearchInfoName());
            // The cover is read from the data-src attribute rather than src.
            String comicCover = e.attr(mSource.getSearchInfoCover(), "data-src");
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
        Node document = new Node(doc);
        String comicName = document.text(mSource.getParseInfoName());
        String comicCover = document.attr(mSource.getParseInfoCover(), "src");
        String comicAuthor = document.text(mSource.getParseInfoAuthor());
        String comicUpdateChapterName = document.text(mSource.getParseInfoUpdateChapter());
        String comicUpdateTime = document.text(mSource.getParseInfoUpdateTime());
        String comicIntro = document.text(mSource.getParseInfoIntro());
        // Every field is overwritten unconditionally, so a selector that matches nothing replaces
        // a value carried over from the search result with whatever text or attr gives for no
        // match.
        comic.setComicName(comicName);
        comic.setComicAuthor(comicAuthor);
        comic.setComicCover(comicCover);
        comic.setComicUpdateChapterName(comicUpdateChapterName);
        comic.setComicUpdateTime(comicUpdateTime);
        comic.setComicIntro(comicIntro);
        return comic;
    }

    @Override
    public List<Chapter> parseChapter(String doc, Comic comic) {
        // Returns an empty list, never null, when the selector is unset or matches nothing.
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
            // The chapter id comes from hrefWithSplit(2) on the entry node itself, while the
            // stored path is the href of the child matched by the chapter-path selector.
            String chapterId = e.hrefWithSplit(2);
            list.add(new Chapter(comic.getSourceType(), comic.getComicId(), chapterId, title, path));
        }
        return list;
    }


    @Override
    public List<ChapterImage> parseImages(String doc, Chapter chapter) {
        List<ChapterImage> chapterImageList = new LinkedList<>();
        // The image-list setting is a regular expression whose group 1 holds the encoded data; no
        // match leaves the list empty.
        String data = StringUtils.match(mSource.getParseImageList(), doc, 1);
        if (data != null) {
            try {
                String encrypt = DecryptionUtils.base64Decrypt(data);
                String decrypt = DecryptionUtils.evalDecrypt(encrypt);
                // The decoded text is a comma-separated path list. Each path gets the image domain
                // prefixed, plus its index and the total count, so three paths give indices 0 to 2
                // with size 3.
                String[] paths = decrypt.split(",");
                int size = paths.length;
                for (int i = 0; i < size; i++) {
                    ChapterImage image = new ChapterImage(0L, i, size, mSource.getParesImageDomain() + paths[i], chapter.getChapterPath(), chapter.getChapterName());
                    chapterImageList.add(image);
                }
            }
            catch (Exception e) {
                // A decoding failure is printed, and the method returns the images collected so
                // far, which is none if it fails before the loop.
                e.printStackTrace();
            }
        }
        return chapterImageList;
    }

    @Override
    protected void initUrlFilterList() {
        // Registers one host filter for this source.
        filter.add(new UrlFilter("m.pufei.net"));
    }

}
