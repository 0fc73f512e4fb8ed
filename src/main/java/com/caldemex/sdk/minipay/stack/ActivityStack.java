/*
 * Shared list of live SDK activities. When the list is empty, the pending payment result is
 * delivered through PayResultHolder.notifyResult.
 */
package com.caldemex.sdk.minipay.stack;

import android.app.Activity;

import com.caldemex.sdk.minipay.api.result.PayResultHolder;

import java.util.Vector;

public enum ActivityStack {
    INSTANCE;
    public final Vector<Activity> activities = new Vector<>();


    /**
     * 结束所有Activity
     */
    public final void finishAll() {
        // finish() only schedules destruction; each activity leaves the list in onDestroy. So the
        // finishIfEmpty call below reports only if the list was already empty, and otherwise the
        // last onDestroy reports.
        for (Activity activity : activities) {
            if(!activity.isFinishing()) {
                activity.finish();
            }
        }
        finishIfEmpty();
    }
    /**
     * 所有Activity都已关闭时，通知支付结果
     */
    public final void finishIfEmpty() {
        if(activities.size()==0) {
            PayResultHolder.INSTANCE.notifyResult();
        }
    }

}
