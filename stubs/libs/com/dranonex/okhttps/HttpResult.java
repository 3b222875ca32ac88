// Stands in for the request result of the com.dranonex HTTP library.
package com.dranonex.okhttps;

import com.dranonex.data.TypeRef;
import com.dranonex.json.JSONKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import okhttp3.Headers;

/**
 * A response: its headers and its body, read whole.
 */
public class HttpResult {

    /**
     * How a task ended.
     */
    public enum State {
        /** a response came (whatever its status) */
        RESPONSED,
        CANCELED,
        TIMEOUT,
        /** no connection to the host */
        NETWORK_ERROR,
        /** any other failure */
        EXCEPTION
    }

    private final HTTP http;
    private final Headers headers;
    private final Body body;

    HttpResult(HTTP http, Headers headers, byte[] bytes, Charset charset) {
        this.http = http;
        this.headers = headers;
        this.body = new Body(bytes, charset);
    }

    public Body getBody() {
        return body;
    }

    /**
     * The last value of the header, or null.
     */
    public String getHeader(String name) {
        return headers.get(name);
    }

    public class Body {

        private final byte[] bytes;
        private final Charset charset;

        Body(byte[] bytes, Charset charset) {
            this.bytes = bytes;
            this.charset = charset;
        }

        /**
         * The body can be read again after this (it is kept whole in any case).
         */
        public Body cache() {
            return this;
        }

        public byte[] toBytes() {
            return bytes;
        }

        /**
         * The text in the response's charset, or the task's when the response names none.
         */
        @Override
        public String toString() {
            return new String(bytes, charset);
        }

        public <T> T toBean(Class<T> type) {
            return JSONKit.toBean(type, toString());
        }

        public <T> T toBean(TypeRef<T> type) {
            return JSONKit.toBean(type.getType(), toString());
        }

        /**
         * A download of the body to the file at path; start() writes it on okhttp's threads.
         */
        public Download toFile(String path) {
            return new Download(new File(path), bytes);
        }

    }

    /**
     * Its callbacks run on the HTTP's callback thread.
     */
    public class Download {

        private final File file;
        private final byte[] bytes;
        private OnCallback<File> onSuccess;
        private OnCallback<Failure> onFailure;

        Download(File file, byte[] bytes) {
            this.file = file;
            this.bytes = bytes;
        }

        public Download setOnSuccess(OnCallback<File> onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        public Download setOnFailure(OnCallback<Failure> onFailure) {
            this.onFailure = onFailure;
            return this;
        }

        public void start() {
            http.client.dispatcher().executorService().execute(() -> {
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                } catch (IOException e) {
                    if (onFailure != null) {
                        http.callbackExecutor.execute(() -> onFailure.on(new Failure(e)));
                    }
                    return;
                }
                if (onSuccess != null) {
                    http.callbackExecutor.execute(() -> onSuccess.on(file));
                }
            });
        }

    }

    public static class Failure {

        private final IOException exception;

        Failure(IOException exception) {
            this.exception = exception;
        }

        public IOException getException() {
            return exception;
        }

    }

}
