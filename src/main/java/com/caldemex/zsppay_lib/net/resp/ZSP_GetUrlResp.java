/*
 * Response exposing retCode, retMsg and url through getters only, with no setters.
 */
package com.caldemex.zsppay_lib.net.resp;

/**
 * 获取支付宝支付链接的应答：retCode 为 "0000" 时 url 为拉起支付宝的链接
 */
public class ZSP_GetUrlResp {
    private String retCode;
    private String retMsg;
    private String url;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getUrl() {
        return url;
    }
}
