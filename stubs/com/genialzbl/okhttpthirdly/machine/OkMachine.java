// Stand-in for com.genialzbl.okhttpthirdly's OkMachine (library not served): POSTs through OkHttp, parses with Gson, calls back on the main thread.
package com.genialzbl.okhttpthirdly.machine;

import android.os.Handler;
import android.os.Looper;

import com.genialzbl.okhttpthirdly.resonance.OkCallOut;
import com.google.gson.Gson;
import com.normerex.baiyun.utils.UserSession;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkMachine {
    /** System property holding the base URL of the server stand-in; unset, each call goes to its own host. */
    public static final String SERVER_PROPERTY = "baiyun.server";

    private static final OkMachine instance = new OkMachine();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static OkMachine getInstance() {
        return instance;
    }

    /**
     * Form-POSTs {@code body} (null: an empty form) to {@code url} with the session headers the app's web views send
     * (app-token, Cookie JSESSIONID), parses a 2xx answer into {@code type} and reports on the main thread.
     */
    public <T> void getPost(String url, Map<String, String> body, boolean unused, final Type type, Object tag,
                            final OkCallOut<T> callOut) {
        FormBody.Builder form = new FormBody.Builder();
        if (body != null) {
            for (Map.Entry<String, String> e : body.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(redirect(url)).post(form.build());
        String token = UserSession.getAppToken();
        if (token != null && !token.isEmpty()) {
            request.header("app-token", token);
        }
        String session = UserSession.getAppSessionID();
        if (session != null && !session.isEmpty()) {
            request.header("Cookie", "JSESSIONID=" + session);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callOut.resFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        int code = r.code();
                        mainHandler.post(() -> callOut.outputError(code));
                        return;
                    }
                    T result = gson.fromJson(r.body().string(), type);
                    mainHandler.post(() -> callOut.outputSuccess(result));
                } catch (Exception e) {
                    mainHandler.post(() -> callOut.resFailure(e));
                }
            }
        });
    }

    static String redirect(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl base = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }
}
