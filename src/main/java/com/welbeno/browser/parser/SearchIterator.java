package com.welbeno.browser.parser;

import com.welbeno.browser.database.Comic;

/**
 * 搜索结果迭代器，并未实现一般的 Iterator 接口的任何方法，该接口意在规定以下三个函数必须在各个漫画源中被实现。
 */
public interface SearchIterator
{
    /**
     * hasNext, empty and next must each be implemented by every source.
     */
    boolean hasNext(); // 判断是否还有更多数据
    boolean empty();   // 判断当前页面是否没有任何数据
    Comic next();      // 获取下一个数据
}
