/*
 * Process-wide holder of the current payment outcome. startPay resets it and stores the callback,
 * and other code sets the success flag, info, error code and WeChat result. notifyResult turns
 * these fields into a success or failure model for the caller. ActivityStack calls notifyResult
 * when the last SDK activity closes.
 */
package com.caldemex.sdk.minipay.api.result;

import com.caldemex.sdk.minipay.api.MNApiCodeEnum;
import com.caldemex.sdk.minipay.api.MNApiFailModel;
import com.caldemex.sdk.minipay.api.MNApiSuccessModel;
import com.caldemex.sdk.minipay.api.MNCallbackInterface;
import com.caldemex.sdk.minipay.pay.wx.WxPayResult;
import com.caldemex.sdk.minipay.store.PayRequestStore;

/**
 * 存放支付结果
 */
public enum PayResultHolder {

    INSTANCE;
    public boolean isSuccess;
    public MNCallbackInterface callbackInterface;
    public String info;
    public WxPayResult wxModel;
    public MNApiCodeEnum mApiEnum;
    /**
     * Starting as user-cancel means a flow that ends without a result reports 10002.
     */
    private PayResultHolder() {
        isSuccess = false ;
        mApiEnum = MNApiCodeEnum.USER_CANCEL_10002;
    }
    public final void setFailure(MNApiCodeEnum errorEnum,String info) {
        isSuccess = false;
        this.info = info;
        mApiEnum = errorEnum;
    }
    public final void setFailure(MNApiCodeEnum errorEnum) {
        isSuccess = false;
        info = "";
        mApiEnum = errorEnum;
    }
    /**
     * Does nothing when no callback is stored or it was already used. A success needs wxModel and
     * a saved request, because the message, amount, order number and payInfo are read from them. A
     * failure builds its model from mApiEnum and info. Synchronized, so concurrent calls deliver
     * the callback once.
     */
    public final synchronized void notifyResult(){
        if(callbackInterface==null) {return;}
        if(isSuccess) {
            MNApiSuccessModel model = new MNApiSuccessModel();
            model.setMsg(wxModel.message);
            model.setCode(MNApiCodeEnum.SUCCESS_10000.getCode());
            model.setPayInfo(PayRequestStore.INSTANCE.getRequestParams().getPayInfo());
            model.setAmount(wxModel.detail);
            model.setOrdernum(wxModel.data);
            callbackInterface.onSuccess(model);
        }else{
            MNApiFailModel model = MNApiFailModel.getErrorByEnum(mApiEnum,info);
            callbackInterface.onFailure(model);
        }
        callbackInterface = null; //每次都是一个独立的 回调
    }
}
