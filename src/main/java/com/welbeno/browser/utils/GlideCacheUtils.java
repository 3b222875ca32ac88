package com.welbeno.browser.utils;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;

/**
 * Glide 磁盘缓存（应用缓存目录下的 Glide 文件夹）的大小与清除
 */
public class GlideCacheUtils {

    private static final GlideCacheUtils INSTANCE = new GlideCacheUtils();

    public static GlideCacheUtils getInstance() {
        return INSTANCE;
    }

    public long getCacheSize(Context context) {
        // Glide's default internal disk cache folder under getCacheDir(), the one
        // InternalCacheDiskCacheFactory uses.
        return getFolderSize(new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR));
    }

    /**
     * 文件夹及其中所有文件的字节数，文件夹不存在时为 0
     */
    public long getFolderSize(File file) {
        return FileUtils.isDir(file) ? FileUtils.getLength(file) : 0;
    }

    public static String getFormatSize(long size) {
        // Two decimal places, with the unit chosen by size.
        return ConvertUtils.byte2FitMemorySize(size, 2);
    }

    /**
     * 清除内存缓存，并在子线程清除磁盘缓存
     */
    public void clearImageAllCache(Context context) {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
        // split.
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }
}
