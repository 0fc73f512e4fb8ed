/*
 * Entry point of a payment SDK that keeps its per-payment state in PayListenerHolder and TagHolder
 * singletons. init configures OkGo's global HTTP client and must run before startPay, because the
 * page-less path posts through OkGo. startPay first resets any earlier payment, stores the
 * context, param and listener, and then either opens ZSP_StartPay_Ac or requests a payment URL and
 * opens it with an ACTION_VIEW intent. Every outcome reaches the listener as onSuccess with the
 * URL or onFail with a six-digit code and a message. release clears all stored state.
 */
package com.caldemex.zsppay_lib;

import paycore.PayListenerHolder;
import paycore.StringUtil;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import paynet.MediaTypeHolder;
import paynet.TagHolder;

import com.google.gson.Gson;
import com.caldemex.zsppay_lib.common.ZSP_StartPay_Ac;
import com.caldemex.zsppay_lib.net.req.ZSP_GetUrlReq;
import com.caldemex.zsppay_lib.net.resp.ZSP_GetUrlResp;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public enum ZSPPayApi {

    INSTANCE;

    /**
     * Configures OkGo once for the whole process; calling it again rebuilds the client.
     */
    public final void init(Context context) {
        Context appContext = context;
        // OkGo.init needs an Application, so any other context is replaced by its application
        // context before the cast below.
        if (!(appContext instanceof Application)) {
            appContext = appContext.getApplicationContext();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度；只有可调试的包才打印请求内容
        loggingInterceptor.setPrintLevel((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        // Read, write and connect timeouts are each 60 seconds.
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        // Cookies are stored only in memory and are lost when the process ends.
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

        HttpHeaders headers = null;
        HttpParams params = null;

        // Responses are never cached, and a failed request is retried up to 3 times.
        OkGo.getInstance().init((Application) appContext)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)
                .setRetryCount(3)
                .addCommonHeaders(headers)
                .addCommonParams(params);
    }

    /**
     * Does everything resetPay does and also drops the stored context reference and listener, so
     * later callbacks that read the holder find null.
     */
    public final void release() {
        resetPay();
        PayListenerHolder holder = PayListenerHolder.INSTANCE;
        holder.param = null;
        holder.contextRef = null;
        holder.listener = null;
    }

    /**
     * Cancels every OkGo request, not only this SDK's tagged ones, and clears the stored param and
     * tags.
     */
    public final void resetPay() {
        PayListenerHolder.INSTANCE.param = null;
        TagHolder.INSTANCE.tags.clear();
        OkGo.getInstance().cancelAll();
    }

    /**
     * Resetting first cancels any payment in flight before the new state is stored.
     */
    public final void startPay(Context context, ZSP_Param param, IPayListener listener) {

        resetPay();
        PayListenerHolder holder = PayListenerHolder.INSTANCE;
        holder.listener = null;
        holder.contextRef = new WeakReference<>(context);
        holder.param = param;
        holder.listener = listener;

        // param must be non-null here, because isNeedPage is called on it directly.
        if (holder.param.isNeedPage()) {
            startH5(context, param);
        } else {
            startPayWithNoPage(context, listener);
        }
    }

    private void startPayWithNoPage(Context context, IPayListener listener) {
        TagHolder tagHolder = TagHolder.INSTANCE;
        StringBuilder uuid = new StringBuilder();
        // Builds a request tag from three pairs of random hex fragments followed by the current
        // time in milliseconds. Both bounds are below 256, so each hex string has at most two
        // digits; for example, 5 and 79 give "5" and "4F".
        for (int i = 0; i < 3; i++) {
            Random random = new Random();
            int rand1 = random.nextInt(20);
            int rand2 = random.nextInt(80);
            String uuid1 = StringUtil.substring(Long.toHexString(rand1), 0, 2).toUpperCase();
            String uuid2 = StringUtil.substring(Long.toHexString(rand2), 0, 2).toUpperCase();
            uuid.append(uuid1).append(uuid2);
        }
        uuid.append(System.currentTimeMillis());
        String requestTag = uuid.toString();

        StringCallback zspGetUrlResponse = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    ZSP_GetUrlResp getUrlResp = new Gson().fromJson(response.body(),
                            ZSP_GetUrlResp.class);

                    // A missing response or any retCode other than "0000" (compared
                    // case-insensitively) fails with "002" plus the code. For example, retCode
                    // "1001" gives "0021001", and a null response gives "0029999".
                    if (getUrlResp == null
                            || !"0000".equalsIgnoreCase(getUrlResp.getRetCode())) {
                        listener.onFail(new StringBuilder("002").append(
                                (getUrlResp != null ? getUrlResp.getRetCode()
                                        : "9999")).toString()
                                , (getUrlResp != null ? getUrlResp.getRetMsg() : "未知异常"));
                    } else {

                        // The returned URL opens in whatever activity handles ACTION_VIEW for it;
                        // onSuccess is called only if startActivity does not throw.
                        try {
                            Uri uri = Uri.parse(getUrlResp.getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                            listener.onSuccess(getUrlResp.getUrl());
                        } catch (Exception e) {
                            listener.onFail("003001"
                                    , "启动支付宝失败");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // This catches any exception thrown in onSuccess outside the inner try,
                    // including a JSON parse failure or an exception thrown by the listener's
                    // onFail.
                    listener.onFail("001004", "解析异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Any transport error reported by OkGo, after its retries, reaches the listener as
                // a network failure.
                listener.onFail("001002", "网络异常");
            }
        };
        // The tag is recorded before sending and is set on the request too; resetPay clears this
        // list.
        tagHolder.tags.add(requestTag);
        StringBuilder url = new StringBuilder();
        PayListenerHolder holder = PayListenerHolder.INSTANCE;
        ZSP_Param getUrlParam = holder.param;
        // Uses the production host only when the param is present and isPro is true; otherwise it
        // uses the test host.
        String curURL = url
                .append(getUrlParam != null && getUrlParam.isPro()
                        ? "https://pay.gateway.example"
                        : "https://qa.gateway.example").append("/trx/sd/nonenativeali/url")
                .toString();
        ZSP_GetUrlReq urlReq = new ZSP_GetUrlReq();

        ZSP_Param sdkParam = holder.param;
        // Only sdkInfo from the param goes into the request body, and it stays null when no param
        // is stored.
        String sdkInfo = sdkParam == null ? null : sdkParam.getSdkInfo();

        urlReq.setSdkInfo(sdkInfo);

        PostRequest postRequest = OkGo.post(curURL)
                .tag(requestTag);

        try {

            // The request is sent as a JSON body using MediaTypeHolder's media type.
            postRequest.upRequestBody(RequestBody.create(MediaTypeHolder.mediaType
                    , new Gson().toJson(urlReq)));

            postRequest.execute(zspGetUrlResponse);
        } catch (Exception e) {

            // This failure path reads the listener from the holder rather than the argument, so it
            // reports nothing after release has cleared it.
            IPayListener payListener = PayListenerHolder.INSTANCE.listener;
            if (payListener != null) {
                payListener.onFail("001003", "系统异常");
            }
        }
    }

    /**
     * Passes the whole param to ZSP_StartPay_Ac as a Serializable extra under "DATA_ZSPPAY", so
     * ZSP_Param must be serializable.
     */
    private void startH5(Context context, ZSP_Param param) {
        Intent intent = new Intent(context, ZSP_StartPay_Ac.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA_ZSPPAY", param);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public final String getSdkVersion() {
        return "1.0.1";
    }
}
