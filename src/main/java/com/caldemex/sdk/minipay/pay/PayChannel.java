/*
 * Lists the two payment channels; each carries a public one-letter code and a private display
 * label.
 */
package com.caldemex.sdk.minipay.pay;

/**
 * Title:支付渠道枚举类
 */


public enum PayChannel {
    /**
     * 小程序
     */
    MINI_PROGRAM("T", "小程序"),
    /**
     * 支付宝
     */
    ALIPAY("A", "支付宝");

    PayChannel(String code, String label) {
        this.label = label;
        this.code = code;
    }

    private String label;
    public String code;
}
