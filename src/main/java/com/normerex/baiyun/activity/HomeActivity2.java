/*
 * Runs the app's home screen: a looping ad banner, a menu list, a short order list, a message icon
 * and a bottom tab bar. initViews wires the views, banner and list adapter, and initData hooks the
 * tab listener and asks the server for the latest version, which examineCurrentVersion compares
 * with the installed one. Every onResume triggers auto-login and then reLoad, which refreshes the
 * message badge, menu and news and, when logged in, fetches orders and banner ads. Tabs other than
 * home either open another screen or, for HOME_KEFU, a half-height popup of helpline numbers that
 * dims the window until it is dismissed. Leaving by back needs two presses within two seconds.
 */
package com.normerex.baiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.adapter.HomeNewsAdapter2;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.base.BaseBarActivity;
import com.normerex.baiyun.bean.AppVersionBean;
import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.bean.HomeADBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.helper.ConnectionHelper;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.http.IRequestListener;
import com.normerex.baiyun.jpush.JMessageReceiver;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.CommonUtil;
import com.normerex.baiyun.utils.CommonPopupWindow;
import com.normerex.baiyun.utils.MenuCacheUtil;
import com.normerex.baiyun.utils.PermissionUtil;
import com.normerex.baiyun.utils.ToastUtil;
import com.normerex.baiyun.view.HomeMenuListView;
import com.normerex.baiyun.view.cards.HomeOrderModel;
import com.normerex.baiyun.view.dialog.UpdateVersionDialog;
import com.normerex.baiyun.view.tab.AlphaTabsIndicator;
import com.normerex.baiyun.view.tab.OnTabChangedListener;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeActivity2 extends BaseBarActivity implements OnTabChangedListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Popup list and its top area; both are reassigned each time initPopupWindow builds a popup,
     * and that popup's handlers read them.
     */
    private ListView data_list;
    private RelativeLayout kefu_top_bg;
    /**
     * Latest popup built by initPopupWindow; null until the HOME_KEFU tab is first chosen.
     */
    private CommonPopupWindow window;

    /**
     * Found with findViewById in initViews rather than bound, and read by initData and
     * getTabIndicator.
     */
    private AlphaTabsIndicator atiHome;

    @BindView(R.id.home_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.banner)
    Banner mbanner;

    @BindView(R.id.home_tip_msg)
    ImageView mHomeTipMsg;

    @BindView(R.id.msg_number)
    View mMsgNumber;

    @BindView(R.id.menuList)
    HomeMenuListView mmenuList;

    private UpdateVersionDialog updateVersionDialog;
    /**
     * Tab positions as received by onTabSelected; position 0 is home and is ignored there.
     */
    private static final int HOME_PAGE_FLAG = 0;
    private static final int HOME_CHAIBIAO = 1;
    private static final int HOME_KEFU = 2;
    private static final int HOME_ME = 3;
    private static final long TWO_SECOND = 2000L;

    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows the toast.
     */
    private long preTime;
    HomeNewsAdapter2 mHomeNewsAdapter;

    public static void main(String[] args) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home2;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void mEventBusDispose(String sign, Bundle params) {
        super.mEventBusDispose(sign, params);
        if (JMessageReceiver.EventBusSign.equals(sign)) {

        }
    }

    @Override
    protected void initData() {
        // atiHome is assigned in initViews, so that method must have run before this one.
        atiHome.setOnTabChangedListener(this);
        // The three non-home positions; onTabSelected answers each of them by opening a screen or
        // a popup.
        atiHome.DonotChangeIdx = new int[] {HOME_CHAIBIAO,HOME_KEFU,HOME_ME};


        // A version reply goes to examineCurrentVersion; a failed request is ignored and no dialog
        // appears.
        APIService.getInstance().getVersion(new IRequestListener<AppVersionBean>() {
                    @Override
                    public void onSuccess(AppVersionBean data) {
                        examineCurrentVersion(data);
                    }

                    @Override
                    public void onFail(Object error) {
                    }
                });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long newTime = new Date().getTime();
            // Example: a press at 10000 ms with preTime 0 differs by 10000, so the toast shows and
            // the press is consumed; a second press at 11500 differs by 1500 and falls through to
            // the default back handling, which finishes the activity. A gap of exactly 2000 also
            // falls through.
            if (newTime - preTime > TWO_SECOND) {
                ToastUtil.showToast("再按一次返回键退出应用");
                preTime = newTime;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public AlphaTabsIndicator getTabIndicator() {
        return atiHome;
    }

    @Override
    protected void initViews() {
        atiHome = findViewById(R.id.ati_home);
        ConnectionHelper.getInstance().registerReceiver();
        setBanner();
        // Login state is read at click time: logged-out users go to LoginActivity, logged-in users
        // to PushMessageListActivity.
        mHomeTipMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = null;
                if (!AccountManager.getInstance().getLoginStatus()) {
                    it = new Intent(v.getContext(), LoginActivity.class);
                } else {
                    it = new Intent(v.getContext(), PushMessageListActivity.class);
                }
                v.getContext().startActivity(it);
            }
        });
        // Creates mHomeNewsAdapter, which reLoad dereferences, so this must come before the first
        // reLoad.
        initRecycleView();
        updateVersionDialog = new UpdateVersionDialog(this);
    }

    /**
     * Refreshes everything that depends on login and runs on every onResume. Logged in:
     * permissions are checked, the message icon shows, and the badge shows only when
     * msgUnReadCount is above 0. Logged out: icon and badge are hidden and the order rows are
     * cleared.
     */
    void reLoad() {
        if (AccountManager.getInstance().getLoginStatus()) {
            checkPermissions();
            mHomeTipMsg.setVisibility(View.VISIBLE);
            if (BaseApp.mPushDBUtil.msgUnReadCount > 0) {
                mMsgNumber.setVisibility(View.VISIBLE);
            } else {
                mMsgNumber.setVisibility(View.INVISIBLE);
            }
        } else {
            mHomeTipMsg.setVisibility(View.INVISIBLE);
            mMsgNumber.setVisibility(View.INVISIBLE);
        }

        // The menu and news refresh run whatever the login state.
        MenuCacheUtil.initAPIMenu();
        mmenuList.reLoad();

        mHomeNewsAdapter.updateDataNews();

        if (AccountManager.getInstance().getLoginStatus()) {
            APIService.getInstance().getHomeOrderList(new IRequestListener<BaseBean<List<HomeOrderModel.HomeOrderItem>>>() {
                @Override
                public void onSuccess(BaseBean<List<HomeOrderModel.HomeOrderItem>> data) {
                    // Keeps at most the first three orders. Example: 5 items give items 0, 1 and
                    // 2; null or empty data gives an empty list, which still replaces the old
                    // rows.
                    List<HomeOrderModel.HomeOrderItem> list = new ArrayList<>();
                    if (data.data!=null && data.data.size() > 0) {
                        for (int i = 0; i < data.data.size(); i++) {
                            if (i < 3) {
                                list.add(data.data.get(i));
                            }
                        }
                    }
                    mHomeNewsAdapter.updateData(list);
                }

                // A failure leaves the previous order rows in place.
                @Override
                public void onFail(Object error) {

                }
            });

            APIService.getInstance().getHomeADList(new IRequestListener<HomeADBean>() {
                @Override
                public void onSuccess(HomeADBean data) {
                    // Stored even when empty; OnBannerClick matches a click position to this
                    // result list by index, so image order follows ad order.
                    mHomeADBean = data;
                    if (mHomeADBean!= null && mHomeADBean.getResult().size() > 0) {
                        List<String> listImages = new ArrayList<>();
                        for (HomeADBean.ResultBean ad : mHomeADBean.getResult()) {
                            listImages.add(ad.getImg_url());
                        }
                        if (!(listImages == null || listImages.size() <= 0)) {
                            mbanner.setDatas(listImages);
                        }
                    }

                }

                @Override
                public void onFail(Object error) {
                    System.out.print(">>> getHomeADList:" + error.toString());
                }
            });
        } else {
            // Logged out: only the order rows are cleared; banner images and mHomeADBean keep
            // whatever the last logged-in load set.
            mHomeNewsAdapter.updateData(null);
        }

    }

    /**
     * Last ad reply; null until the first successful ad load.
     */
    HomeADBean mHomeADBean;

    /**
     * Sets up the banner once: centred circle indicator, auto loop, and a one-entry image list
     * that reLoad later replaces through setDatas.
     */
    private void setBanner() {
        mbanner.setIndicator(new CircleIndicator(this));
        mbanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        mbanner.isAutoLoop(true);
        List<String> listImages = new ArrayList<>();
        listImages.add("http://");
        mbanner.setAdapter(new BannerImageAdapter<String>(listImages) {
            @Override
            public void onBindView(BannerImageHolder holder, String path, int position, int size) {
                // Glide shows ad_default when an image fails to load.
                Glide.with(holder.imageView).load(path)
                        .error(R.mipmap.ad_default)
                        .into(holder.imageView);
            }
        });
        mbanner.setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String data, int position) {
                // The size check skips clicks whose position has no matching ad, such as before
                // any ad reply has arrived.
                if (mHomeADBean != null && mHomeADBean.getResult().size() > position) {
                    HomeADBean.ResultBean ad= mHomeADBean.getResult().get(position);
                    Intent it =new Intent(HomeActivity2.this, WebViewDetailActivity2.class);
                    it.putExtra("url",ad.getUrl());
                    it.putExtra("title",ad.getTitle());
                    startActivity(it);
                }
            }
        });
        mbanner.start();

    }

    private void initRecycleView() {
        mHomeNewsAdapter = new HomeNewsAdapter2();
        mRecyclerview.setAdapter(mHomeNewsAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setFocusable(false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setNestedScrollingEnabled(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // reLoad runs on every return to this screen, so the login-dependent parts follow changes
        // made on other screens.
        AccountManager.getInstance().userAutoLogin(); // 自动登录
        reLoad();
    }

    /**
     * 检测当前版本
     */
    private void examineCurrentVersion(AppVersionBean data) {
        // Versions are compared part by part as numbers. Example: installed "2.1.9" and server
        // "2.1.10", so the dialog shows. The installed name loses "-debug". Any parse or lookup
        // failure is caught, and then no dialog appears.
        String upload_status = data.getResult().getUpload_status();
        String version_code = data.getResult().getVersion_code();
        String des = data.getResult().getDes();

            try {
                PackageManager manager = getPackageManager();
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                String versionName = info.versionName.replace("-debug", "");
                if (CommonUtil.compareVersion(versionName, version_code) < 0) {
                    // An upload_status of "1" makes the update mandatory. The dialog gets the
                    // dotted version string.
                    showUpdateDialog(des, upload_status.equals("1"),data.getResult().getVersion_code());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(String info, boolean must,String version_code) {
        // The dialog is shown first and then filled in with the description, version and mandatory
        // flag.
        updateVersionDialog.show();
        updateVersionDialog.setUpdateDescribe(info);
        updateVersionDialog.setUpdateVersion(version_code);
        updateVersionDialog.setMustUpdate(must);
        // Only a mandatory update turns off cancelling by an outside touch; otherwise the dialog
        // keeps its own setting.
        if (must) {
            updateVersionDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 导航条的状态事件
     */
    @Override
    public void onTabSelected(int position) {
        // Home tab: nothing to open.
        if (position == 0) {
            return;
        }

        // Every other tab needs login; a logged-out user is sent to LoginActivity instead.
        if (!AccountManager.getInstance().getLoginStatus()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (HOME_CHAIBIAO == position) {
            Intent it = new Intent(this,WebViewDetailActivity.class);
            // menuLink3 already carries the token.
            it.putExtra("url",APIService.getInstance().menuLink3());
            startActivity(it);
        }

        if (HOME_KEFU == position) {
            // A fresh popup is built on each selection, so the helpline list is read from the
            // current user every time.
            initPopupWindow();
            PopupWindow popupWindow = window.getPopupWindow();
            popupWindow.setAnimationStyle(R.style.animTranslate);
            // The popup opens at the bottom of mmenuList's window and the activity window is
            // dimmed to 0.3 alpha; the popup's dismiss listener restores alpha 1 and clears the
            // dim flag.
            popupWindow.showAtLocation(mmenuList, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.alpha = 0.3f;
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.getWindow().setAttributes(params);

        }
        if (HOME_ME == position) {
            startActivity(new Intent(this, PersonalActivity.class));
        }
    }

    /**
     * Flattens the current user's helpline data into one row list: for each key of the first map
     * in helpline_tel, a header row whose contact_tel is "-1", followed by one row per phone entry
     * under that key.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            List<Object> helpline_tel = AccountManager.getInstance().getCurrentUser().getCompany_info().getHelpline_tel();

            // Example: a first element
            // {"A":[{"product_name":"x","contact_tel":"1"},{"product_name":"y","contact_tel":"2"}]}
            // yields rows A(-1), x(1), y(2). An empty helpline_tel leaves no rows, and only
            // element 0 is read.
            if(helpline_tel.size()>0){
                // Elements arrive as Gson LinkedTreeMaps, so they are cast; the map keeps
                // insertion order, which sets the order of the sections.
                LinkedTreeMap<String,List> helplineMap = (LinkedTreeMap<String,List>)helpline_tel.get(0);
                Iterator iter = helplineMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String)entry.getKey();
                    UserInfo.TelInfo key_tel = new UserInfo.TelInfo();
                    key_tel.setProduct_name(key);
                    // "-1" marks a header row; getView tests for it.
                    key_tel.setContact_tel("-1");
                    listObj.add(key_tel);
                    List<LinkedTreeMap<String,String>> telList = (List<LinkedTreeMap<String,String>>)entry.getValue();
                    for(int i=0;i<telList.size();i++){
                        LinkedTreeMap<String,String> telMap = telList.get(i);
                        UserInfo.TelInfo telInfo = new UserInfo.TelInfo();
                        telInfo.setProduct_name(telMap.get("product_name").toString());
                        telInfo.setContact_tel(telMap.get("contact_tel").toString());
                        listObj.add(telInfo);
                    }
                }

            }


        }

        /**
         * Field initialisers run before the constructor body, so this list exists when the
         * constructor fills it even though it is declared below.
         */
        List <UserInfo.TelInfo >listObj=new ArrayList<>();

        @Override
        public int getCount() {
            return listObj.size();
        }

        @Override
        public UserInfo.TelInfo  getItem(int position) {
            return listObj.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header rows show only tel_title; phone rows show tel_key and tel_value inside
            // tel_info. The click handler in initPopupWindow tells the two apart by tel_info's
            // visibility.
            View v = inflater.inflate(R.layout.item_popup_list, null);
            UserInfo.TelInfo telInfo = getItem(position);

            if(telInfo.getContact_tel().equals("-1")){
                v.findViewById(R.id.tel_info).setVisibility(View.GONE);
                v.findViewById(R.id.tel_title).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.tel_title)).setText(telInfo.getProduct_name());
            }else{
                v.findViewById(R.id.tel_info).setVisibility(View.VISIBLE);
                v.findViewById(R.id.tel_title).setVisibility(View.GONE);
                ((TextView) v.findViewById(R.id.tel_key)).setText(telInfo.getProduct_name());
                ((TextView) v.findViewById(R.id.tel_value)).setText(telInfo.getContact_tel());
            }


            return v;
        }
    }

    private void checkPermissions() {
        // A nonzero result from checkReadExternalStorage means access is missing, and then
        // read/write storage access is requested.
        Boolean needApply = PermissionUtil.checkReadExternalStorage() != 0;
        if (!needApply) {
            return;
        }
        PermissionUtil.requestRWExternalStorage(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 弹出窗口初始化
     */
    private void initPopupWindow() {
        // The popup is full width and half the screen height; example: a 1920-pixel-high display
        // gives 960.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowHeight = dm.heightPixels/2;
        window = new CommonPopupWindow(this, R.layout.popup_list, WindowManager.LayoutParams.MATCH_PARENT, windowHeight) {

            @Override
            protected void initView() {
                View view = getContentView();
                data_list = view.findViewById(R.id.data_list);
                kefu_top_bg = view.findViewById(R.id.kefu_top_bg);
                // A new MyAdapter reads the current user's helpline data each time the popup is
                // built.
                data_list.setAdapter(new MyAdapter(context));
            }

            @Override
            protected void initEvent() {
                kefu_top_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing the popup here also fires the dismiss listener set in
                        // initWindow.
                        if (window.getPopupWindow().isShowing()) {
                            window.getPopupWindow().dismiss();
                        }
                    }
                });
                data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only phone rows dial; ACTION_DIAL opens the dialer with the number
                        // filled in rather than placing the call. Taps on header rows are only
                        // logged.
                        if (view.findViewById(R.id.tel_info).getVisibility() == View.VISIBLE) {
                            String value = ((TextView) view.findViewById(R.id.tel_value)).getText().toString();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + value);
                            intent.setData(data);
                            startActivity(intent);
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
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes the dimming set in onTabSelected, however the popup gets closed.
                        WindowManager.LayoutParams params = HomeActivity2.this.getWindow().getAttributes();
                        params.alpha = 1f;
                        HomeActivity2.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        HomeActivity2.this.getWindow().setAttributes(params);
                    }
                });
            }

        };
    }

    @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, int verticalOffset) {
    }
}
