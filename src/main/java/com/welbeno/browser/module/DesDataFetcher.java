/*
 * Glide data fetcher that hands Glide whatever stream sits in the public mInputStream field and
 * closes it on cleanup. The constructor only stores the cacheFile string, and loadData never reads
 * it.
 */
package com.welbeno.browser.module;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

public class DesDataFetcher implements DataFetcher<InputStream> {
    public String cacheFile;

    public DesDataFetcher(String cacheFile) {
        this.cacheFile = cacheFile;
    }

    public InputStream mInputStream = null;

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // Opens nothing itself: it passes on the field's stream as it is at call time, so a field
        // that is still null is delivered as null.
        callback.onDataReady(mInputStream);
    }

    @Override
    public void cleanup() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException ignored) { // Ignored.
            } finally {
                // Cleared in finally, so the stream is dropped even when close fails, and a second
                // cleanup call does nothing.
                mInputStream = null;
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

}
