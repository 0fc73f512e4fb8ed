/*
 * Callback for a network request: onSuccess receives the parsed result, and onFail receives
 * whatever the failure or error path passes on.
 */
package com.normerex.baiyun.http;

/**
 * 描    述：网络请求结果回调
 */
public interface IRequestListener<T> {
    void onSuccess(T result);

    void onFail(Object code);
}
