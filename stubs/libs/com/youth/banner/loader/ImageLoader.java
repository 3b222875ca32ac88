package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stands in for banner 1.4's ImageLoader (com.youth.banner): the app's way of putting one banner
 * image into its ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
