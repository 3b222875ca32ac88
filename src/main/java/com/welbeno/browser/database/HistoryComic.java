/*
 * Holds fifteen nullable values: a Long id, the same ten Strings that Comic carries, a Long
 * updateTime and three readChapter Strings. The fields are public and are also wrapped by getters
 * and setters, so both routes reach the same state. HistoryComicCursor reads every value through
 * the getters and writes the assigned ID back with setId.
 */
package com.welbeno.browser.database;

public class HistoryComic {
    /**
     * Stays null until the object is first stored. A null here makes HistoryComicCursor.put
     * request a new ID, and put then sets the ID the store assigned.
     */
    public Long id;

    public String sourceType;
    public String sourceName;
    public String comicId;

    public String comicName;
    public String comicCover;
    public String comicAuthor;

    public String comicUpdateChapterName;
    public String comicUpdateTime;
    public String comicPath;
    public String comicIntro;

    /**
     * Boxed, so it may be null. The cursor unboxes it only after a null check and leaves a null
     * value out of the record.
     */
    public Long updateTime;

    public String readChapterId;
    public String readChapterPath;
    public String readChapterName;

    /**
     * The parameter order matches the property order in HistoryComic_.__ALL_PROPERTIES, so the
     * values line up by position. No argument is checked for null.
     */
    public HistoryComic(Long id, String sourceType, String sourceName, String comicId, String comicName, String comicCover, String comicAuthor, String comicUpdateChapterName, String comicUpdateTime, String comicPath, String comicIntro, Long updateTime, String readChapterId, String readChapterPath, String readChapterName) {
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
        this.updateTime = updateTime;
        this.readChapterId = readChapterId;
        this.readChapterPath = readChapterPath;
        this.readChapterName = readChapterName;
    }

    public Long getId() {
        return id;
    }

    /**
     * Called by HistoryComicCursor.put with the assigned ID. Setting a different value makes the
     * next put target that record instead.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getComicId() {
        return comicId;
    }

    public void setComicId(String comicId) {
        this.comicId = comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public String getComicCover() {
        return comicCover;
    }

    public void setComicCover(String comicCover) {
        this.comicCover = comicCover;
    }

    public String getComicAuthor() {
        return comicAuthor;
    }

    public void setComicAuthor(String comicAuthor) {
        this.comicAuthor = comicAuthor;
    }

    public String getComicUpdateChapterName() {
        return comicUpdateChapterName;
    }

    public void setComicUpdateChapterName(String comicUpdateChapterName) {
        this.comicUpdateChapterName = comicUpdateChapterName;
    }

    public String getComicUpdateTime() {
        return comicUpdateTime;
    }

    public void setComicUpdateTime(String comicUpdateTime) {
        this.comicUpdateTime = comicUpdateTime;
    }

    public String getComicPath() {
        return comicPath;
    }

    public void setComicPath(String comicPath) {
        this.comicPath = comicPath;
    }

    public String getComicIntro() {
        return comicIntro;
    }

    public void setComicIntro(String comicIntro) {
        this.comicIntro = comicIntro;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    /**
     * Setting null drops updateTime from the next put, because the cursor skips null slots.
     */
    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getReadChapterId() {
        return readChapterId;
    }

    public void setReadChapterId(String readChapterId) {
        this.readChapterId = readChapterId;
    }

    public String getReadChapterPath() {
        return readChapterPath;
    }

    public void setReadChapterPath(String readChapterPath) {
        this.readChapterPath = readChapterPath;
    }

    public String getReadChapterName() {
        return readChapterName;
    }

    public void setReadChapterName(String readChapterName) {
        this.readChapterName = readChapterName;
    }
}
