// Stands in for the HTTP client of the com.dranonex HTTP library; hands on to okhttp3.
package com.dranonex.okhttps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;

/**
 * An okhttp client with a base URL for relative URLs, the thread that callbacks run on,
 * preprocessors that run before each request, and listeners for every task's end.
 */
public class HTTP {

    final OkHttpClient client;
    final String baseUrl;
    final Executor callbackExecutor;
    final TaskListener<IOException> exceptionListener;
    final TaskListener<HttpResult.State> completeListener;
    private final List<Preprocessor> preprocessors;

    private HTTP(Builder builder) {
        client = builder.client.build();
        baseUrl = builder.baseUrl;
        callbackExecutor = builder.callbackExecutor;
        exceptionListener = builder.exceptionListener;
        completeListener = builder.completeListener;
        preprocessors = new ArrayList<>(builder.preprocessors);
    }

    /**
     * A builder that starts from the configuration given to OkHttps.config.
     */
    public static Builder builder() {
        Builder builder = new Builder();
        OkHttps.configurer.accept(builder);
        return builder;
    }

    public AHttpTask async(String url) {
        return new AHttpTask(this, url);
    }

    void preprocess(AHttpTask task, int index, Runnable request) {
        if (index == preprocessors.size()) {
            request.run();
            return;
        }
        preprocessors.get(index).doProcess(new PreChain() {
            @Override
            public AHttpTask getTask() {
                return task;
            }

            @Override
            public void proceed() {
                preprocess(task, index + 1, request);
            }
        });
    }

    /**
     * Runs before a task's request is sent, on the thread that starts it; the request goes when
     * the last preprocessor calls proceed().
     */
    public interface Preprocessor {
        void doProcess(PreChain chain);
    }

    public interface PreChain {
        AHttpTask getTask();

        void proceed();
    }

    /**
     * Runs, on the callback thread, before the task's own callback of the same kind; returning
     * false keeps that callback from running.
     */
    public interface TaskListener<T> {
        boolean listen(AHttpTask task, T data);
    }

    public static class Builder {

        private final OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(OkHttps.HOSTS);
        private final List<Preprocessor> preprocessors = new ArrayList<>();
        private String baseUrl;
        private Executor callbackExecutor = Runnable::run;
        private TaskListener<IOException> exceptionListener;
        private TaskListener<HttpResult.State> completeListener;

        public Builder config(Consumer<OkHttpClient.Builder> config) {
            config.accept(client);
            return this;
        }

        /**
         * The URL that relative task URLs resolve against.
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * Where callbacks run; by default on okhttp's own thread.
         */
        public Builder callbackExecutor(Executor callbackExecutor) {
            this.callbackExecutor = callbackExecutor;
            return this;
        }

        public Builder addPreprocessor(Preprocessor preprocessor) {
            preprocessors.add(preprocessor);
            return this;
        }

        public Builder exceptionListener(TaskListener<IOException> exceptionListener) {
            this.exceptionListener = exceptionListener;
            return this;
        }

        public Builder completeListener(TaskListener<HttpResult.State> completeListener) {
            this.completeListener = completeListener;
            return this;
        }

        public HTTP build() {
            return new HTTP(this);
        }

    }

}
