/*
 * Connects one comic website to the BaseParse contract. It builds request URLs from a Source's
 * base URL and templates, and parses search results, category lists, comic details, chapter lists
 * and chapter images out of fetched HTML. All selectors and regexes are read from mSource. The
 * list parsers store URL paths that getComicUrl and getChapterUrl turn back into full URLs. Every
 * image entry is prefixed with the configured image domain and the chapter path taken from the
 * page script.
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

public class GuFeng extends BaseParse {

    /**
     * The constructor passes the source to the inherited init, and every other method reads its
     * settings from mSource.
     */
    public GuFeng(Source source) {
        super();
        super.init(source);
    }

    @Override
    public String getSearchUrl(String keyword, int page) {
        // Pages after the first return an empty string, so only one page of search results is
        // requested.
        String url = "";
        if (page == 1) {
            url = mSource.getBaseUrl() + mSource.getSearchUrl();
            String charset = mSource.getCharSet();
            // Any non-empty charset encodes the keyword in it; an encoding failure falls back to an
            // empty keyword.
            if (charset != null && !charset.isEmpty()) {
                try {
                    keyword = URLEncoder.encode(keyword, charset);
                } catch (Exception e) {
                    keyword = "";
                }
            }
            // The keyword, encoded when a charset is set, is substituted into the base URL plus
            // search template by StringUtils.format.
            url = StringUtils.format(url, keyword);
        }
        return url;
    }

    /**
     * Returns null, not an empty list, when the selector is unset, nothing matches, or any item
     * throws; a single unparsable link loses the whole page.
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
                // Only the path of the absolute href is kept, so an href whose path is /comic/7/
                // stores "/comic/7/" for getComicUrl. A relative href makes new URL throw, and the
                // method returns null.
                comicPath = new URL(comicPath).getPath();
                // Description and update time are left empty here and can be filled later by
                // parseComic.
                Comic comic = new Comic(mSource.getType(), mSource.getName(), cid, name, cover, auth, updateChap, "", comicPath, "");
                resultLists.add(comic);
            }
            return resultLists;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both URL builders simply append the path to the base URL, so the two parts must meet with
     * exactly one slash.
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
     * Mutates and returns the passed comic, setting only fields whose selector produced non-empty
     * text, so earlier values survive. Node errors are not caught here.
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
            updateTime = updateTime.replace("更新于：", "");
            comic.setComicUpdateTime(updateTime);
        }
        if (!StringUtils.isEmpty(introduce)) {
            // Removes the intro label so only the description text is stored.
            introduce = introduce.replace("简介：", "");
            comic.setComicIntro(introduce);
        }
        return comic;
    }

    /**
     * Never returns null: an unset or unmatched chapter selector gives an empty list. Chapters
     * keep page order and carry the comic's source type and id.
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
            // The chapter id is taken from hrefWithSplit(2) on the item node rather than from
            // chapterPath.
            String chapId = item.hrefWithSplit(2);
            Chapter chapter = new Chapter(comic.getSourceType(), comic.getComicId(), chapId, chapterName, chapterPath);
            resultList.add(chapter);
        }
        return resultList;
    }

    /**
     * Extracts group 1 of the source's image regex, rewrites domains, splits on commas and builds
     * one ChapterImage per piece. Exceptions are printed and whatever was already added is
     * returned, so the list may be empty or partial.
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
                    // Replacement rules are semicolon-separated "from,to" pairs applied in
                    // sequence over the whole string, so with "x,y;y,z" an "x" ends up as "z". A
                    // rule lacking a comma throws before any image is added, leaving the result
                    // empty.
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

                // Reads the chapter directory from a chapterPath assignment in the page script.
                String chapterPath = StringUtils.match("chapterPath = \"(.*?)\"", html, 1);

                int length = images.length;
                for (int i = 0; i < length; i++) {
                    // Removes quote marks and backslashes from the script array element, turning
                    // \"a\/2.jpg\" into a/2.jpg.
                    String imageUrl = images[i].replace("\"", "").replace("\\", "");
                    // Every entry, whatever its form, becomes image domain + chapterPath + entry;
                    // with chapterPath "pics/9/", "2.jpg" becomes the domain followed by
                    // "pics/9/2.jpg".
                    imageUrl = mSource.getParesImageDomain() + chapterPath + imageUrl;

                    // Each image stores its 0-based index i and the total count, along with the
                    // chapter's path and name.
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
     * Adds a single UrlFilter for the site's mobile host to the inherited filter list.
     */
    @Override
    protected void initUrlFilterList() {
        filter.add(new UrlFilter("m.pufei.net"));
    }

    /**
     * "/list/" is rewritten to "/list_" before the page template is filled, so page 2 formats with
     * "/list_" and 2. Other types are used unchanged, and a formatting exception returns null.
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
     * Walks indices from getParseTypeStart up to min(size, 20): with 12 matches and a start of 1,
     * it yields 11 entries. A start at or past that bound yields an empty list, while a missing
     * selector, no matches or any exception yield null.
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
     * Works like parseSearch but leaves author and update chapter empty. Any failed lookup or
     * relative path href returns null for the whole page.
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
     * Returns eight fixed categories as display names with their path fragments, in a fresh list
     * on each call.
     */
    @Override
    public List<TypeBean> getTypeList() {
        List<TypeBean> resultLists = new ArrayList<>();
        resultLists.add(new TypeBean("热血", "rexue"));
        resultLists.add(new TypeBean("冒险", "maoxian"));
        resultLists.add(new TypeBean("科幻", "kehuan"));
        resultLists.add(new TypeBean("霸总", "bazong"));
        resultLists.add(new TypeBean("玄幻", "xuanhuan"));
        resultLists.add(new TypeBean("校园", "xiaoyuan"));
        resultLists.add(new TypeBean("修真", "xiuzhen"));
        resultLists.add(new TypeBean("搞笑", "gaoxiao"));
        return resultLists;
    }

    /**
     * Returns the drawable resource id shown as this source's icon.
     */
    @Override
    public int getIcon() {
        return R.mipmap.ic_source_gufeng;
    }
}
