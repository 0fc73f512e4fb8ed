/*
 * Success result filled through setters, with no getters; toString renders all five fields,
 * printing null for any left unset.
 */
package com.caldemex.sdk.minipay.api;

import com.caldemex.sdk.minipay.common.MNIProguardControl;

/**
 * 支付成功的结果
 */
public class MNApiSuccessModel implements MNIProguardControl {
    private String msg;
    private String code;
    private String payInfo;
    private String amount;
    private String ordernum;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    @Override
    public String toString() {
        return "MNApiSuccessModel{msg='" + msg + "', code='" + code + "', payInfo='" + payInfo
                + "', amount='" + amount + "', ordernum='" + ordernum + "'}";
    }
}
