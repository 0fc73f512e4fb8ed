/*
 * Plain carrier posted through EventBus: a string sign that lets subscribers tell events apart,
 * plus a Bundle of data. Its fields are set only in the constructor, and each getInstance call
 * builds a new object.
 */
package com.normerex.baiyun.helper;

import android.os.Bundle;

/**
 * 描    述：用于EventBus之间数据传递
 */
public class EventBusHelper {
    //事件标记
    private String mSign;
    //传递数据的Bundle对象
    private Bundle mBundle;

    private EventBusHelper(String sign, Bundle bundle) {
        this.mSign = sign;
        this.mBundle = bundle;
    }

    public static EventBusHelper getInstance(String sign, Bundle bundle) {
        return new EventBusHelper(sign, bundle);
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public String getSign() {
        return mSign;
    }
}
