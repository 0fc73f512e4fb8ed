/*
 * Gives subclasses the decoded text of each response body while the body stays readable further
 * on. The whole body is buffered, a copy is unzipped when the response says gzip, and the text
 * goes to the abstract intercept, whose response is returned up the chain.
 */
package com.normerex.baiyun.net

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

/**
 * 读取响应体的拦截器: reads the body text without consuming it and hands it to
 * [intercept] (response, url, body).
 */
abstract class ResponseBodyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val responseBody = response.body ?: return response
        val source = responseBody.source()
        source.request(Long.MAX_VALUE)
        // Reading from a clone leaves the source's own buffer whole for the real consumer of the
        // body.
        var buffer = source.buffer.clone()
        if ("gzip".equals(response.header("Content-Encoding"), ignoreCase = true)) {
            GzipSource(buffer).use { gzip -> buffer = Buffer().also { it.writeAll(gzip) } }
        }
        val charset = responseBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
        return intercept(response, request.url.toString(), buffer.readString(charset))
    }

    abstract fun intercept(response: Response, url: String, body: String): Response
}
