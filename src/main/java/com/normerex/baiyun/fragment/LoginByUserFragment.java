package com.normerex.baiyun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.HomeActivity2;
import com.normerex.baiyun.base.BaseFragment;
import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.http.IRequestListener;
import com.normerex.baiyun.http.ServiceConfig;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.ToastUtil;

/**
 * 账号密码登录（登录页的第一个标签）
 */
public class LoginByUserFragment extends BaseFragment {

    @BindView(R.id.login_btn)
    Button mLoginBtn;

    @BindView(R.id.login_form)
    View mLoginFormView;
    @BindView(R.id.loading_progress)
    View mProgressView;

    @BindView(R.id.cid)
    EditText mCid;

    @BindView(R.id.username)
    EditText mUsername;

    @BindView(R.id.upwd)
    EditText mUpwd;

    @BindView(R.id.PrivateTextView)
    TextView tv_tip;

    @BindView(R.id.cb_enroll_agreement)
    CheckBox cbEnrollAgreement;

    @Override
    protected void initViews() {
        tv_tip.setText(Html.fromHtml(ServiceConfig.UserDesStr, Html.FROM_HTML_MODE_COMPACT));
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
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
        return R.layout.fragment_user_login;
    }

    @Override
    protected void initVariables(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void mOnActivityResult(int requestCode, int resultCode, Intent data) {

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

    // 确定登录
    void login() {
        hideKeyBoard();
        if (!cbEnrollAgreement.isChecked()) {
            ToastUtil.showToastCoustom(R.string.user_enroll_agreement_approve);
            return;
        }
        String cid = mCid.getText().toString().trim();// 客户编号，可为空
        String userLoginId = mUsername.getText().toString().trim();
        String upwd = mUpwd.getText().toString().trim();
        if (userLoginId.isEmpty()) {
            ToastUtil.showToast("请输入账号");
            return;
        }
        if (upwd.isEmpty()) {
            ToastUtil.showToast("请输入密码");
            return;
        }
        showProgress(true);
        APIService.getInstance().requestLogin(cid, userLoginId, upwd, new IRequestListener<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> response) {
                showProgress(false);
                if (response.code == 200) { // 登录成功
                    ToastUtil.showToast("登录成功");
                    AccountManager.getInstance().login(response.data, 0);
                    Intent i = new Intent(getActivity(), HomeActivity2.class); // 跳转首页
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (!response.message.isEmpty()) {
                    ToastUtil.showToast(response.message);
                } else {
                    ToastUtil.showToast("登录失败");
                }
            }

            @Override
            public void onFail(Object reason) {
                ToastUtil.showToast("未知异常");
                showProgress(false);
            }
        });
    }

    private void showProgress(boolean show) {
        if (!isAdded()) {
            return;
        }
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoginFormView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }
}
