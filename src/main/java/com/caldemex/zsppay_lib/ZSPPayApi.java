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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public enum ZSPPayApi {

    INSTANCE;

    public final void init(Context context) {
        Context context1 = context;
        TagHolder tagHolder = TagHolder.INSTANCE;
        if (!(context1 instanceof Application)) {
            context1 = context1.getApplicationContext();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度；只有可调试的包才打印请求内容
        loggingInterceptor.setPrintLevel((context1.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

        HttpHeaders headers = null;
        HttpParams params = null;

        OkGo.getInstance().init((Application) context1)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)
                .setRetryCount(3)
                .addCommonHeaders(headers)
                .addCommonParams(params);
    }

    public final void release() {
        resetPay();
        PayListenerHolder holder = PayListenerHolder.INSTANCE;
        holder.param = null;
        holder.contextRef = null;
        holder.listener = null;
    }

    public final void resetPay() {
        PayListenerHolder.INSTANCE.param = null;
        TagHolder.INSTANCE.tags.clear();
        OkGo.getInstance().cancelAll();
    }

    public final void startPay(Context context, ZSP_Param param, IPayListener listener) {

        resetPay();
        PayListenerHolder holder = PayListenerHolder.INSTANCE;
        holder.listener = null;
        holder.contextRef = new WeakReference<>(context);
        holder.param = param;
        holder.listener = listener;
        Date date = new Date();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        String curDate = simpleDateFormat.format(date);

        if (holder.param.isNeedPage()) {
            startH5(context, param);
        } else {
            startPayWithNoPage(context, listener);
        }
    }

    private void startPayWithNoPage(Context context, IPayListener listener) {
        TagHolder tagHolder = TagHolder.INSTANCE;
        StringBuilder uuid = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            Random random = new Random();
            int askk1 = random.nextInt(20);
            int askk2 = random.nextInt(80);
            String uuid1 = StringUtil.substring(Long.toHexString(askk1), 0, 2).toUpperCase();
            String uuid2 = StringUtil.substring(Long.toHexString(askk2), 0, 2).toUpperCase();
            uuid.append(uuid1).append(uuid2);
        }
        uuid.append(System.currentTimeMillis());
        String appURLInfoURL = uuid.toString();

        StringCallback zspGetUrlResponse = new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    ZSP_GetUrlResp getUrlResp = new Gson().fromJson(response.body(),
                            ZSP_GetUrlResp.class);

                    if (getUrlResp == null
                            || !"0000".equalsIgnoreCase(getUrlResp.getRetCode())) {
                        listener.onFail(new StringBuilder("002").append(
                                (getUrlResp != null ? getUrlResp.getRetCode()
                                        : "9999")).toString()
                                , (getUrlResp != null ? getUrlResp.getRetMsg() : "未知异常"));
                    } else {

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
                    listener.onFail("001004", "解析异常");
                }
            }

            @Override
            public void onError(Response<String> response) {
                listener.onFail("001002", "网络异常");
            }
        };
        tagHolder.tags.add(appURLInfoURL);
        StringBuilder url = new StringBuilder();
        PayListenerHolder holder = PayListenerHolder.INSTANCE;
        ZSP_Param getUrlParam = holder.param;
        String curURL = url
                .append(getUrlParam != null && getUrlParam.isPro()
                        ? "https://pay.gateway.example"
                        : "https://qa.gateway.example").append("/trx/sd/nonenativeali/url")
                .toString();
        ZSP_GetUrlReq urlReq = new ZSP_GetUrlReq();

        ZSP_Param sdk = holder.param;
        String sdkInfo = sdk == null ? null : sdk.getSdkInfo();

        urlReq.setSdkInfo(sdkInfo);

        PostRequest postRequest = (PostRequest) OkGo.post(curURL)
                .tag(appURLInfoURL);

        try {

            postRequest.upRequestBody(RequestBody.create(MediaTypeHolder.mediaType
                    , new Gson().toJson(urlReq)));

            postRequest.execute(zspGetUrlResponse);
        } catch (Exception e) {

            IPayListener payListener = PayListenerHolder.INSTANCE.listener;
            if (payListener != null) {
                payListener.onFail("001003", "系统异常");
            }
        }
    }

    private void startH5(Context context, ZSP_Param param) {
        Intent localIntent = new Intent(context, ZSP_StartPay_Ac.class);
        Bundle b = new Bundle();
        b.putSerializable("DATA_ZSPPAY", param);
        localIntent.putExtras(b);
        context.startActivity(localIntent);
    }

    public final String getSdkVersion() {
        return "1.0.1";
    }
}
