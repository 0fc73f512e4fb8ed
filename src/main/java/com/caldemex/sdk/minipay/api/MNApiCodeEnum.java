/*
 * Result codes handed to callers, each pairing a numeric string code with a Chinese message.
 * getDescByCode maps a code back to its message. The setters change the shared enum constant, so
 * an edit affects every later use in the process.
 */
package com.caldemex.sdk.minipay.api;

import android.text.TextUtils;

import com.caldemex.sdk.minipay.common.MNIProguardControl;

public enum  MNApiCodeEnum implements MNIProguardControl{
    SUCCESS_10000("10000","成功"),
    PARAM_ERROR_10001("10001","请求参数错误"),
    USER_CANCEL_10002("10002","用户已取消"),
    SERVER_ERROR_10003("10003","服务异常，请重新调用"),
    FAIL_TYPE_10004("10004","暂不支持该支付类型"),
    FAIL_WX_NOT_INSTALL_10005("10005","请安装手机微信"),
    PAY_FAIL_10006("10006","支付失败"),
    INIT_FAIL_10007("10007","程序未初始化或初始化不对-> MNApi.init"),
    PAY_RESULT_NONE_10008("10008","未获取到支付结果，请更新订单支付状态"),
    PAY_WX_INVOKE_FAIL_10009("10009","拉起微信失败，请重试。"),
    PAY_FAIL_APPLET_10010("10010","未找到该支付方式，请重试。");

    private String desc;
    private String code;

    private MNApiCodeEnum(String code,String desc) {
        this.desc = desc;
        this.code = code;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    /**
     * A null or empty code gives "", and matching ignores case. An unknown code comes back
     * unchanged: "10006" gives "支付失败", while "99999" gives "99999".
     */
    public static String getDescByCode(String code) {
        if(TextUtils.isEmpty(code)) {
            return "";
        }
        for(MNApiCodeEnum item :MNApiCodeEnum.values()) {
            if(item.getCode().equalsIgnoreCase(code)) { return item.getDesc(); }
        }
        return code;
    }


}
