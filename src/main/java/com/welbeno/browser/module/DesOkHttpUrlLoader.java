/*
 * Glide loader for GlideUrl models that takes no model, since handles returns false and
 * buildLoadData returns null, so it never yields data.
 */
package com.welbeno.browser.module;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

@SuppressWarnings("unused")
public class DesOkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        return null;
    }

    @Override
    public boolean handles(GlideUrl model) {
        return false;
    }

}
