/*
 * Home screen title bar with avatar, customer service and message buttons, an unread-message
 * badge, and a title or a logo. Each button opens the login screen when no user is logged in, and
 * its own screen otherwise. reload shows the login state, the unread count and the company name;
 * it runs once at construction, after the constructor has looked up the views it uses.
 */
package com.normerex.baiyun.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.LoginActivity;
import com.normerex.baiyun.activity.PersonalActivity;
import com.normerex.baiyun.activity.PushMessageListActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.utils.AccountManager;

public class NavigationHomeHeaderView extends RelativeLayout {
    ImageView mAvatar;
    ImageView mKefu;
    ImageView mHomeLogo;
    ImageView mHomeMsg;
    View mMsgNumber;

    TextView mNavTitile;

    public NavigationHomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.navigate_home_header, this);
        mAvatar = findViewById(R.id.avatar);
        mKefu = findViewById(R.id.kefu);
        mHomeLogo = findViewById(R.id.home_logo);
        mHomeMsg = findViewById(R.id.home_msg);
        mMsgNumber = findViewById(R.id.msg_number);
        mNavTitile = findViewById(R.id.nav_titile);

        mAvatar.setImageResource(R.mipmap.login_head);

        // The listeners start activities with the constructor's context, not getContext.
        mAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (!AccountManager.getInstance().getLoginStatus()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, PersonalActivity.class);
                }
                context.startActivity(intent);
            }
        });

        mKefu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (!AccountManager.getInstance().getLoginStatus()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    // The customer service page URL is the fixed host followed by the problem path
                    // from BaseApp.mAPIMenuBean, passed through APIService.appendToekn before the
                    // web view opens it. The bean is read at click time.
                    String urlWorkId = "https://openh5api.carrier.example" + BaseApp.mAPIMenuBean.getResult().getProblem();
                    String url = APIService.appendToekn(urlWorkId);
                    intent = new Intent(context, WebViewDetailActivity.class);
                    intent.putExtra("url", url);
                }
                context.startActivity(intent);

            }
        });
        mHomeMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (!AccountManager.getInstance().getLoginStatus()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, PushMessageListActivity.class);
                }
                context.startActivity(intent);

            }
        });
        reload();
    }

    public void reload() {
        if (AccountManager.getInstance().getLoginStatus()) {

            // The badge shows only when the push message store counts at least one unread message.
            if (BaseApp.mPushDBUtil.msgUnReadCount > 0) {
                mMsgNumber.setVisibility(View.VISIBLE);
            } else {
                mMsgNumber.setVisibility(View.GONE);
            }
            String companyName = AccountManager.getInstance().getCurrentUser().getCompany_info().getCname();
            // A null or empty company name hides the title and shows the logo. Otherwise the
            // company name replaces the logo, so exactly one of the two is visible.
            if (companyName == null || companyName.isEmpty()) {
                mNavTitile.setVisibility(View.GONE);
                mHomeLogo.setVisibility(View.VISIBLE);
            } else {
                mNavTitile.setVisibility(View.VISIBLE);
                mNavTitile.setText(companyName);
                mHomeLogo.setVisibility(View.GONE);
            }

        } else {
            // When logged out, the title shows a fixed not-logged-in text and both the logo and
            // the badge are hidden.
            mNavTitile.setVisibility(VISIBLE);
            mNavTitile.setText("用户未登录");
            mHomeLogo.setVisibility(GONE);
            mMsgNumber.setVisibility(GONE);
        }

    }

}
