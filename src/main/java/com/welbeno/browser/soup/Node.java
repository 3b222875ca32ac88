package com.welbeno.browser.soup;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 对 jsoup Element 的简单封装，取不到值时返回 null，不抛异常
 */
public class Node {

    private Element element;

    /**
     * Jsoup.parse wraps the text in a full document (html, head, body), so selectors match from
     * that root.
     */
    public Node(String html) {
        element = Jsoup.parse(html);
    }

    public Node(Element element) {
        this.element = element;
    }

    public Element get() {
        return element;
    }

    /**
     * Every match of the selector, the node itself included; a bad or empty selector gives an
     * empty list.
     */
    public List<Node> list(String css) {
        List<Node> list = new ArrayList<>();
        try {
            for (Element e : element.select(css)) {
                list.add(new Node(e));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Null when nothing matches; text and attr rely on this to return null.
     */
    private Element first(String css) {
        List<Node> list = list(css);
        return list.isEmpty() ? null : list.get(0).element;
    }

    // 第一个匹配节点的文本（已去首尾空白）
    public String text(String css) {
        Element e = first(css);
        return e == null ? null : e.text();
    }

    // 第一个匹配节点的属性
    public String attr(String css, String name) {
        Element e = first(css);
        return e == null ? null : e.attr(name);
    }

    /**
     * jsoup gives an empty string, not null, for a missing attribute.
     */
    public String attr(String name) {
        return element.attr(name);
    }

    public String href(String css) {
        return attr(css, "href");
    }

    public String src(String css) {
        return attr(css, "src");
    }

    /**
     * The node's own href without scheme and host, split on / . = ?; null when there is no
     * token i.
     */
    public String hrefWithSplit(int index) {
        String[] split = attr("href").replaceFirst("^\\w+://[^/]*", "").split("[/.=?]");
        return index < split.length ? split[index] : null;
    }
}
