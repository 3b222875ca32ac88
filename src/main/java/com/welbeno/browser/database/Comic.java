/*
 * Holds one comic's source, identity, display text and paths as public fields, and moves it
 * between Android components as a Parcelable. writeToParcel and the two readers must handle the
 * eleven fields in the same order, or values land in the wrong fields. One reader is the Parcel
 * constructor used by CREATOR; the other is readFromParcel, which fills an existing object. Three
 * getters replace a blank value with "-" and keep that replacement in the field.
 */
package com.welbeno.browser.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.StringUtils;

public class Comic implements Parcelable {
    /**
     * Boxed so an unset id can be null; it is written with writeValue so the null survives a
     * parcel round trip.
     */
    public Long id;
    /**
     * 漫画来源.
     */
    public String sourceType;
    /**
     * 漫画来源名字.
     */
    public String sourceName;
    /**
     * 漫画id.
     */
    public String comicId;
    /**
     * 漫画名字.
     */
    public String comicName;
    /**
     * 漫画封面.
     */
    public String comicCover;
    /**
     * 漫画作者.
     */
    public String comicAuthor;
    /**
     * 漫画最新章节.
     */
    public String comicUpdateChapterName;
    /**
     * 漫画更新时间.
     */
    public String comicUpdateTime;
    /**
     * 漫画路径.
     */
    public String comicPath;
    /**
     * 漫画简介.
     */
    public String comicIntro;

    /**
     * Leaves every field, id included, null.
     */
    public Comic(){}

    /**
     * Sets every field except id, which stays null.
     */
    public Comic(String sourceType, String sourceName, String comicId, String comicName, String comicCover, String comicAuthor, String comicUpdateChapterName, String comicUpdateTime, String comicPath, String comicIntro) {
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
        // isTrimEmpty is true for null or whitespace-only text. For example, a name of "  " is
        // replaced by "-", and that "-" is stored in the field, not only returned.
        if (StringUtils.isTrimEmpty(this.comicName)){
            this.comicName = "-";
        }
        return this.comicName;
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
        // Same blank-to-"-" rule as getComicName. The field itself changes, so a later
        // writeToParcel sends "-".
        if (StringUtils.isTrimEmpty(this.comicAuthor)){
            this.comicAuthor = "-";
        }
        return comicAuthor;
    }

    public void setComicAuthor(String comicAuthor) {
        this.comicAuthor = comicAuthor;
    }

    public String getComicUpdateChapterName() {
        // Same rule again: a blank latest chapter name becomes "-" in the field.
        if (StringUtils.isTrimEmpty(this.comicUpdateChapterName)){
            this.comicUpdateChapterName = "-";
        }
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

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here sets the order both readers must follow: id goes first as a nullable
        // value, with the ten strings after it.
        dest.writeValue(this.id);
        dest.writeString(this.sourceType);
        dest.writeString(this.sourceName);
        dest.writeString(this.comicId);
        dest.writeString(this.comicName);
        dest.writeString(this.comicCover);
        dest.writeString(this.comicAuthor);
        dest.writeString(this.comicUpdateChapterName);
        dest.writeString(this.comicUpdateTime);
        dest.writeString(this.comicPath);
        dest.writeString(this.comicIntro);
    }

    public void readFromParcel(Parcel source) {
        // Reads into this existing object in the same order as writeToParcel; id uses the Long
        // class loader to rebuild the boxed value.
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.sourceType = source.readString();
        this.sourceName = source.readString();
        this.comicId = source.readString();
        this.comicName = source.readString();
        this.comicCover = source.readString();
        this.comicAuthor = source.readString();
        this.comicUpdateChapterName = source.readString();
        this.comicUpdateTime = source.readString();
        this.comicPath = source.readString();
        this.comicIntro = source.readString();
    }

    protected Comic(Parcel in) {
        // Same read sequence as readFromParcel, used by CREATOR to build a new object.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.sourceType = in.readString();
        this.sourceName = in.readString();
        this.comicId = in.readString();
        this.comicName = in.readString();
        this.comicCover = in.readString();
        this.comicAuthor = in.readString();
        this.comicUpdateChapterName = in.readString();
        this.comicUpdateTime = in.readString();
        this.comicPath = in.readString();
        this.comicIntro = in.readString();
    }

    /**
     * Parcelable needs this to rebuild Comic objects; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Comic> CREATOR = new Parcelable.Creator<Comic>() {
        @Override
        public Comic createFromParcel(Parcel source) {
            return new Comic(source);
        }

        @Override
        public Comic[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new Comic[size];
        }
    };
}
