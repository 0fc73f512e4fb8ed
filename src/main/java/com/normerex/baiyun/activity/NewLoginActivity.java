/*
 * Shows a login screen with two pages, account login and mobile login, switched by a tab strip
 * above a ViewPager. BaseActivity's hooks set the layout and style the header, then
 * initMagicIndicator builds both the pager adapter and a CommonNavigator strip from
 * mTitleDataList, so the tab count and the page count match. ViewPagerHelper.bind keeps the
 * strip's selection and indicator line in step with pager scrolling, and tapping a title moves the
 * pager.
 */
package com.normerex.baiyun.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.fragment.LoginByMobileFragment;
import com.normerex.baiyun.fragment.LoginByUserFragment;
import com.normerex.baiyun.view.NavigationHeaderView;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class NewLoginActivity extends BaseActivity {

    @BindView(R.id.navigat_header)
    NavigationHeaderView mNavigatHeader;


    /**
     * Two titles give two tabs and two pages; index 0 must name the page that getItem returns for
     * position 0.
     */
    private static final String[] CHANNELS = new String[]{"登录1", "登录2"};
    private List<String> mTitleDataList = Arrays.asList(CHANNELS);
    private ViewPager mViewPager;

    @Override
    protected int getContentViewId() {
        super.setWhileStyle();
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        mNavigatHeader.setWhileStyle();
        mNavigatHeader.setTitleText("登录");
        // mViewPager is only assigned inside initMagicIndicator, so the title click handlers
        // depend on this call having run.
        initMagicIndicator();
    }

    @Override
    protected void initData() {

    }

    void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.login_view_pager);
        // The strip replaces LoginActivity's tab row, and its pages are the same two logins.
        ((View) findViewById(R.id.m_rl_new).getParent()).setVisibility(View.GONE);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives account login and any other position gives mobile login;
                // FragmentPagerAdapter calls this only when the fragment for a page has not been
                // created yet and keeps it afterwards.
                return position == 0 ? new LoginByUserFragment() : new LoginByMobileFragment();
            }

            @Override
            public int getCount() {
                return mTitleDataList.size();
            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                // index is captured for each title, so tapping the second title sets the pager to
                // item 1.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title's text width rather than the
                // full tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, which passes them to
        // the navigator set above.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }
}
