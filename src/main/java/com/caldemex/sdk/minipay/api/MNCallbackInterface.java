/*
 * Caller-supplied listener that receives the final payment result as a success or failure model.
 */
package com.caldemex.sdk.minipay.api;

import com.caldemex.sdk.minipay.common.MNIProguardControl;

public interface MNCallbackInterface  extends MNIProguardControl {
    void onSuccess(MNApiSuccessModel result);
    void onFailure(MNApiFailModel result);
}
