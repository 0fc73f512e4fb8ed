/*
 * Wraps the OnekeyShare panel behind a lazily created singleton, filling in title, text, image and
 * link, then showing the panel over the given activity.
 */
package com.normerex.baiyun.utils;

import android.app.Activity;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * @description:sharesdk工具类
 */
public class ShareSDKUtil {

    /**
     * The holder class loads on the first getInstance call, giving one lazily built instance
     * without locking.
     */
    private static class VariableHolder {
        private static final ShareSDKUtil INSTANCE = new ShareSDKUtil();
    }

    private ShareSDKUtil() {
    }
    public static ShareSDKUtil getInstance() {
        return ShareSDKUtil.VariableHolder.INSTANCE;
    }

    /***
     *分享的入口方法
     *
     */
    public void toShowShre(Activity activity, String platform, String title, String content, String picPath, String url) {

        OnekeyShare oks = new OnekeyShare();
        //分享标题
        oks.setTitle(title);
        //分享文本
        oks.setText(content);
        oks.setImageUrl(picPath);
        //链接
        if (QQ.NAME.equals(platform)) {
            oks.setTitleUrl(url);
        } else if (Wechat.NAME.equals(platform)) {
            oks.setUrl(url);
        }
        // 启动分享GUI
        oks.show(activity);

    }
}
