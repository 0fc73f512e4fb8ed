/*
 * Callbacks for payment success or failure and payment page open and close.
 */
package com.caldemex.zsppay_lib;

/**
 * 支付结果与支付页面状态的回调
 */
public interface IPayListener {
    <T> void onSuccess(T result);

    void onFail(String errorCode, String errorMsg);

    void onPageOpen();

    void onPageClose();
}
