package com.garvadex.yth.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.InputStream;
import java.net.URL;

public class ImageUtil {

    /**
     * 下载网络图片（需在子线程调用）
     */
    public static Bitmap getNetImageByUrl(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            // decodeStream returns null when the data cannot be decoded; the stream is closed
            // either way.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * 保存图片到相册
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        // insertImage returns null on failure, which becomes false here.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName,
                null) != null;
    }
}
