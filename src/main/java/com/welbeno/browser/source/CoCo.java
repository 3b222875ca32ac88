/*
 * Parses one configured comic Source whose pages are HTML: it builds search, detail and chapter
 * URLs from the base URL and reads search results, comic details and chapter lists through Node
 * selectors taken from the Source. When the author text lacks its '作者' label, search and detail
 * parsing fall back to fixed list positions before stripping the labels. Images are not read from
 * markup; the page text is split on the configured image pattern. Parse failures give null, except
 * in parseImages, which returns what it gathered.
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CoCo extends BaseParse {

    public CoCo(Source source) {
        super.init(source);
    }

    @Override
    public String getSearchUrl(String key, int page) {
        // Only page 1 yields a URL; other pages get an empty string. A configured charset encodes
        // the key in it, and failure empties the key.
        String findUrl = "";
        if (page == 1) {
            String url = mSource.getBaseUrl() + mSource.getSearchUrl();
            if (mSource.getCharSet() != null && !mSource.getCharSet().isEmpty()) {
                try {
                    key = URLEncoder.encode(key, mSource.getCharSet());
                } catch (Exception e) {
                    key = "";
                }
            }

            findUrl = StringUtils.format(url, key);
        }
        return findUrl;
    }

    @Override
    public List<Comic> parseSearch(String html) {
        try {
            // Null for an unset or unmatched list selector, or when any step throws.
            Node body = new Node(html);
            String listSelector = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            List<Node> nodes = body.list(listSelector);
            if (nodes.isEmpty()) {
                return null;
            }
            List<Comic> comics = new ArrayList<>();
            for (Node node : nodes) {
                String comicPath = node.href(mSource.getSearchInfoCid());
                String comicName = node.text(mSource.getSearchInfoName());
                // Covers here are read from the data-original attribute, not from src.
                String comicCover = node.attr(mSource.getSearchInfoCover(), "data-original");
                String comicAuthor = node.text(mSource.getSearchInfoAuthor());
                String comicUpdateChapterName = node.text(mSource.getSearchInfoUpdateChapter());
                String sourceComicPath = node.attr(mSource.getSearchInfoComicPath(), "href");

                // An author text without the '作者' label is taken to mean the configured selectors
                // missed, so author and latest chapter are read from the row items at positions 4
                // and 2 instead.
                if (!comicAuthor.contains("作者")) {
                    comicAuthor = node.text("ul.fed-part-rows li:eq(4)");
                    comicUpdateChapterName = node.text("ul.fed-part-rows li:eq(2)");
                }

                // Labels are stripped on both paths, so '作者X' becomes 'X' and '最新Y' becomes 'Y'.
                comicAuthor = comicAuthor.replace("作者", "");
                comicUpdateChapterName = comicUpdateChapterName.replace("最新", "");

                Comic comic = new Comic(mSource.getType(),
                        mSource.getName(),
                        comicPath,
                        comicName,
                        comicCover,
                        comicAuthor,
                        comicUpdateChapterName,
                        "",
                        sourceComicPath,
                        "");
                comics.add(comic);
            }
            return comics;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getComicUrl(String comicPath) {
        //目录url index
        return mSource.getBaseUrl() + comicPath;
    }

    @Override
    public String getChapterUrl(String chapterUrl) {
        //目录url index
        return mSource.getBaseUrl() + chapterUrl;
    }

    @Override
    public Comic parseComic(String html, Comic comic) {
        try {
            Node body = new Node(html);
            //漫画名称
            String comicName = body.text(mSource.getParseInfoName());
            //漫画封面
            String comicCover = body.attr(mSource.getParseInfoCover(), "data-original");
            //漫画作者
            String comicAuthor = body.text(mSource.getParseInfoAuthor());
            //漫画更新
            String comicUpdateName = body.text(mSource.getParseInfoUpdateChapter());
            //漫画上次更新时间
            String comicUpdateTime = body.text(mSource.getParseInfoUpdateTime());
            //漫画简介
            String comicIntro = body.text(mSource.getParseInfoIntro());
            //漫画类型 排除

            if (!comicAuthor.contains("作者")) {
                // Same fallback as in search: author, latest chapter and update time come from
                // positions 2, 4 and 3 of the info list.
                comicAuthor = body.text("dl.fed-deta-info > dd > ul > li:eq(2)");
                comicUpdateName = body.text("dl.fed-deta-info > dd > ul > li:eq(4)");
                comicUpdateTime = body.text("dl.fed-deta-info > dd > ul > li:eq(3)");
            }

            comicAuthor = comicAuthor.replace("作者", "");
            comicUpdateName = comicUpdateName.replace("最新", "");
            comicUpdateTime = comicUpdateTime.replace("更新", "");

            // Every field is overwritten, even with empty text, and any exception above returns
            // null instead of the comic.
            comic.setComicName(comicName);
            comic.setComicAuthor(comicAuthor);
            comic.setComicCover(comicCover);
            comic.setComicUpdateChapterName(comicUpdateName);
            comic.setComicUpdateTime(comicUpdateTime);
            comic.setComicIntro(comicIntro);
            return comic;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        try {
            List<Chapter> chapters = new ArrayList<>();
            Node node = new Node(html);
            String parseChapterList = mSource.getParseChapterList();
            if (StringUtils.isEmpty(parseChapterList)) {
                return chapters;
            }
            List<Node> chapterList = node.list(parseChapterList);
            if (chapterList.isEmpty()) {
                return chapters;
            }

            for (Node chapter : chapterList) {
                String chapterUrl = chapter.attr(mSource.getParseChapterPath(), "href");
                String chapterName = chapter.text(mSource.getParseChapterName());
                // The value from hrefWithSplit(2) fills the Chapter slot that takes the href in
                // CNBaoZiManHua, while the full href goes to the last argument.
                String chapterId = chapter.hrefWithSplit(2);
                LogUtils.dTag("chapterId===", chapterId);
                Chapter chapterBean =
                        new Chapter(comic.getSourceType(), comic.getComicId(),
                                chapterId, chapterName, chapterUrl);
                chapters.add(chapterBean);
            }
            return chapters;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        // On failure the stack trace is printed and the images gathered so far are returned.
        List<ChapterImage> images = new LinkedList<>();
        try {
            // The configured value is a regular-expression separator applied to the raw page, and
            // each piece becomes one image URL in order; with ',' the text 'u1,u2,u3' gives three
            // images at positions 0 to 2, each with size 3. String.split drops trailing empty
            // pieces.
            String[] split = html.split(mSource.getParseImageList());
            int size = split.length;
            for (int i = 0; i < size; i ++) {
                String url = split[i];

                ChapterImage image =
                        new ChapterImage(0L, i, size,
                                url, chapter.getChapterPath(),
                                chapter.getChapterName());
                images.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    @Override
    protected void initUrlFilterList() {
        // Registers one UrlFilter for this host string in the inherited filter list.
        filter.add(new UrlFilter("m.coco.net"));
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_hanguomanhua;
    }
}
