/*
 * Handles JPush broadcasts by action, and reports any exception without rethrowing it. A
 * registration stores the ID in the static regId. Custom messages and opened notifications go to
 * insertToUsesMsgList, which builds a JSON object of content and extras, stores it through
 * BaseApp.mPushDBUtil and posts an EventBus event tagged EventBusSign. For an opened notification
 * it then marks the stored push read and opens its web page when logged in, or opens the login
 * screen otherwise. Other actions are only logged.
 */
package com.normerex.baiyun.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.normerex.baiyun.activity.LoginActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bean.PushBean;
import com.normerex.baiyun.helper.EventBusHelper;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.utils.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG";
    public static String EventBusSign = "NewPushMsg";
    /**
     * Set at the start of each onReceive and read by insertToUsesMsgList to start activities, so
     * that method depends on being reached through onReceive.
     */
    private Context mContext;
    /**
     * Null until a registration broadcast arrives; each later registration overwrites it.
     */
    public static String regId = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras leaves bundle null, and the resulting exception is caught
        // below like any other.
        try {
            mContext = context;
            Bundle bundle = intent.getExtras();
            // The action constant is the receiver of equals, so a null action reaches the final
            // else branch.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "JPush用户注册成功 Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息(内容为): " + bundle.getString("cn.jpush.android.EXTRA"));
                // false selects the MESSAGE text and skips any navigation.
                insertToUsesMsgList(bundle, false);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                if (!TextUtils.isEmpty(extras)) {
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知附加字段" + extras);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                //打开了通知
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                bundle.getString("cn.jpush.android.EXTRA");
                insertToUsesMsgList(bundle, true);
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Reads false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void insertToUsesMsgList(Bundle bundle, boolean clicked) {
        // A custom message carries its text under MESSAGE, an opened notification under ALERT.
        String content = bundle.getString(clicked ? "cn.jpush.android.ALERT" : "cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        if (content == null) return; //必须有消息数据

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);
            // If extras cannot be parsed as a JSON object, the catch below is taken and nothing is
            // stored, posted or opened.
            JSONObject extraJson = new JSONObject(extras);
            jsonObject.put("extras", extraJson);
            // The returned bean is reused below both to mark the push read and to build its page
            // URL.
            PushBean pushBean = BaseApp.mPushDBUtil.addPush(jsonObject, true);
            //通知有新的推送消息
            EventBus.getDefault().post(EventBusHelper.getInstance(EventBusSign, null));

            //用户点击推送后触发页面跳转，未登录则跳转登录页
            if (clicked) {
                if (AccountManager.getInstance().getLoginStatus()) {
                    // Only clicked pushes seen while logged in are marked read; the login branch
                    // leaves the push unread.
                    BaseApp.mPushDBUtil.upPushModelRead(pushBean);

                    String pushUrl = APIService.getInstance().KPushMessageWebUrl(pushBean);

                    //如果url不为空则跳转到对应页面
                    if (!pushUrl.isEmpty()) {
                        Intent webViewIntent = new Intent(mContext, WebViewDetailActivity.class);
                        // NEW_TASK is required because the context is a receiver's, not an
                        // activity's; CLEAR_TOP drops activities above an existing instance of the
                        // target.
                        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        webViewIntent.putExtra("url", pushUrl);
                        mContext.startActivity(webViewIntent);
                    }
                } else {
                    // The push URL is not passed on, so after logging in the user is not taken to
                    // the pushed page.
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(loginIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
