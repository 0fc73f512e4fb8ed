/*
 * Payment parameters passed as a Serializable: sdkInfo is fixed at construction, needPage and
 * autoClose have setters, and pro, showTime and backgroundColor have only getters, so an object
 * built here keeps them at false, 0 and null.
 */
package com.caldemex.zsppay_lib;

import java.io.Serializable;

/**
 * 发起支付的参数（以 Serializable 传给支付页面）
 */
public class ZSP_Param implements Serializable {
    private final String sdkInfo;
    /** 是否正式环境，默认测试环境 */
    private boolean pro;
    private boolean needPage;
    private boolean autoClose;
    private int showTime;
    /** 页面背景色：Integer（ARGB）或 String（Color.parseColor 的格式） */
    private Serializable backgroundColor;

    public ZSP_Param(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public String getSdkInfo() {
        return sdkInfo;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isNeedPage() {
        return needPage;
    }

    public void setNeedPage(boolean needPage) {
        this.needPage = needPage;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public int getShowTime() {
        return showTime;
    }

    /**
     * Returned as Object; callers must check for Integer or String.
     */
    public Object getBackgroundColor() {
        return backgroundColor;
    }
}
