/*
 * Request body carrying only sdkInfo, set through its setter.
 */
package com.caldemex.zsppay_lib.net.req;

/**
 * 获取支付宝支付链接的请求体
 */
public class ZSP_GetUrlReq {
    private String sdkInfo;

    public void setSdkInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }
}
