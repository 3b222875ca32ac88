package com.welbeno.browser.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 漫画章节，由源的解析器生成，以 JSON 存入 SP 传给阅读页。
 */
@Entity
public class Chapter {
    /**
     * A null or 0 id marks a new object. ObjectBox assigns the id on put.
     */
    @Id
    public Long id;
    //漫画来源
    public String sourceType;
    //漫画id
    public String comicId;
    //章节id
    public String chapterId;
    //章节名称
    public String chapterName;
    //章节路径
    public String chapterPath;

    /**
     * ObjectBox and JSON reading both create instances through this no-argument constructor.
     */
    public Chapter() {
    }

    /**
     * This constructor leaves id null, so putting an object built this way inserts a new row
     * rather than updating one.
     */
    public Chapter(String sourceType, String comicId, String chapterId, String chapterName, String chapterPath) {
        this.sourceType = sourceType;
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterPath = chapterPath;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterPath() {
        return chapterPath;
    }

    public void setChapterPath(String chapterPath) {
        this.chapterPath = chapterPath;
    }
}
