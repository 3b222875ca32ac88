package com.welbeno.browser.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 收藏的漫画（书架），chapterCount 为收藏或上次查看时的章节数，isRead 为 false 表示有更新未读。
 */
@Entity
public class CollectComic {
    /**
     * A null or 0 id means a new row. ObjectBox assigns it on put.
     */
    @Id
    public Long id;
    //漫画来源
    public String sourceType;
    /**
     * These fields have no setters. Only the full constructor or direct field access sets them.
     */
    public String sourceName;
    public String comicId;
    public String comicName;
    public String comicCover;
    public String comicAuthor;
    public String comicUpdateChapterName;
    public String comicUpdateTime;
    public String comicPath;
    public String comicIntro;
    //收藏时间
    public Long createTime;
    //章节数
    public int chapterCount;
    //是否已读最新章节
    public Boolean isRead;

    public CollectComic() {
    }

    /**
     * createTime is a Long and isRead a Boolean, so both may be null when passed that way.
     */
    public CollectComic(Long id, String sourceType, String sourceName, String comicId, String comicName, String comicCover, String comicAuthor, String comicUpdateChapterName, String comicUpdateTime, String comicPath, String comicIntro, Long createTime, int chapterCount, Boolean isRead) {
        this.id = id;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
        this.comicId = comicId;
        this.comicName = comicName;
        this.comicCover = comicCover;
        this.comicAuthor = comicAuthor;
        this.comicUpdateChapterName = comicUpdateChapterName;
        this.comicUpdateTime = comicUpdateTime;
        this.comicPath = comicPath;
        this.comicIntro = comicIntro;
        this.createTime = createTime;
        this.chapterCount = chapterCount;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public String getComicCover() {
        return comicCover;
    }

    public String getComicAuthor() {
        return comicAuthor;
    }

    public String getComicUpdateChapterName() {
        return comicUpdateChapterName;
    }

    public String getComicUpdateTime() {
        return comicUpdateTime;
    }

    public String getComicPath() {
        return comicPath;
    }

    public String getComicIntro() {
        return comicIntro;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    /**
     * Keep chapterCount and isRead in step. isRead false means a newer chapter count than the one
     * last seen.
     */
    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    /**
     * Returns the Boolean object, which may be null. Unboxing it into a boolean then throws
     * NullPointerException.
     */
    public Boolean getRead() {
        return isRead;
    }

    public void setRead(Boolean isRead) {
        this.isRead = isRead;
    }
}
