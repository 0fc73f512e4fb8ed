// Stand-in for OkGo's logging interceptor (com.lzy.okgo, not served): logs each call's line and, at BODY, the request body.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only the request line is logged, plus the request body at BODY. HEADERS logs nothing
        // more than BASIC, and the response body is never logged, unlike OkGo's interceptor.
        if (printLevel != Level.NONE) {
            StringBuilder line = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
            if (printLevel == Level.BODY && request.body() != null) {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                line.append(' ').append(buffer.readUtf8());
            }
            logger.log(colorLevel, line.toString());
        }
        Response response = chain.proceed(request);
        if (printLevel != Level.NONE) {
            logger.log(colorLevel, "<-- " + response.code() + ' ' + request.url());
        }
        return response;
    }
}
