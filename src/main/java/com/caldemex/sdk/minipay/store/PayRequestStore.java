/*
 * Keeps the current payment request in preferences, AES-encrypted as hex under "QFRequestParams",
 * with the transaction stored under "transaction". Readers decrypt and parse, and turn a missing
 * or unreadable value into null or "". getMiniProgramPath builds the WeChat mini-program page path
 * from the request's payInfo JSON.
 */
package com.caldemex.sdk.minipay.store;

import android.text.TextUtils;

import com.caldemex.sdk.minipay.api.MNRequestParams;
import com.caldemex.sdk.minipay.common.SdkContext;
import com.caldemex.sdk.minipay.util.AesCipher;
import com.caldemex.sdk.minipay.util.JsonUtil;
import com.caldemex.sdk.minipay.util.PrefsStore;

import java.util.HashMap;

/**
 * 存放支付请求参数（加密后保存在本地）
 */
public enum PayRequestStore {
    INSTANCE;
    public PrefsStore preferencesUtil;

    PayRequestStore() {
        // The preferences file is named after this class, and the context is read from SdkContext
        // when INSTANCE is first used.
        preferencesUtil = new PrefsStore(SdkContext.INSTANCE.getContext(), this.getClass().getSimpleName());
    }

    /**
     * 获取支付参数 MNRequestParams
     * @return 未保存或解析失败时返回null
     */
    public final MNRequestParams getRequestParams() {
        String params = preferencesUtil.getValue("QFRequestParams","");
        if(TextUtils.isEmpty(params)) {
            return null;
        }
        // Any decryption or JSON failure yields null, the same as nothing saved.
        try {
            params = AesCipher.decryptFromHex(params);
            MNRequestParams model  = JsonUtil.parseObject(params, MNRequestParams.class);
            if(model==null) { return null;}
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取微信小程序的跳转页面路径
     * @return 没有支付信息时返回空字符串
     */
    public final String getMiniProgramPath() {
        MNRequestParams model = getRequestParams();
        if(model==null) { return ""; }
        String info = model.getPayInfo();
        if(TextUtils.isEmpty(info)) { return "";}
        // payInfo must parse as a JSON object. Each entry becomes "key=value&", and the final
        // character is cut. For example, {"a":"1","b":"2"} gives
        // "pages/pay_index/pay_index?a=1&b=2" in HashMap order. An empty object drops the "?",
        // giving "pages/pay_index/pay_index".
        HashMap maps = JsonUtil.parseObject(info,HashMap.class);
        if(maps==null) { return "";}
        StringBuilder path = new StringBuilder("");
        path.append("pages/pay_index/pay_index?");
        for(Object key:maps.keySet()){
            path.append( ""+key + "=" + maps.get(key) +"&" );
        }
        return path.substring(0,path.length()-1);
    }

    /**
     * 获取解密后的交易信息
     * @return 未保存或解密失败时返回空字符串
     */
    public final String getTransaction() {
        String transaction = preferencesUtil.getValue("transaction","");
        if(TextUtils.isEmpty(transaction)) {
            return "";
        }
        String result ="";
        // A decryption failure returns "", the same as no stored transaction.
        try {
            result = AesCipher.decryptFromHex(transaction);
        }catch (Exception e) {
            return "";
        }
        return result;
    }

}
