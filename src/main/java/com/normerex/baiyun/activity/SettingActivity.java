package com.normerex.baiyun.activity;

import android.content.Intent;
import android.view.View;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.http.APIService;

/**
 * 设置: opened by PersonalActivity's settings row. A back button and the change-password page.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        findViewById(R.id.setting_update_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same host as PersonalAdapter's rows; the token is added before the page opens.
                String url = "https://openh5api.airline.example" + BaseApp.mAPIMenuBean.getResult().getToUpdatePass();
                Intent intent = new Intent(SettingActivity.this, WebViewDetailActivity.class);
                intent.putExtra("url", APIService.appendToekn(url));
                startActivity(intent);
            }
        });
    }
}
