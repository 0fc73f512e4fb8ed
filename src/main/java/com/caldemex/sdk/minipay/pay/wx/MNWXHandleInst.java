/*
 * Routes WeChat SDK callbacks into the SDK's shared payment result. handleIntent passes an
 * incoming intent to the IWXAPI stored in WxApiHolder, which then calls back onReq or onResp. Each
 * handled case writes an outcome into PayResultHolder and then closes every activity in
 * ActivityStack. wxApi must already be set in WxApiHolder before handleIntent is called.
 */
package com.caldemex.sdk.minipay.pay.wx;

import android.content.Intent;
import android.text.TextUtils;

import com.caldemex.sdk.minipay.store.PayRequestStore;
import com.caldemex.sdk.minipay.api.MNApiCodeEnum;
import com.caldemex.sdk.minipay.api.result.PayResultHolder;
import com.caldemex.sdk.minipay.stack.ActivityStack;
import com.caldemex.sdk.minipay.common.MNIProguardControl;
import com.caldemex.sdk.minipay.util.JsonUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public enum MNWXHandleInst implements MNIProguardControl {
    INSTANCE;

    public final void handleIntent(Intent intent, IWXAPIEventHandler iWXAPIEventHandler) {
        WxApiHolder.INSTANCE.wxApi.handleIntent(intent, iWXAPIEventHandler);
    }

    public final void onReq(BaseReq baseReq) {
        // A show-message request coming from WeChat counts as the user cancelling the payment.
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            PayResultHolder.INSTANCE.setFailure(MNApiCodeEnum.USER_CANCEL_10002);
            ActivityStack.INSTANCE.finishAll();
        }
    }

    public final void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp resp = ((WXLaunchMiniProgram.Resp) baseResp);
            // The mini program reports its result as JSON in extMsg; a null parse result means the
            // reply could not be read and is recorded as a server error.
            WxPayResult wxModel = JsonUtil.parseObject(resp.extMsg, WxPayResult.class);
            if(wxModel==null){
                PayResultHolder.INSTANCE.setFailure(MNApiCodeEnum.SERVER_ERROR_10003);
            }else if(!TextUtils.isEmpty(wxModel.status)&&wxModel.status.equalsIgnoreCase("S")){
                /// Pay success
                PayResultHolder holder = PayResultHolder.INSTANCE;
                // Success is written field by field rather than through setFailure; the status
                // check is case-insensitive, so both "S" and "s" count.
                holder.info = wxModel.message;
                holder.wxModel = wxModel;
                holder.isSuccess = true;
            }else{
                PayResultHolder.INSTANCE.setFailure( MNApiCodeEnum.PAY_FAIL_10006,wxModel.message);
            }

            ActivityStack.INSTANCE.finishAll();
        } else if(!TextUtils.isEmpty(baseResp.transaction)&& baseResp.transaction.equalsIgnoreCase(PayRequestStore.INSTANCE.getTransaction())){
            PayResultHolder.INSTANCE.setFailure(MNApiCodeEnum.PAY_RESULT_NONE_10008,baseResp.errStr);
            ActivityStack.INSTANCE.finishAll();
        }
    }
}
