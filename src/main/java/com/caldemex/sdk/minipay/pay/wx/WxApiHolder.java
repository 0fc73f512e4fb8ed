/*
 * Singleton holding the IWXAPI that MNWXHandleInst dispatches through, plus a context.
 */
package com.caldemex.sdk.minipay.pay.wx;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Title：微信支付接口实例持有
 */
public enum WxApiHolder {
    INSTANCE;

    public IWXAPI wxApi;
    public Context context;
}
