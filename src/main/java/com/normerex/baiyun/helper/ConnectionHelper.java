/*
 * Singleton that listens for system connectivity-change broadcasts through the application context
 * and reports them as EventBus events tagged "isConnect". No events are posted until
 * registerReceiver is called, and unRegisterReceiver detaches the receiver and resets the
 * broadcast counter. When a network is available, it posts a Bundle holding isConnect=true, except
 * for the first broadcast after registering. When no network is available, it shows a toast and
 * posts an event whose Bundle holds no isConnect entry.
 */
package com.normerex.baiyun.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.utils.ToastUtil;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

public class ConnectionHelper {
    //网络改变
    public static final String IS_CONNECT = "isConnect";

    /**
     * Counts broadcasts since the last registration so that the first one can be skipped. For
     * example: register (count 1, nothing posted), then a network change (count 2, true is
     * posted).
     */
    private int connectAmount = 0; //发送广播次数

    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                connectAmount += 1;
                Bundle bundle = new Bundle();
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                // The offline branch posts no matter what the count is, so even the first
                // broadcast after registering is reported when there is no usable network.
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    activeNetwork.getType();
                    // 首次注册时系统会立即发送一次广播，忽略该次
                    if (connectAmount > 1) {
                        bundle.putBoolean(IS_CONNECT, true);
                        EventBus.getDefault().post(EventBusHelper.getInstance(IS_CONNECT, bundle));
                    }
                } else {
                    Logger.w("The network connection is abnormal.");
                    ToastUtil.showToast("The current network is abnormal.");
                    // The bundle is still empty here, so the event carries the tag but no
                    // isConnect key.
                    EventBus.getDefault().post(EventBusHelper.getInstance(IS_CONNECT, bundle));
                }
            }
        }
    };

    /**
     * Holder idiom: the single instance is built by JVM class initialization on the first
     * getInstance call, not when ConnectionHelper is loaded.
     */
    private static class VariableHolder {
        private static final ConnectionHelper instance = new ConnectionHelper();
    }

    public static ConnectionHelper getInstance() {
        return VariableHolder.instance;
    }

    private ConnectionHelper() {
    }

    /**
     * Registers against the application context, so the receiver is not tied to any activity; pair
     * it with unRegisterReceiver.
     */
    public void registerReceiver() {
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        BaseApp.getContext().registerReceiver(mNetReceiver, mFilter);
    }

    public void unRegisterReceiver() {
        if (mNetReceiver != null) {
            BaseApp.getContext().unregisterReceiver(mNetReceiver);
            // Resetting the count makes the next registration skip its first broadcast again.
            connectAmount = 0;
        }
    }
}
