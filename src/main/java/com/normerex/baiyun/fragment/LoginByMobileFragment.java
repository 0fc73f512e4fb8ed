/*
 * Drives a phone sign-in screen. The user asks for an SMS code, types it and submits it with
 * SmsCheck, or signs in through QQ or Wechat authorization, which may detour through a
 * bind-account screen. Server calls go through APIService with callbacks that hide the loading
 * overlay and toast server messages. On code 200 they store the user with AccountManager and open
 * HomeActivity2. A Timer and a Handler share the countdown field time and the send-code button's
 * clickability, which the send and login paths also toggle. The agreement checkbox gates both
 * sign-in paths.
 */
package com.normerex.baiyun.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.BindAccountActivity;
import com.normerex.baiyun.activity.FindPwdActivity;
import com.normerex.baiyun.activity.HomeActivity2;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.base.BaseFragment;
import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.http.IRequestListener;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.CommonUtil;
import com.normerex.baiyun.utils.ToastUtil;
import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginByMobileFragment extends BaseFragment {
    /**
     * Id to identity READ_CONTACTS permission request.
     */
    private static final int REQUEST_READ_CONTACTS = 0;

    @BindView(R.id.login_btn)
    Button mLoginBtn;

    @BindView(R.id.third_login_btn)
    Button mThirdLoginBtn;

    @BindView(R.id.third_login_btn2)
    Button mThirdLoginBtn2;

    @BindView(R.id.change_cid_status)
    TextView mChangeCidStatus;

    @BindView(R.id.find_pwd)
    TextView mFindPwd;

    @BindView(R.id.cid_divider_line)
    ImageView mCidDividerLine;

    @BindView(R.id.login_form)
    View mLoginFormView;
    @BindView(R.id.loading_progress)
    View mProgressView;

    @BindView(R.id.cidLine)
    LinearLayout mCidLineLayout;

    @BindView(R.id.cid)
    EditText mCid;

    @BindView(R.id.username)
    EditText mUsername;

    @BindView(R.id.upwd)
    EditText mUpwd;

    @BindView(R.id.sendandcheck)
    TextView sendandcheck;

    @BindView(R.id.PrivateTextView)
    TextView tv_tip;

    @BindView(R.id.cb_enroll_agreement)
    CheckBox cbEnrollAgreement;

    /**
     * Non-null only while the send-code countdown runs. loginByAPI reads it to decide whether to
     * unlock the send button, and the handler and onDestroy set it back to null.
     */
    private Timer timer;

    /**
     * Reacts only when the phone field becomes empty, restoring the disabled look of the login
     * button. The enabled look is set in sendAuthCode once a code is sent. Only the background
     * changes, not whether the button can be clicked.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.toString().length() <= 0) {
                mLoginBtn.setBackgroundResource(R.drawable.button_dis_login);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Request code matched in mOnActivityResult to recognise the result of BindAccountActivity.
     */
    public static final int requestCode_BindAccountActivity = 11;

    /**
     * 登录成功，返回
     */
    public static final int resultCode_Login_success = 200;

    // 第三方登录授权回调
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            Log.d("LoginActivity >>", String.valueOf(t.getMessage()));
            LoginByMobileFragment.this.showProgress(false);
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {

            PlatformDb platDB = platform.getDb();// 获取平台数据DB

            // openid and loginType stay empty strings when the platform is neither QQ nor Wechat.
            String openid = "";
            String loginType = "";
            String userName = platDB.getUserName();
            String userIcon = platDB.getUserIcon();
            String sex = platDB.getUserGender();

            String name = platform.getName();
            // QQ identifies the user by the "userID" entry and Wechat by "unionid". The loginType
            // strings are what requestTheThirdLogin receives.
            if (name.equals(QQ.NAME)) {
                openid = platDB.get("userID");
                loginType = "qq";
            } else if (name.equals(Wechat.NAME)) {
                openid = platDB.get("unionid");
                loginType = "webchat";
            }

            // Copies are needed because openid and loginType are reassigned above, so the
            // anonymous callback cannot capture them directly.
            String finalOpenid = openid;
            String finalLoginType = loginType;
            APIService.getInstance().requestTheThirdLogin(loginType, "", "", "", openid, userName, userIcon, new IRequestListener<BaseBean<UserInfo>>() {
                @Override
                public void onSuccess(BaseBean<UserInfo> response) {
                    LoginByMobileFragment.this.showProgress(false);
                    if(response.code == 200){ // 登录成功
                        ToastUtil.showToast("登录成功");
                        AccountManager.getInstance().login(response.data, 0);
                        Intent i = new Intent(getActivity(), HomeActivity2.class); // 跳转首页
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        return;
                    }
                    else if(response.code == 102){//102 绑定手机
                        // Code 102 sends the profile to BindAccountActivity. Its result comes back
                        // through mOnActivityResult under requestCode_BindAccountActivity, where
                        // the home screen is opened on success.
                        Intent i = new Intent(getActivity(), BindAccountActivity.class);
                        i.putExtra("openid", finalOpenid);
                        i.putExtra("userName", userName);
                        i.putExtra("userIcon", userIcon);
                        i.putExtra("loginType", finalLoginType);
                        LoginByMobileFragment.this.startActivityForResult(i, requestCode_BindAccountActivity);
                    }
                    else if (!response.message.isEmpty()){
                        ToastUtil.showToast(response.message);
                    }
                    else{
                        ToastUtil.showToast("登录失败");
                    }
                }

                @Override
                public void onFail(Object reason) {
                    ToastUtil.showToast("未知异常");
                    System.out.print(">>>第三方登录异常>>"+ reason);
                    LoginByMobileFragment.this.showProgress(false);
                }
            });

        }

        @Override
        public void onCancel(Platform platform, int action) {
            LoginByMobileFragment.this.showProgress(false);
        }
    };

    /**
     * Builds the agreement line from HTML, then replaces every link span with a ClickableSpan.
     * Tapping a link then opens WebViewDetailActivity with the link in the "url" extra instead of
     * the default handler.
     */
    @Override
    protected void initViews() {
        // The one-argument Html.fromHtml is deprecated from API 24, so newer devices use the
        // overload that takes a mode flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_tip.setText(Html.fromHtml("<p>我已阅读并同意<a href=\"https://portal.example/h5-phone/#/agreement\">《用户协议》</a>和<a href=\"https://portal.example/h5-phone/#/privacy\">《隐私政策》</a> </p>", Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_tip.setText(Html.fromHtml("<p>我已阅读并同意<a href=\"https://portal.example/h5-phone/#/agreement\">《用户协议》</a>和<a href=\"https://portal.example/h5-phone/#/privacy\">《隐私政策》</a> </p>"));
        }
        // LinkMovementMethod is what lets spans in this TextView receive taps.
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv_tip.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_tip.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Removing the copied URLSpans stops each link from firing the old handler as well as
            // the new ClickableSpan on the same range.
            style.clearSpans();//should clear old spans
            for (URLSpan url : urls) {
                ClickableSpan linkSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(getContext(), WebViewDetailActivity.class);
                        intent.putExtra("url", url.getURL());
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // getResources() throws while the fragment is detached, so the link colour
                        // and the removal of the underline are applied only while added.
                        if (isAdded()) {
                            ds.setColor(getResources().getColor(R.color.colorStatusBarBlue));
                            ds.setUnderlineText(false);
                        }
                    }
                };
                // Each ClickableSpan covers exactly the range of the URLSpan it replaces, read
                // from the original text.
                style.setSpan(linkSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (isAdded()) {
                tv_tip.setText(style);
                // A transparent highlight removes the tint drawn over a link while it is pressed.
                tv_tip.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }


        }
    }

    @Override
    protected void initData() {
        // login() checks the agreement box itself, while the two third-party buttons check it here
        // before calling thirdLogin.
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        mThirdLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cbEnrollAgreement.isChecked()) {
                    ToastUtil.showToastCoustom(R.string.user_enroll_agreement_approve);
                } else {
                    LoginByMobileFragment.this.thirdLogin(QQ.NAME);
                }
            }
        });
        mThirdLoginBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!cbEnrollAgreement.isChecked()) {
                    ToastUtil.showToastCoustom(R.string.user_enroll_agreement_approve);
                } else {
                    LoginByMobileFragment.this.thirdLogin(Wechat.NAME);
                }
            }
        });

        // Each tap toggles the customer-number row through changeCidStatus.
        mChangeCidStatus.setClickable(true);
        mChangeCidStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCidStatus();
            }
        });
        mFindPwd.setClickable(true);
        mFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), FindPwdActivity.class);
                getActivity().startActivity(i);
            }
        });

        // Both this check and sendAuthCodeBtnAction require exactly 11 characters. This one uses
        // the raw text and the later one the trimmed text, so ten digits plus a trailing space
        // pass here (11) but are rejected there (10).
        sendandcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mUsername.getText().toString();
                if (phone.length() != 11) {
                    ToastUtil.showLongToast("手机号输入错误请重新输入");
                    return;
                }
                sendAuthCodeBtnAction();
            }
        });


        mUsername.addTextChangedListener(phoneWatcher);
    }

    @Override
    protected void dataLiberation() {

    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getViewResourcesId() {
        return R.layout.frament_mobile_login;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Only the bind screen is handled. Any result other than resultCode_Login_success, including a
     * cancel, counts as a failed bind. The activity null check keeps a detached fragment from
     * starting HomeActivity2.
     */
    @Override
    protected void mOnActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == requestCode_BindAccountActivity) {
            if(resultCode != resultCode_Login_success) {
                ToastUtil.showToast("绑定失败");
                return;
            }
            ToastUtil.showToast( "登录成功");
            FragmentActivity activity = getActivity();
            if(activity != null){
                Intent i = new Intent(activity, HomeActivity2.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }
    }

    @Override
    protected void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    protected void mOnRefreshListener() {

    }

    @Override
    protected void mEventBusDispose(String tags, Bundle bundle) {

    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return null;
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onFail(Object object) {

    }

    // 显示/收起客户编号输入框
    void changeCidStatus() {
        // The divider is shown and hidden together with the row. The label names what the next tap
        // will do.
        if (mCidLineLayout.getVisibility() == View.VISIBLE) {
            mChangeCidStatus.setText("指定客户编号");
            mCidLineLayout.setVisibility(View.GONE);
            mCidDividerLine.setVisibility(View.GONE);
        } else {
            mChangeCidStatus.setText("收起客户编号");
            mCidLineLayout.setVisibility(View.VISIBLE);
            mCidDividerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送验证码
     * 如果手机号存在于多个客户编号中，需要先填写客户编号
     */
    void sendAuthCodeBtnAction(){
        hideKeyBoard();
        String phone = mUsername.getText().toString().trim();// 手机号
        if (phone.length() != 11) {
            ToastUtil.showToast("手机号输入错误请重新输入");
            return;
        }
        String cid = mCid.getText().toString().trim();
        // With no customer number, the server is first asked whether the phone belongs to several.
        // The send button stays locked and the overlay shown until that check answers.
        if(cid.isEmpty()) {
            LoginByMobileFragment.this.showProgress(true);
            sendandcheck.setClickable(false);
            // 检查手机号是否存在于多个客户编号中
            APIService.getInstance().checkUserName(phone, new IRequestListener<BaseBean<Boolean>>() {
                @Override
                public void onSuccess(BaseBean<Boolean> response) {
                    LoginByMobileFragment.this.showProgress(false);
                    sendandcheck.setClickable(true);
                    // response.data true means several customer numbers match. The row is opened
                    // only if hidden, because changeCidStatus toggles, and no code is sent until
                    // the user fills in the row and taps again.
                    if(response.data) {
                        // 手机号存在于多个客户编号中，需要输入客户编号
                        if(mCidLineLayout.getVisibility() == View.GONE) {
                            changeCidStatus();
                        }
                        ToastUtil.showToast("您输入的手机号存在于多个客户编号内，请输入您要登录的客户编号");
                        return;
                    }
                    // 通过验证，发送短信验证码
                    sendAuthCode();
                }

                @Override
                public void onFail(Object object) {
                    LoginByMobileFragment.this.showProgress(false);
                    sendandcheck.setClickable(true);
                    ToastUtil.showToast("未知异常.");
                }
            });
            // Returning here makes sendAuthCode run only from the callback above, never twice for
            // one tap.
            return;
        }
        // 已填写客户编号，直接发送短信验证码
        sendAuthCode();
    }

    /**
     * Sends the SMS code for the phone and the optional customer number, with the button locked
     * during the request. On code 200 a new Timer starts the countdown, and the button stays
     * locked until the handler releases it.
     */
    void sendAuthCode(){
        sendandcheck.setClickable(false);
        LoginByMobileFragment.this.showProgress(true);

        String cid = mCid.getText().toString().trim();// 客户编号，可为空
        String phone = mUsername.getText().toString().trim();
        APIService.getInstance().sendSmsCode(phone, cid, new IRequestListener<BaseBean<Object>>() {
            @Override
            public void onSuccess(BaseBean<Object> response) {
                sendandcheck.setClickable(true);
                LoginByMobileFragment.this.showProgress(false);
                if(response.code == 200){
                    // timerbegin schedules on this field, so the Timer must be created first.
                    timer = new Timer();// 更改发送验证码按钮的显示文字
                    LoginByMobileFragment.this.timerbegin();
                    // Locked again after the unlock above, so the button cannot be tapped during
                    // the countdown.
                    sendandcheck.setClickable(false);
                    mLoginBtn.setBackgroundResource(R.drawable.button_login);
                }else{
                    if (!response.message.isEmpty()){
                        ToastUtil.showToast(response.message);
                    }else{
                        ToastUtil.showToast("发送失败");
                    }
                }
            }

            @Override
            public void onFail(Object reason) {
                sendandcheck.setClickable(true);
                LoginByMobileFragment.this.showProgress(false);
                System.out.print(">>>>sendSmsCode error: " + reason);
                ToastUtil.showToast("发送失败");
            }
        });
    }

    // 确定登录
    void login() {
        hideKeyBoard();
        if (!cbEnrollAgreement.isChecked()) {
            ToastUtil.showToastCoustom(R.string.user_enroll_agreement_approve);
            return;
        }
        String cid = mCid.getText().toString().trim();
        String phone = mUsername.getText().toString().trim();
        String upwd = mUpwd.getText().toString().trim();

        // Only emptiness is checked here. The 11-character phone rule applies to sending codes,
        // not to logging in.
        if(phone.isEmpty()) {
            ToastUtil.showToast("请输入手机号");
            return;
        }
        if(upwd.isEmpty()) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        // Locks the send-code button for the login attempt. A failed attempt gives it back unless
        // the countdown still runs.
        sendandcheck.setClickable(false);
        LoginByMobileFragment.this.showProgress(true);

        // 登陆
        loginByAPI(cid, phone, upwd);
    }

    /**
     * API请求登陆
     */
    void loginByAPI(String cid, String phone, String upwd) {
        // Sends the customer number (possibly empty), the phone and the typed code to SmsCheck.
        APIService.getInstance().SmsCheck(cid, phone, upwd, new IRequestListener<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> response) {
                LoginByMobileFragment.this.showProgress(false);
                if (timer == null) sendandcheck.setClickable(true);
                // On code 200 the user is stored with AccountManager. FLAG_ACTIVITY_CLEAR_TOP
                // removes any activities above an existing HomeActivity2 instead of stacking a new
                // copy over them.
                if(response.code == 200){ // 登录成功
                    ToastUtil.showToast("登录成功");
                    AccountManager.getInstance().login(response.data, 0);
                    Intent i = new Intent(getActivity(), HomeActivity2.class); // 跳转首页
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (!response.message.isEmpty()){
                    ToastUtil.showToast(response.message);
                }
                else{
                    ToastUtil.showToast("登录失败");
                }
            }

            @Override
            public void onFail(Object reason) {
                ToastUtil.showToast("未知异常");
                System.out.print(">>>");
                LoginByMobileFragment.this.showProgress(false);
                // As in onSuccess, the button is left locked when a countdown is running, because
                // the handler unlocks it at the end.
                if (timer == null) sendandcheck.setClickable(true);
            }
        });
    }

    /**
     * 第三方登录
     * QQ登录，QQ.NAME指定qq登录
     * Wechat.NAME 微信登录
     *
     * @param type 登录类型, 可以指定第三方登陆方式
     */
    void thirdLogin(String type) {
        // Reports privacy-policy consent to MobSDK before any ShareSDK platform is used.
        MobSDK.submitPolicyGrantResult(true, null);
        LoginByMobileFragment.this.showProgress(true);

        Platform platform = ShareSDK.getPlatform(type);

        platform.SSOSetting(false);// 不使用webcli登陆，false为使用，默认是使用的
        if (type.equals(Wechat.NAME)) {
            boolean enableWechat = platform.isClientValid(); // 判断是否安装微信
            // A missing Wechat client only shows a toast, and authorization still starts.
            if (!enableWechat) {
                ToastUtil.showToast(CommonUtil.getString(R.string.we_chat_nothingness));
            }
        }

        platform.setPlatformActionListener(mPlatformActionListener); // 设置授权回调
        // Results arrive in mPlatformActionListener, which hides the overlay on error or cancel
        // and calls the server on success.
        platform.authorize();// 执行登录，登录后在回调里面获取用户资料
    }

    /**
     * Swaps the form and the loading view. It may be called from any thread because it posts to
     * the UI thread. It does nothing once the activity is gone or finishing, or when the fragment
     * is no longer added by the time the post runs.
     */
    private void showProgress(final boolean show) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // From API 13 the form fades over the short system duration. The end listener
                // applies the final visibility again, so an interrupted animation still leaves the
                // right state.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
                    mLoginFormView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                    mLoginFormView.animate().setDuration(shortAnimTime)
                            .alpha(show ? 0 : 1)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mLoginFormView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                                }
                            });
                    mProgressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

                } else {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                    mLoginFormView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
    }


    // 发送验证码类 变量
    private int time = 60;
    /**
     * Runs each countdown tick on the main thread. With time at 60, ticks show "60s" down to "1s".
     * The 61st tick finds time at -1, stops the timer, restores the label, unlocks the button and
     * resets time to 60, so the button comes back about 61 seconds after a successful send.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    sendandcheck.setText(time-- + "s");
                    if(time < 0){
                        timer.cancel();
                        timer.purge();
                        timer = null;

                        sendandcheck.setText("发送验证码");
                        sendandcheck.setClickable(true);
                        time = 60;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Schedules a tick every second, starting one second from now, on the Timer's own thread. Each
     * tick moves to the UI thread and sends message 0 to handler. timer must be non-null, which
     * sendAuthCode ensures, and ticks are skipped while the fragment has no activity.
     */
    private void timerbegin()
    {
        timer.schedule(new TimerTask()
        {
            @Override
            public void run() {
                if(getActivity()==null){
                    return;
                }
                LoginByMobileFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }, 1000,1000);
    }
}
