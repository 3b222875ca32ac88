package com.welbeno.browser.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 首页推荐的漫画，由服务器下发，按 typeName 分组显示。
 */
@Entity
public class Recommend {
    /**
     * Entries are grouped by exact typeName, so any spelling difference starts a separate group.
     */
    @Id
    public Long id;
    //漫画名称
    public String name;
    //封面
    public String cover;
    //推荐分类名称
    public String typeName;
    //推荐分类简介
    public String summary;

    /**
     * Built through this constructor and the setters when server JSON is parsed.
     */
    public Recommend() {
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * summary describes the group but is stored on each entry, so entries of one group can
     * disagree.
     */
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
