/*
 * Request parameters holding one payInfo string behind plain accessors.
 */
package com.caldemex.sdk.minipay.api;

import com.caldemex.sdk.minipay.common.MNIProguardControl;

/**
 * 支付请求参数
 */
public class MNRequestParams implements MNIProguardControl {
    /** 支付信息（json对象字符串） */
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
