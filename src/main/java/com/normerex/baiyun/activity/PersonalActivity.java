/*
 * Shows the signed-in user's profile page: avatar, name and department in a header, and a
 * RecyclerView menu whose rows call listeners this activity installs on PersonalAdapter. Tapping
 * the header opens a web edit page with the session token. One menu row opens a half-screen popup
 * listing helpline numbers, another opens settings, and logout signs out and closes the page.
 * Showing the popup lowers the window alpha and the popup's dismiss listener restores it.
 * MyAdapter builds the helpline rows from the current user's company info, grouped under titles.
 */
package com.normerex.baiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.adapter.PersonalAdapter;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.CommonPopupWindow;
import com.normerex.baiyun.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */

public class PersonalActivity extends BaseActivity {
    @BindView(R.id.login_header)
    View mloginHeader;
    @BindView(R.id.nav_back)
    ImageView mnav_back;
    @BindView(R.id.user_avatar)
    CircleImageView muser_avatar;
    @BindView(R.id.username)
    TextView musername;
    @BindView(R.id.user_dept)
    TextView muser_dept;

    @BindView(R.id.personal_recyclerview)
    RecyclerView mRecyclerview;
    PersonalAdapter mPersonalAdapter;
    /**
     * A new popup replaces this one each time the helpline row is tapped; the close and dismiss
     * handlers read it at tap time, so they act on the latest popup.
     */
    private CommonPopupWindow mWindow;
    /**
     * Both fields are assigned in the popup's initView and read in its initEvent.
     */
    private ListView dataList;
    private RelativeLayout kefu_top_bg;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initViews() {
        // When not logged in, the header keeps its layout defaults; getCurrentUser is only read
        // after the status check.
        if (AccountManager.getInstance().getLoginStatus()) {
            UserInfo.UserInfoBean user_info = AccountManager.getInstance().getCurrentUser().getUser_info();
            String head_img_url = user_info.getHead_img_url();


            // The image is cached on disk in all forms, and a failed load shows the login_head
            // image instead.
            Glide.with(this).load(head_img_url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存策略
                    .error(R.mipmap.login_head)//设置错误图片
                    .into(muser_avatar);
            musername.setText(user_info.getName());
            muser_dept.setText(user_info.getDept_name());
        }
    }

    @Override
    protected void initData() {
        mnav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //跳转到编辑页
        mloginHeader.setClickable(true);
        mloginHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the edit URL from a fixed host plus the path in BaseApp's menu data, then
                // appends the session token before passing it to the web view screen under the
                // extra key url.
                String url = "https://openh5api.airline.example" + BaseApp.mAPIMenuBean.getResult().getToEditMy();
                String urlWithToken = APIService.appendToekn(url);
                Intent mIntent = new Intent(PersonalActivity.this, WebViewDetailActivity.class);
                mIntent.putExtra("url",urlWithToken);
                startActivity(mIntent);
            }
        });



        mPersonalAdapter = new PersonalAdapter();
        mPersonalAdapter.set6Click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup and adapter are built on every tap, so the helpline list is read
                // again from the current user each time.
                initPopupWindow();
                PopupWindow pop = mWindow.getPopupWindow();
                pop.setAnimationStyle(R.style.animTranslate);
                // The set6 view only supplies the window to attach to; Gravity.BOTTOM with zero
                // offsets places the popup at the bottom of the screen.
                pop.showAtLocation((View) findViewById(R.id.set6), Gravity.BOTTOM, 0, 0);

                // 设置背景颜色变暗
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                // An alpha of 0.3 dims the activity window while the popup is up; the popup's
                // dismiss listener sets it back to 1.0 and clears the dim flag.
                lp.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);

            }
        };

        mPersonalAdapter.set7Click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(PersonalActivity.this, SettingActivity.class);
                startActivity(mIntent);
            }
        };

        mPersonalAdapter.logoutClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().loginOut();
                finish();
            }
        };


        mRecyclerview.setAdapter(mPersonalAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // With focus and nested scrolling off and auto-measure on, the list measures to the height
        // of its rows and does not take focus or start its own nested scroll.
        mRecyclerview.setFocusable(false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setNestedScrollingEnabled(false);
    }


    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup height is half the screen height, truncated to an int: on a 1920 px display,
        // 0.5 × 1920 gives 960 px. The width fills the parent.
        int height = dm.heightPixels;
        float scale = 0.5f;
        mWindow = new CommonPopupWindow(this, R.layout.popup_list, ViewGroup.LayoutParams.MATCH_PARENT, (int) (scale * height)) {
            @Override
            protected void initView() {
                View view = getContentView();

                dataList = view.findViewById(R.id.data_list);
                dataList.setAdapter(new MyAdapter(context));

                kefu_top_bg = view.findViewById(R.id.kefu_top_bg);
            }

            // Uses dataList and kefu_top_bg, so it depends on initView having run first.
            @Override
            protected void initEvent() {

                kefu_top_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The isShowing check stops a tap on an already dismissed popup from
                        // calling dismiss again.
                        if (mWindow.getPopupWindow().isShowing()) {
                            mWindow.getPopupWindow().dismiss();
                        }
                    }
                });


                //设置list item点击事件
                dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Header rows hide tel_info (see getView), so only number rows open the
                        // dialer; ACTION_DIAL fills in the number without placing the call.
                        if (view.findViewById(R.id.tel_info).getVisibility() == View.VISIBLE) {
                            String num = ((TextView) view.findViewById(R.id.tel_value)).getText().toString();

                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + num);
                            intent.setData(data);
                            PersonalActivity.this.startActivity(intent);
                        } else {
                            Log.d("CommonPopupWindow", "click outside position:" + position);
                        }
                    }
                });

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow popupWindow = getPopupWindow();
                // Touches outside the popup may dismiss it, and every dismiss runs the listener
                // below, which undoes the dimming set in set6Click.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 恢复背景亮度
                        final WindowManager.LayoutParams lp = PersonalActivity.this.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        PersonalActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        PersonalActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }
        };
    }


    /**
     * Flattens the first helpline_tel entry into one list of rows: for each key, a header row
     * whose contact_tel is the marker "-1", then one row for each phone item under that key. For
     * example, {A: [a1, a2], B: [b1]} gives five rows: A, a1, a2, B, b1.
     */
    public class MyAdapter extends BaseAdapter {

        List<UserInfo.TelInfo> listObj = new ArrayList<>();
        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            List<Object> tel_list = AccountManager.getInstance().getCurrentUser().getCompany_info().getHelpline_tel();
            // An empty helpline list leaves listObj empty, so the popup shows no rows; only
            // element 0 is read, and it must be a Gson LinkedTreeMap from each key to a list of
            // maps.
            if (tel_list.size() > 0) {
                //取telInfo 转MAP
                LinkedTreeMap<String, Object> mapTemp = (LinkedTreeMap<String, Object>) tel_list.get(0);
                for (Map.Entry<String, Object> entry : mapTemp.entrySet()) {
                    String key = entry.getKey();
                    UserInfo.TelInfo headerInfo = new UserInfo.TelInfo();
                    headerInfo.setProduct_name(key);
                    headerInfo.setContact_tel("-1");
                    listObj.add(headerInfo);

                    List<Object> mapData = (List<Object>) entry.getValue();
                    for (int i = 0; i < mapData.size(); i++) {
                        LinkedTreeMap<String, Object> telMap = (LinkedTreeMap<String, Object>) mapData.get(i);

                        UserInfo.TelInfo objInfo = new UserInfo.TelInfo();
                        // Each phone item needs both product_name and contact_tel keys, because
                        // both values are read with toString.
                        objInfo.setProduct_name(telMap.get("product_name").toString());
                        objInfo.setContact_tel(telMap.get("contact_tel").toString());
                        listObj.add(objInfo);
                    }

                }
            }
        }

        @Override
        public int getCount() {
            return listObj.size();
        }

        @Override
        public UserInfo.TelInfo getItem(int position) {
            return listObj.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its position, since the items carry no ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.item_popup_list, null);

            UserInfo.TelInfo item = getItem(position);
            // The "-1" marker set in the constructor picks the row kind: headers show only
            // tel_title, and number rows show tel_info with the name and number, which onItemClick
            // then tests.
            if (item.getContact_tel().equals("-1")) {
                convertView.findViewById(R.id.tel_info).setVisibility(View.GONE);
                convertView.findViewById(R.id.tel_title).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.tel_title)).setText(item.getProduct_name());
            } else {
                convertView.findViewById(R.id.tel_info).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.tel_title).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.tel_key)).setText(item.getProduct_name());
                ((TextView) convertView.findViewById(R.id.tel_value)).setText(item.getContact_tel());
            }

            return convertView;
        }
    }


}
