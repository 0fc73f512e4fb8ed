/*
 * Binds a third-party login to an existing account: it reads customer id, account and password
 * from the form and the login type, openid, name and icon from the launching intent, and sends
 * them all in one request. On code 200 it logs in and finishes with the login-success result;
 * other codes show the server message, or a fixed text when that is empty.
 */
package com.normerex.baiyun.activity;

import android.view.View;
import android.widget.EditText;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.fragment.LoginByMobileFragment;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.http.IRequestListener;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.ToastUtil;
import com.normerex.baiyun.view.NavigationHeaderView;

/**
 * 第三方登录绑定账号：QQ/微信未绑定时（102），用客户编号、账号和密码绑定并登录
 */
public class BindAccountActivity extends BaseActivity {
    private EditText mCid;
    private EditText mUsername;
    private EditText mUpwd;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initViews() {
        ((NavigationHeaderView) findViewById(R.id.navigat_header)).setTitleText("绑定账号");
        mCid = findViewById(R.id.cid);
        mUsername = findViewById(R.id.username);
        mUpwd = findViewById(R.id.upwd);
    }

    @Override
    protected void initData() {
        findViewById(R.id.bind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bind();
            }
        });
    }

    void bind() {
        // All three fields are trimmed; the customer id may stay empty and is sent as is, while
        // account and password must be filled.
        String cid = mCid.getText().toString().trim();
        String username = mUsername.getText().toString().trim();
        String upwd = mUpwd.getText().toString().trim();
        if (username.isEmpty()) {
            ToastUtil.showToast("请输入账号");
            return;
        }
        if (upwd.isEmpty()) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        // Extras absent from the launching intent are passed as null.
        APIService.getInstance().requestTheThirdLogin(getIntent().getStringExtra("loginType"), cid, username, upwd,
                getIntent().getStringExtra("openid"), getIntent().getStringExtra("userName"),
                getIntent().getStringExtra("userIcon"), new IRequestListener<BaseBean<UserInfo>>() {
                    @Override
                    public void onSuccess(BaseBean<UserInfo> response) {
                        if (response.code == 200) { // 绑定并登录成功
                            // The returned user is stored before setResult and finish, so the
                            // caller sees the login-success code with the account already logged
                            // in.
                            AccountManager.getInstance().login(response.data, 0);
                            setResult(LoginByMobileFragment.resultCode_Login_success);
                            finish();
                        } else if (!response.message.isEmpty()) {
                            ToastUtil.showToast(response.message);
                        } else {
                            ToastUtil.showToast("绑定失败");
                        }
                    }

                    @Override
                    public void onFail(Object reason) {
                        // Request failures ignore the reason and show a fixed text.
                        ToastUtil.showToast("未知异常");
                    }
                });
    }
}
