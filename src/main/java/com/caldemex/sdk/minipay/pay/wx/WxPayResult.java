package com.caldemex.sdk.minipay.pay.wx;

// Custom data structure for Wechat payment status
public final class WxPayResult {
    public String status;
    public String message;
    public String data;
    public String detail;
}
