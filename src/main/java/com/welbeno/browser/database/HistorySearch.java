package com.welbeno.browser.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 搜索历史记录。
 */
@Entity
public class HistorySearch {
    @Id
    public Long id;
    //搜索词
    public String name;

    public HistorySearch() {
    }

    /**
     * A null id inserts a new row on put. Nothing here stops two rows with the same name.
     */
    public HistorySearch(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
