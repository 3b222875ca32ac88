package com.welbeno.browser.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 热门搜索词，由服务器下发。
 */
@Entity
public class HotSearch {
    /**
     * Filled from server JSON through setters. A null id lets ObjectBox assign one on put.
     */
    @Id
    public Long id;
    //搜索词
    public String name;

    /**
     * JSON parsing and ObjectBox both need this no-argument constructor.
     */
    public HotSearch() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
