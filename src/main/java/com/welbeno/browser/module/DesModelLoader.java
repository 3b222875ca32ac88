/*
 * Glide model loader that turns any String model into a DesDataFetcher built from that string. The
 * nested factory is what gets registered with Glide, and it builds a fresh loader on each build
 * call.
 */
package com.welbeno.browser.module;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

public class DesModelLoader implements ModelLoader<String, InputStream> {
    @Override
    public LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
        // The cache key is the string itself, so equal strings share cached results; width, height
        // and options play no part.
        return new LoadData<>(new ObjectKey(model), new DesDataFetcher(model));
    }

    @Override
    public boolean handles(String model) {
        // Accepts every string model, whatever its content.
        return true;
    }

    public static class DesModelLoaderFactory implements ModelLoaderFactory<String, InputStream> {

        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new DesModelLoader();
        }

        @Override
        public void teardown() {

        }
    }

}
