package com.vector.update_app;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * Stands in for update_app's HttpManager (com.vector.update_app): the network that
 * UpdateAppManager asks through, which the app implements.
 */
public interface HttpManager extends Serializable {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onProgress(float progress, long totalSize);

        void onBefore();

        void onResponse(File file);

        void onError(String error);
    }
}
