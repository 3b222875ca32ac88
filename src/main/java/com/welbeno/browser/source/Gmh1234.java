/*
 * Adapts one comic website to the BaseParse contract. It builds search, comic, chapter and
 * category URLs from a Source's settings and turns fetched HTML into Comic, Chapter, ChapterImage
 * and TypeBean objects. Every selector, regex and URL template comes from mSource, so the parsing
 * steps are generic and the site's specifics live in that configuration. Paths extracted by the
 * list parsers are later turned into full URLs by getComicUrl and getChapterUrl. Image entries
 * that already parse as absolute URLs are kept, and the rest are prefixed with the image domain
 * and chapter path.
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

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class Gmh1234 extends BaseParse {

    /**
     * The other methods read all their site settings from mSource, so the constructor hands the
     * source to the inherited init before the object is used.
     */
    public Gmh1234(Source source) {
        super();
        super.init(source);
    }

    @Override
    public String getSearchUrl(String keyword, int page) {
        // Only page 1 yields a URL; any other page returns an empty string, so search results come
        // from a single page.
        String url = "";
        if (page == 1) {
            url = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charset = mSource.getCharSet();
            // A non-empty charset encodes the keyword in that charset. If encoding throws, the
            // search runs with an empty keyword.
            if (charset != null && !charset.isEmpty()) {
                try {
                    keyword = URLEncoder.encode(keyword, charset);
                } catch (Exception e) {
                    keyword = "";
                }
            }
            // The template made of the base URL plus the search path is filled with the keyword,
            // encoded or not, by StringUtils.format.
            url = StringUtils.format(url, keyword);
        }
        return url;
    }

    /**
     * Returns null rather than an empty list when the list selector is unset, nothing matches, or
     * any field lookup or URL parse throws, so one bad item discards the whole page.
     */
    @Override
    public List<Comic> parseSearch(String html) {
        try {
            Node node = new Node(html);
            String listSelector = mSource.getSearchInfoList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }
            List<Node> lists = node.list(listSelector);
            if (lists.isEmpty()) {
                return null;
            }
            List<Comic> resultLists = new ArrayList<>();
            for (Node item : lists) {
                String cid = item.href(mSource.getSearchInfoCid());
                String name = item.text(mSource.getSearchInfoName());
                String cover = item.attr(mSource.getSearchInfoCover(), "src");
                String auth = item.text(mSource.getSearchInfoAuthor());
                String updateChap = item.text(mSource.getSearchInfoUpdateChapter());
                String comicPath = item.attr(mSource.getSearchInfoComicPath(), "href");
                // Keeps only the path of an absolute href: an href whose path is /manhua/12/
                // stores "/manhua/12/", which getComicUrl later prefixes with the base URL. A
                // relative href throws MalformedURLException, and the method returns null.
                comicPath = new URL(comicPath).getPath();
                // The intro and update-time slots stay empty here; parseComic can fill them from
                // the detail page.
                Comic comic = new Comic(mSource.getType(), mSource.getName(), cid, name, cover, auth, updateChap, "", comicPath, "");
                resultLists.add(comic);
            }
            return resultLists;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Detail and chapter URLs are plain concatenations of the base URL and a path, so the stored
     * path must join the base without a doubled or missing slash.
     */
    @Override
    public String getComicUrl(String path) {
        return mSource.getBaseUrl() + path;
    }

    @Override
    public String getChapterUrl(String path) {
        return mSource.getBaseUrl() + path;
    }

    /**
     * Updates the given comic in place and returns the same object. A field is overwritten only
     * when its selector yields non-empty text, so values from the search list survive a missing
     * selector. There is no try, so a parse error reaches the caller.
     */
    @Override
    public Comic parseComic(String html, Comic comic) {
        Node node = new Node(html);
        String name = node.text(mSource.getParseInfoName());
        String cover = node.attr(mSource.getParseInfoCover(), "src");
        String author = node.text(mSource.getParseInfoAuthor());
        String updateChapter = node.text(mSource.getParseInfoUpdateChapter());
        String updateTime = node.text(mSource.getParseInfoUpdateTime());
        String introduce = node.text(mSource.getParseInfoIntro());

        if (!StringUtils.isEmpty(name)) {
            comic.setComicName(name);
        }
        if (!StringUtils.isEmpty(author)) {
            comic.setComicAuthor(author);
        }
        if (!StringUtils.isEmpty(cover)) {
            comic.setComicCover(cover);
        }
        if (!StringUtils.isEmpty(updateChapter)) {
            comic.setComicUpdateChapterName(updateChapter);
        }
        if (!StringUtils.isEmpty(updateTime)) {
            // Removes the page's label prefix so that only the time value is stored; text without
            // the label passes through unchanged.
            updateTime = updateTime.replace("更新于：", "");
            comic.setComicUpdateTime(updateTime);
        }
        if (!StringUtils.isEmpty(introduce)) {
            introduce = introduce.replace("简介：", "");
            comic.setComicIntro(introduce);
        }
        return comic;
    }

    /**
     * Returns an empty list, never null, when the chapter selector is unset or matches nothing.
     * Each matched node becomes one Chapter tied to the comic's source type and id, in page order.
     */
    @Override
    public List<Chapter> parseChapter(String html, Comic comic) {
        List<Chapter> resultList = new ArrayList<>();
        Node node = new Node(html);
        String parseChapterList = mSource.getParseChapterList();
        if (StringUtils.isEmpty(parseChapterList)) {
            return resultList;
        }
        List<Node> listsNode = node.list(parseChapterList);
        if (listsNode.isEmpty()) {
            return resultList;
        }
        for (Node item : listsNode) {
            String chapterPath = item.attr(mSource.getParseChapterPath(), "href");
            String chapterName = item.text(mSource.getParseChapterName());
            // The chapter id comes from hrefWithSplit(2) on the item itself, separately from the
            // path selector used for chapterPath.
            String chapId = item.hrefWithSplit(2);
            Chapter chapter = new Chapter(comic.getSourceType(), comic.getComicId(), chapId, chapterName, chapterPath);
            resultList.add(chapter);
        }
        return resultList;
    }


    /**
     * Tests only whether java.net.URL accepts the string, which needs a scheme the JVM knows. A
     * bare name such as "3.jpg" or a path like "/img/3.jpg" returns false.
     */
    public static boolean isValidUrl(String url) {
        try {
            // 尝试创建 URL 对象
            URL u = new URL(url); // 如果无效会抛出 MalformedURLException
            return true;
        } catch (MalformedURLException e) {
            // 捕获异常并返回 false
            return false;
        }
    }


    /**
     * Takes group 1 of the source's regex as the image list, applies domain replacements, splits
     * it on commas and makes one ChapterImage per piece. Any exception is printed and the images
     * built so far are returned, so the result may be empty or partial but is never null.
     */
    @Override
    public List<ChapterImage> parseImages(String html, Chapter chapter) {
        List<ChapterImage> resultList = new LinkedList<>();
        try {
            String imagesRegex = mSource.getParseImageList();
            String imagesList = StringUtils.match(imagesRegex, html, 1);

            if (StringUtils.isEmpty(imagesList)) {
                return resultList;
            }

            try {
                // 图片根域名替换操作 ..ag, A,A ..ag, B,B
                if (!StringUtils.isEmpty(mSource.getParesImageDomainReplace())) {
                    // Rules are "from,to" pairs separated by semicolons and are applied in order
                    // to the whole string, so later rules see earlier output: "a,b;b,c" turns "a"
                    // into "c". An entry without a comma throws on item[1], and because no image
                    // has been added yet, the list comes back empty.
                    String[] replaceOperation = mSource.getParesImageDomainReplace().split(";");
                    int operationLength = replaceOperation.length;

                    if (operationLength > 0) {
                        for (int i = 0; i < operationLength; i++) {
                            String[] item = replaceOperation[i].split(",");
                            imagesList = imagesList.replace(item[0], item[1]);
                        }
                    }
                }

                // 分割提取出真实的地址
                String[] images = imagesList.split(",");

                // The chapter directory is read from a chapterPath assignment in the page script
                // and is used only for relative entries.
                String chapterPath = StringUtils.match("chapterPath = \"(.*?)\"", html, 1);

                int length = images.length;
                for (int i = 0; i < length; i++) {
                    // Strips the quote marks and backslashes left from the script array, so
                    // \"p\/1.jpg\" becomes p/1.jpg.
                    String imageUrl = images[i].replace("\"", "").replace("\\", "");

                    // A relative entry becomes image domain + chapterPath + entry; with
                    // chapterPath "images/5/", "1.jpg" becomes the domain followed by
                    // "images/5/1.jpg".
                    if (!isValidUrl(imageUrl)){
                        imageUrl = mSource.getParesImageDomain() + chapterPath + imageUrl;
                    }

                    // Each image records its 0-based position i and the total count, along with
                    // the chapter's path and name.
                    ChapterImage chapImage = new ChapterImage(0L, i, length, imageUrl, chapter.getChapterPath(), chapter.getChapterName());
                    resultList.add(chapImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Registers one UrlFilter for the site's mobile host in the inherited filter list.
     */
    @Override
    protected void initUrlFilterList() {
        filter.add(new UrlFilter("m.pufei.net"));
    }

    /**
     * Rewrites the type "/list/" to "/list_" before formatting, so page 3 of "/list/" fills the
     * template with "/list_" and 3; other types pass through. Any formatting failure yields null.
     */
    @Override
    public String getTypePageUrl(String type, int page) {
        try {
            if (Objects.equals(type, "/list/")) {
                type = "/list_";
            }

            return StringUtils.format(mSource.getPageUrl(), type, page);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads at most the first 20 matched nodes and skips the first getParseTypeStart ones: with 30
     * matches and a start of 2, it builds entries for indices 2 to 19, 18 in all. A start at or
     * past min(size, 20) gives an empty list. An unset selector, no matches or an exception give
     * null.
     */
    @Override
    public List<TypeBean> parseTypeList(String html) {
        try {
            Node node = new Node(html);
            // 分类列表
            String listSelector = mSource.getParseTypeList();
            if (StringUtils.isEmpty(listSelector)) {
                return null;
            }

            List<Node> lists = node.list(listSelector);
            if (CollectionUtils.isEmpty(lists)) {
                return null;
            }

            List<TypeBean> resultLists = new ArrayList<>();
            // 去除前面不用的项
            int size = lists.size();
            int max =  20;
            int start = mSource.getParseTypeStart();
            for (int i = start ; i < Math.min(size, max); i++) {
                Node item = lists.get(i);

                // 分类名称
                String name = item.text(mSource.getParseTypeName());
                // 分类地址
                String url = item.href(mSource.getParseTypeUrl());

                TypeBean type = new TypeBean(name, url);
                resultLists.add(type);
            }
            return resultLists;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds Comics as parseSearch does, but author and update chapter stay empty. A relative path
     * href or any lookup failure makes the whole call return null.
     */
    @Override
    public List<Comic> parseTypeComicList(String html) {
        try {
            Node node = new Node(html);
            // 漫画列表
            String mangaList = mSource.getTypeInfoList();
            if (StringUtils.isEmpty(mangaList)) {
                return null;
            }
            List<Node> lists = node.list(mangaList);
            if (lists.isEmpty()) {
                return null;
            }
            List<Comic> resultLists = new ArrayList<>();
            for (Node item : lists) {
                // 漫画标识
                String cid = item.href(mSource.getTypeInfoCid());
                // 漫画名称
                String name = item.text(mSource.getTypeInfoName());
                // 漫画封面
                String cover = item.attr(mSource.getTypeInfoCover(), "src");
                // 漫画路径
                String comicPath = item.attr(mSource.getTypeInfoComicPath(), "href");
                comicPath = new URL(comicPath).getPath();

                Comic comic = new Comic(mSource.getType(), mSource.getName(), cid, name, cover, "","", "", comicPath,"");
                resultLists.add(comic);
            }
            return resultLists;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a fixed set of eight categories, each a display name paired with that category's
     * path fragment, in a new list on every call.
     */
    @Override
    public List<TypeBean> getTypeList() {
        List<TypeBean> resultLists = new ArrayList<>();
        resultLists.add(new TypeBean("热血", "page_shaonianrexue"));
        resultLists.add(new TypeBean("冒险", "page_maoxian"));
        resultLists.add(new TypeBean("科幻", "page_kehuan"));
        resultLists.add(new TypeBean("霸总", "page_bazong"));
        resultLists.add(new TypeBean("玄幻", "page_xuanhuan"));
        resultLists.add(new TypeBean("校园", "page_xiaoyuan"));
        resultLists.add(new TypeBean("修真", "page_xiuzhen"));
        resultLists.add(new TypeBean("搞笑", "page_gaoxiao"));
        return resultLists;
    }

    /**
     * Returns the drawable resource id used as this source's icon.
     */
    @Override
    public int getIcon() {
        return R.mipmap.ic_source_gufeng;
    }
}
