// Stands in for the asynchronous request task of the com.dranonex HTTP library; hands on to okhttp3.
package com.dranonex.okhttps;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request: set it up, then get() or post(). Its callbacks run on the HTTP's callback thread,
 * or on okhttp's thread for the one set right after nextOnIO(); the response or the exception
 * callback runs first, then the complete callback.
 */
public class AHttpTask {

    private final HTTP http;
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, Object> bodyParas = new LinkedHashMap<>();
    private Object bound;
    private String tag;
    private Charset charset = StandardCharsets.UTF_8;
    private boolean nextOnIO;
    private OnCallback<HttpResult> onResponse;
    private OnCallback<IOException> onException;
    private OnCallback<HttpResult.State> onComplete;
    private Executor responseOn, exceptionOn, completeOn;
    private volatile Call call;
    private volatile boolean canceled;

    AHttpTask(HTTP http, String url) {
        this.http = http;
        this.url = url;
        responseOn = exceptionOn = completeOn = http.callbackExecutor;
    }

    /**
     * Ties the task to an object (an activity): when it is a LifecycleOwner, the task is
     * canceled when it is destroyed.
     */
    public AHttpTask bind(Object bound) {
        this.bound = bound;
        return this;
    }

    public Object getBound() {
        return bound;
    }

    public AHttpTask tag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The charset of the form body, and of the response text when its Content-Type names none.
     */
    public AHttpTask charset(Charset charset) {
        this.charset = charset;
        return this;
    }

    public AHttpTask addHeader(String name, String value) {
        headers.add(name, value);
        return this;
    }

    /**
     * A form field of post(); the value is sent as its String.valueOf.
     */
    public AHttpTask addBodyPara(String name, Object value) {
        bodyParas.put(name, value);
        return this;
    }

    public AHttpTask addBodyPara(Map<String, ?> paras) {
        bodyParas.putAll(paras);
        return this;
    }

    /**
     * The next callback set runs on okhttp's thread instead of the callback thread.
     */
    public AHttpTask nextOnIO() {
        nextOnIO = true;
        return this;
    }

    public AHttpTask setOnResponse(OnCallback<HttpResult> onResponse) {
        this.onResponse = onResponse;
        responseOn = thread();
        return this;
    }

    /**
     * Called when no response came (not when canceled).
     */
    public AHttpTask setOnException(OnCallback<IOException> onException) {
        this.onException = onException;
        exceptionOn = thread();
        return this;
    }

    /**
     * Called last, whatever the end.
     */
    public AHttpTask setOnComplete(OnCallback<HttpResult.State> onComplete) {
        this.onComplete = onComplete;
        completeOn = thread();
        return this;
    }

    public void get() {
        start("GET");
    }

    public void post() {
        start("POST");
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    private Executor thread() {
        Executor executor = nextOnIO ? Runnable::run : http.callbackExecutor;
        nextOnIO = false;
        return executor;
    }

    private void start(String method) {
        if (bound instanceof LifecycleOwner) {
            ((LifecycleOwner) bound).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    cancel();
                }
            });
        }
        http.preprocess(this, 0, () -> {
            try {
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl == null) {
                    httpUrl = HttpUrl.get(http.baseUrl).resolve(url);
                }
                FormBody.Builder form = new FormBody.Builder(charset);
                for (Map.Entry<String, Object> para : bodyParas.entrySet()) {
                    form.add(para.getKey(), String.valueOf(para.getValue()));
                }
                call = http.client.newCall(new Request.Builder().url(httpUrl).headers(headers.build())
                        .method(method, "POST".equals(method) ? form.build() : null).build());
            } catch (RuntimeException e) {
                // a URL that is missing or that okhttp can't take ends like a failed request
                end(null, new IOException(e));
                return;
            }
            if (canceled) {
                call.cancel();
            }
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    HttpResult result;
                    try (ResponseBody body = response.body()) {
                        MediaType type = body.contentType();
                        result = new HttpResult(http, response.headers(), body.bytes(), type == null ? charset : type.charset(charset));
                    } catch (IOException e) {
                        end(null, e);
                        return;
                    }
                    end(result, null);
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    end(null, e);
                }
            });
        });
    }

    private void end(HttpResult result, IOException e) {
        HttpResult.State state = result != null ? HttpResult.State.RESPONSED
                : canceled ? HttpResult.State.CANCELED
                : e instanceof InterruptedIOException ? HttpResult.State.TIMEOUT
                : e instanceof SocketException || e instanceof UnknownHostException ? HttpResult.State.NETWORK_ERROR
                : HttpResult.State.EXCEPTION;
        if (result != null) {
            if (onResponse != null) {
                responseOn.execute(() -> onResponse.on(result));
            }
        } else if (!canceled) {
            exceptionOn.execute(() -> {
                if ((http.exceptionListener == null || http.exceptionListener.listen(this, e)) && onException != null) {
                    onException.on(e);
                }
            });
        }
        completeOn.execute(() -> {
            if ((http.completeListener == null || http.completeListener.listen(this, state)) && onComplete != null) {
                onComplete.on(state);
            }
        });
    }

}
