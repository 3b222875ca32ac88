/*
 * Turns one configurable Source into URLs and parsed data for a single site. It builds search,
 * comic, chapter and category-page URLs from mSource's base URL and templates, and reads fetched
 * HTML into Comic, Chapter, ChapterImage and TypeBean objects using selectors from the same
 * Source. The constructor's init call sets up mSource, which every method reads, so no method
 * works before it runs. On a missing selector, no match or an exception, parseSearch,
 * parseTypeList and parseTypeComicList return null, parseChapter returns an empty list, and
 * parseImages returns whatever images it had collected.
 */
package com.welbeno.browser.source;

import com.blankj.utilcode.util.CollectionUtils;
import com.welbeno.browser.R;
import com.welbeno.browser.bean.TypeBean;
import com.welbeno.browser.database.Chapter;
import com.welbeno.browser.database.ChapterImage;
import com.welbeno.browser.database.Comic;
import com.welbeno.browser.database.Source;
import com.welbeno.browser.parser.UrlFilter;
import com.welbeno.browser.soup.Node;
import com.welbeno.browser.utils.StringUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class Liudatxt extends BaseParse {

    public Liudatxt(Source source) {
        init(source);
    }

    /**
     * Only page 1 gets a URL. Any other page returns the empty string, so search results have a
     * single page. The base URL plus the search template is passed with the keyword to
     * StringUtils.format.
     */
    @Override
    public String getSearchUrl(String keyword, int page) {
        String url = "";
        if (page == 1) {
            url = mSource.getBaseUrl() + mSource.getSearchUrl();

            String charset = mSource.getCharSet();
            if (charset != null && !charset.isEmpty()) {
                try {
                    // Any non-empty configured charset percent-encodes the keyword in it. If
                    // encoding fails, the search runs with an empty keyword.
                    keyword = URLEncoder.encode(keyword, charset);
                } catch (Exception e) {
                    keyword = "";
                }
            }
            url = StringUtils.format(url, keyword);
        }
        return url;
    }

    /**
     * Builds one Comic for each node that the search-list selector matches. An exception anywhere,
     * such as a failure on one node, discards the whole list and returns null instead of a partial
     * result.
     */
    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node doc = new Node(html);
            String records = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(records)) {
                return null;
            }
            List<Node> listNode = doc.list(records);
            if(listNode.isEmpty()){
                return null;
            }

            List<Comic> list = new ArrayList<>();
            for (Node node : listNode) {
                String cid = node.href(mSource.getSearchInfoCid());
                String name = node.text(mSource.getSearchInfoName());
                String cover = node.attr(mSource.getSearchInfoCover(), "src");
                String author = node.text(mSource.getSearchInfoAuthor());
                String update_chapter = node.text(mSource.getSearchInfoUpdateChapter());
                String comic_path = node.attr(mSource.getSearchInfoComicPath(), "href");

                cover = mSource.getParesImageDomain() + cover;

                list.add(new Comic(mSource.getType(), mSource.getName(), cid, name, cover, author, update_chapter, "", comic_path, ""));
            }
            return list;
        } catch (Exception e) {
        }
        return null;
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
    public String getChapterUrl2(String chapterPath) {
        // mComic must already be set before this runs, or reading its comic id throws.
        return mSource.getBaseUrl() + chapterPath + mComic.getComicId();
    }

    /**
     * Mutates the given comic in place and returns it. A field is overwritten only when the page
     * yields a non-empty value, so values from search results survive a sparse detail page.
     */
    @Override
    public Comic parseComic(String html, Comic comic) {
        Node root = new Node(html);

        String name = root.text(mSource.getParseInfoName());
        String cover = root.attr(mSource.getParseInfoCover(), "src");
        String author = root.text(mSource.getParseInfoAuthor());
        String update_chapter = root.text(mSource.getParseInfoUpdateChapter());
        String update_time = root.text(mSource.getParseInfoUpdateTime());
        String intro = root.text(mSource.getParseInfoIntro());
        // After this prefix, cover is empty only when both the attribute and the image domain are
        // empty, so the check below rarely keeps the old cover.
        cover = mSource.getParesImageDomain() + cover;

        if (!StringUtils.isEmpty(name)) {
            comic.setComicName(name);
        }
        if (!StringUtils.isEmpty(author)) {
            comic.setComicAuthor(author);
        }
        if (!StringUtils.isEmpty(cover)) {
            comic.setComicCover(cover);
        }
        if (!StringUtils.isEmpty(update_chapter)) {
            comic.setComicUpdateChapterName(update_chapter);
        }
        if (!StringUtils.isEmpty(update_time)) {
            // Removes the page's label prefix so that only the time text is stored.
            comic.setComicUpdateTime(update_time.replace("更新于：", ""));
        }
        if (!StringUtils.isEmpty(intro)) {
            comic.setComicIntro(intro.replace("简介：", ""));
        }
        return comic;
    }

    /**
     * Has no try/catch, so a parsing exception reaches the caller, unlike parseChapter2. Each
     * chapter's id comes from node.hrefWithSplit(2), and its stored path is the raw href.
     */
    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        List<Chapter> list = new ArrayList<>();
        Node doc = new Node(html);
        String records = mSource.getParseChapterList();
        if (StringUtils.isEmpty(records)) {
            return list;
        }
        List<Node> listNode = doc.list(records);
        if(listNode.isEmpty()){
            return list;
        }

        for (Node node : listNode) {
            String chapterPath = node.attr(mSource.getParseChapterPath(), "href");
            String name = node.text(mSource.getParseChapterName());
            String id = node.hrefWithSplit(2);
            list.add(new Chapter(comic.getSourceType(), comic.getComicId(), id, name, chapterPath));
        }
        return list;
    }

    /**
     * Same extraction as parseChapter, but an exception returns null, while a missing selector or
     * no match returns an empty list.
     */
    @Override
    public List<Chapter> parseChapter2(String html, Comic comic) {
        try {
            List<Chapter> list = new ArrayList<>();
            Node doc = new Node(html);
            String records = mSource.getParseChapterList();
            if (StringUtils.isEmpty(records)) {
                return list;
            }
            List<Node> listNode = doc.list(records);
            if(listNode.isEmpty()){
                return list;
            }

            for (Node node : listNode) {
                String chapterPath = node.attr(mSource.getParseChapterPath(), "href");
                String name = node.text(mSource.getParseChapterName());
                String id = node.hrefWithSplit(2);
                list.add(new Chapter(comic.getSourceType(), comic.getComicId(), id, name, chapterPath));
            }
            return list;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Capture group 1 of the configured regex is taken as a comma-separated list of quoted image
     * paths. Each path is prefixed with the image domain and the page's chapterPath value. If an
     * exception occurs, the images already added are kept.
     */
    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        List<ChapterImage> images = new LinkedList<>();
        try {
            String regex = mSource.getParseImageList();
            String sources = StringUtils.match(regex, html, 1);
            if (StringUtils.isEmpty(sources)) {
                return images;
            }

            String domainReplace = mSource.getParesImageDomainReplace();
            // 按 "旧,新;旧,新" 的格式替换图片地址中的域名
            if (!StringUtils.isEmpty(domainReplace)) {
                // Each ";"-separated entry must contain a comma, because pair[1] is read
                // unconditionally. An entry without one throws, and the catch then returns an
                // empty list. The replacement is literal, not a regex. For example,
                // "a.com,b.com;c.com,d.com" rewrites a.com to b.com, then c.com to d.com.
                String[] replaces = domainReplace.split(";");
                int len = replaces.length;
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        String[] pair = replaces[i].split(",");
                        sources = sources.replace(pair[0], pair[1]);
                    }
                }
            }

            // Example: sources "\"1.jpg\",\"2.jpg\"" with chapterPath "img/5/" gives two images,
            // domain+"img/5/1.jpg" at index 0 of 2 and domain+"img/5/2.jpg" at index 1 of 2.
            String[] arrays = sources.split(",");
            String chapter_path = StringUtils.match("chapterPath = \"(.*?)\"", html, 1);

            int len = arrays.length;

            for (int i = 0; i < len; i++) {
                // Quotes and backslashes are stripped from each path, which removes JSON-style
                // escaping such as "\/".
                String path = arrays[i].replace("\"", "").replace("\\", "");
                images.add(new ChapterImage(0L, i, len, mSource.getParesImageDomain() + chapter_path + path, chapter.getChapterPath(), chapter.getChapterName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    @Override
    protected void initUrlFilterList() {
        filter.add(new UrlFilter("m.pufei.net"));
    }


    /**
     * The type and the page fill the page-URL template in that order. A type of exactly "/list/"
     * is first changed to "/list_". A formatting exception returns null.
     */
    @Override
    public String getTypePageUrl(String type, int page) {
        try {
            if(Objects.equals(type, "/list/")){
                type = "/list_";
            }
            return StringUtils.format(mSource.getPageUrl(), type, page);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the category nodes from the configured start index up to index 19 at most. For
     * example, 30 matches with start 2 give entries 2 through 19, which is 18 types. A start at or
     * past the cap gives an empty list, and a negative start throws, which returns null.
     */
    @Override
    public List<TypeBean> parseTypeList(String html) {
        try {
            Node root = new Node(html);
            String records = mSource.getParseTypeList();
            if (StringUtils.isEmpty(records)) {
                return null;
            }

            List<Node> listNode = root.list(records);
            if(CollectionUtils.isEmpty(listNode)){
                return null;
            }

            List<TypeBean> list = new ArrayList<>();

            int size = listNode.size();
            int start = mSource.getParseTypeStart();

            for(int i = start; i < Math.min(size, 20); i++) {
                Node node = listNode.get(i);
                String name = node.text(mSource.getParseTypeName());
                String url = node.href(mSource.getParseTypeUrl());
                list.add(new TypeBean(name, url));
            }
            return list;
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node doc = new Node(html);
            String records = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(records)) {
                return null;
            }
            List<Node> listNode = doc.list(records);
            if(listNode.isEmpty()){
                return null;
            }
            List<Comic> list = new ArrayList<>();
            for (Node node: listNode) {
                String cid = node.href(mSource.getTypeInfoCid());
                String name = node.text(mSource.getTypeInfoName());
                String cover = node.attr(mSource.getTypeInfoCover(), "src");
                String comic_path = node.attr(mSource.getTypeInfoComicPath(), "href");
                comic_path = new URL(comic_path).getPath();

                list.add(new Comic(mSource.getType(), mSource.getName(), cid, name, cover, "", "", "", comic_path, ""));
            }
            return list;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * A fixed set of eight categories, each with a display label and an identifier string.
     */
    @Override
    public List<TypeBean> getTypeList() {
        ArrayList<TypeBean> list = new ArrayList<>();
        list.add(new TypeBean("热血", "rexue"));
        list.add(new TypeBean("冒险", "maoxian"));
        list.add(new TypeBean("科幻", "kehuan"));
        list.add(new TypeBean("霸总", "bazong"));
        list.add(new TypeBean("玄幻", "xuanhuan"));
        list.add(new TypeBean("校园", "xiaoyuan"));
        list.add(new TypeBean("修真", "xiuzhen"));
        list.add(new TypeBean("搞笑", "gaoxiao"));
        return list;
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_source_biquge;
    }

}
