/*
 * Failure result built from a code enum: code and message come from the enum, info from the
 * caller.
 */
package com.caldemex.sdk.minipay.api;

import com.caldemex.sdk.minipay.common.MNIProguardControl;

/**
 * 支付失败的结果：错误码、错误描述和附加信息
 */
public class MNApiFailModel implements MNIProguardControl {
    private String code;
    private String msg;
    private String info;

    /**
     * Passes an empty info string.
     */
    public static MNApiFailModel getErrorByEnum(MNApiCodeEnum errorEnum) {
        return getErrorByEnum(errorEnum, "");
    }

    public static MNApiFailModel getErrorByEnum(MNApiCodeEnum errorEnum, String info) {
        MNApiFailModel model = new MNApiFailModel();
        model.code = errorEnum.getCode();
        model.msg = errorEnum.getDesc();
        model.info = info;
        return model;
    }
}
