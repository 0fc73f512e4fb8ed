// Stand-in for OkGo's PostRequest (com.lzy.okgo, not served): POSTs the given body through OkGo's client, retrying on I/O failure.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final String url;
    private Object tag;
    private RequestBody body = RequestBody.create(new byte[0], null);

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    /** Runs the request off the main thread and hands the outcome to the callback on the main thread. */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Request request = new Request.Builder().url(redirect(url)).tag(tag).post(body).build();
        new Thread(() -> {
            Response<T> result;
            int tries = 0;
            while (true) {
                Call call = okGo.getOkHttpClient().newCall(request);
                try (okhttp3.Response r = call.execute()) {
                    result = r.isSuccessful()
                            ? new Response<>(callback.convertResponse(r), null, r.code())
                            : new Response<>(null, new IOException("HTTP " + r.code()), r.code());
                    break;
                } catch (Throwable e) {
                    if (e instanceof IOException && !call.isCanceled() && tries++ < okGo.getRetryCount()) {
                        continue;
                    }
                    result = new Response<>(null, e, -1);
                    break;
                }
            }
            final Response<T> done = result;
            okGo.getDelivery().post(() -> {
                if (done.isSuccessful()) {
                    callback.onSuccess(done);
                } else {
                    callback.onError(done);
                }
            });
        }).start();
    }

    /**
     * Replaces the scheme, host and port with those of the server property, keeping the path and
     * query. OkGo itself sends to the URL exactly as given.
     */
    private static String redirect(String url) {
        String server = System.getProperty(OkGo.SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl base = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}
