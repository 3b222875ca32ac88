/*
 * Pairs a host fragment with a regular expression and a group number, used to recognise a link's
 * host and pull a key out of its path. Constructors that omit them default to the first group of a
 * run of digits.
 */
package com.welbeno.browser.parser;

public class UrlFilter
{
    // 源过滤
    public String Filter;

    // 用于从链接中提取关键信息的正则表达式
    public String Regex;

    // Regex中的组查询
    public int Group;

    public UrlFilter(String filter) {
        Filter = filter;
        Regex = "(\\d+)";
        Group = 1;
    }

    public UrlFilter(String filter, String regex) {
        Filter = filter;
        Regex = regex;
        Group = 1;
    }

    public UrlFilter(String filter, String regex, int group) {
        Filter = filter;
        Regex = regex;
        Group = group;
    }
}
