/*
 * Process-wide singleton holding the app id and Android context; getContext records an init
 * failure and finishes all stacked activities when the context is unset, yet still returns null.
 */
package com.caldemex.sdk.minipay.common;

import android.content.Context;

import com.caldemex.sdk.minipay.api.MNApiCodeEnum;
import com.caldemex.sdk.minipay.api.result.PayResultHolder;
import com.caldemex.sdk.minipay.stack.ActivityStack;

/**
 * 上下文单例
 */
public enum SdkContext {

    INSTANCE;

    public String appId;

    public Context context;

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public final Context getContext() {
        if (context == null) {
            PayResultHolder.INSTANCE.setFailure(MNApiCodeEnum.INIT_FAIL_10007);
            ActivityStack.INSTANCE.finishAll();
        }
        return context;
    }
}
