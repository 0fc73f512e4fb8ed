package com.normerex.baiyun.base;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.normerex.baiyun.bean.APIMenuBean;
import com.normerex.baiyun.utils.PushDBUtil;

/**
 * Application base of both generations: the Java screens read the statics, the Kotlin side gets
 * app-wide view models from one store that lives as long as the process.
 */
public class BaseApp extends Application implements ViewModelStoreOwner {
    private static Context mContext;
    //H5菜单路径，由 MenuCacheUtil.initAPIMenu 填充
    public static APIMenuBean mAPIMenuBean;
    //当前账号的推送消息库
    public static PushDBUtil mPushDBUtil;

    private final ViewModelStore mAppViewModelStore = new ViewModelStore();

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return mAppViewModelStore;
    }

    public ViewModelProvider getAppViewModelProvider() {
        return new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this));
    }
}
