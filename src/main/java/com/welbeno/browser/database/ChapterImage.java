package com.welbeno.browser.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * 章节中的一张图片（小说为一段正文），index 为序号，imageSize 为本章图片总数。
 */
@Entity
public class ChapterImage {
    /**
     * ObjectBox assigns the id on put when it is null or 0.
     */
    @Id
    public Long id;
    //图片序号
    public int index;
    //本章图片总数
    public int imageSize;
    //图片地址
    public String imagePath;
    //所属章节路径
    public String chapterPath;
    //所属章节名称
    public String chapterName;

    /**
     * ObjectBox needs this no-argument constructor to load rows.
     */
    public ChapterImage() {
    }

    /**
     * index and imageSize are stored as given. Nothing here checks that index lies within
     * imageSize.
     */
    public ChapterImage(Long id, int index, int imageSize, String imagePath, String chapterPath, String chapterName) {
        this.id = id;
        this.index = index;
        this.imageSize = imageSize;
        this.imagePath = imagePath;
        this.chapterPath = chapterPath;
        this.chapterName = chapterName;
    }

    public Long getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getImageSize() {
        return imageSize;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getChapterPath() {
        return chapterPath;
    }

    public String getChapterName() {
        return chapterName;
    }
}
