/*
 * Login screen with two tabs that swap between two login fragments kept in one container. initData
 * builds the fragment list, selects the left tab and adds the first fragment. onClick marks the
 * tapped tab selected, enlarges its label and calls switchFragment, which hides the current
 * fragment and shows the chosen one, adding it first if needed. index holds the position of the
 * fragment on screen and must match the selected tab.
 */
package com.normerex.baiyun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.fragment.LoginByMobileFragment;
import com.normerex.baiyun.fragment.LoginByUserFragment;
import com.normerex.baiyun.view.NavigationHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        // setWhileStyle is called as a side effect of supplying the layout id.
        super.setWhileStyle();
        return R.layout.activity_login;
    }

    @Override
    protected void mEventBusDispose(String sign, Bundle params) {

    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void initData() {
        // list must be filled before any tab tap, since switchFragment reads it by position.
        list = new ArrayList<>();
        list.add(new LoginByUserFragment());
        list.add(new LoginByMobileFragment());
        mleft.setSelected(true);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.m_fl_base_zhi_fragment_container, list.get(0));
        fragmentTransaction.show(list.get(0));
        fragmentTransaction.commit();
    }

    /**
     * Position in list of the fragment on screen; 0 matches the first fragment added in initData.
     */
    private int index=0;
    @BindView(R.id.navigat_header)
    NavigationHeaderView mNavigatHeader;

    @Override
    protected void initViews() {
        mNavigatHeader.setWhileStyle();
        mNavigatHeader.setTitleText("登录");
    }

    /**
     * 切换fragment
     * @param postion
     */
    private void switchFragment(int postion) {
        // Tapping the tab already shown does nothing.
        if (postion == index) {
            return;
        }

        FragmentManager fragmentManger = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
        //隐藏上一个fragment
        list.get(index).onStop();
        fragmentTransaction.hide(list.get(index));
        if (!list.get(postion).isAdded()) {//如果当前framgent没有被加载则加载
            // Example: a first tap on m_rl_follow gives switchFragment(1); fragment 1 is not added
            // yet, so it is added and shown and index becomes 1. Tapping m_rl_new then hides it,
            // and as fragment 0 is already added, its onStart runs and it is shown.
            fragmentTransaction.add(R.id.m_fl_base_zhi_fragment_container, list.get(postion));
            fragmentTransaction.show(list.get(postion));
        } else {
            list.get(postion).onStart();
            //直接显示当前点击的fragment
            fragmentTransaction.show(list.get(postion));
        }
        index=postion;
        // Unlike the plain commit in initData, this does not throw if the activity state was
        // already saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private List<Fragment>list;
    @BindView(R.id.m_rl_new)
    RelativeLayout mleft;
    @BindView(R.id.m_rl_follow)
    RelativeLayout mRight;
    @OnClick({R.id.m_rl_follow, R.id.m_rl_new})
    public void onClick(View view) {
        switch (view.getId()) {
            // The selected tab's label gets size 22 and the other's 20; m_rl_follow switches to
            // fragment 1 and m_rl_new to fragment 0.
            case R.id.m_rl_follow:
                view.setSelected(true);
                mleft.setSelected(false);
                ((TextView) (mleft.getChildAt(0))).setTextSize(20);
                ((TextView) (mRight.getChildAt(0))).setTextSize(22);
                switchFragment(1);
                break;
            case R.id.m_rl_new:
                view.setSelected(true);
                mRight.setSelected(false);
                ((TextView) (mleft.getChildAt(0))).setTextSize(22);
                ((TextView) (mRight.getChildAt(0))).setTextSize(20);
                switchFragment(0);
                break;
        }
    }
}
