/*
 * Password-reset screen: it requires both customer id and account, sends them in one request and
 * shows every outcome in the result text view rather than a toast.
 */
package com.normerex.baiyun.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.http.IRequestListener;
import com.normerex.baiyun.utils.ToastUtil;
import com.normerex.baiyun.view.NavigationHeaderView;

/**
 * 忘记密码：按客户编号和账号重置密码
 */
public class FindPwdActivity extends BaseActivity {
    private EditText mCid;
    private EditText mUsername;
    private TextView mResult;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initViews() {
        ((NavigationHeaderView) findViewById(R.id.navigat_header)).setTitleText("找回密码");
        mCid = findViewById(R.id.cid);
        mUsername = findViewById(R.id.username);
        mResult = findViewById(R.id.result_text);
    }

    @Override
    protected void initData() {
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPass();
            }
        });
    }

    void resetPass() {
        String cid = mCid.getText().toString().trim();
        String username = mUsername.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty and shows the
        // prompt.
        if (cid.isEmpty() || username.isEmpty()) {
            ToastUtil.showToast("请输入客户编号和账号");
            return;
        }
        APIService.getInstance().resetPass(cid, username, new IRequestListener<BaseBean<Boolean>>() {
            @Override
            public void onSuccess(BaseBean<Boolean> response) {
                // Success needs code 200 and data exactly TRUE; code 200 with null or false data
                // falls through to the message branches.
                if (response.code == 200 && Boolean.TRUE.equals(response.data)) {
                    mResult.setText("密码已重置");
                } else if (!response.message.isEmpty()) {
                    mResult.setText(response.message);
                } else {
                    mResult.setText("重置失败");
                }
            }

            @Override
            public void onFail(Object reason) {
                // Request failures ignore the reason and show a fixed text.
                mResult.setText("未知异常");
            }
        });
    }
}
