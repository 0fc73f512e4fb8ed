/*
 * Runs the app's home screen: a header, menu list, news list, an ad banner and an order card
 * strip. initViews wires the widgets and initData fills the cards with placeholders before
 * fetching the server's version, which may open an update dialog. Each onResume calls reLoad,
 * which refreshes the header, menus and news. When the user is logged in, reLoad also fetches
 * recent orders and banner ads; otherwise it resets the cards and banner to placeholders. The ad
 * list is kept in mHomeADBean so banner clicks can map a page position back to its link, and
 * event-bus messages from the push receiver refresh the header.
 */
package com.normerex.baiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.adapter.HomeNewsAdapter;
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
import com.normerex.baiyun.utils.MenuCacheUtil;
import com.normerex.baiyun.utils.StatusBarUtils;
import com.normerex.baiyun.utils.ToastUtil;
import com.normerex.baiyun.view.HomeMenuListView;
import com.normerex.baiyun.view.NavigationHomeHeaderView;
import com.normerex.baiyun.view.cards.HomeOrderModel;
import com.normerex.baiyun.view.cards.ShareCardView;
import com.normerex.baiyun.view.dialog.UpdateVersionDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseBarActivity {

    /**
     * Window in milliseconds within which a second back press is let through to exit.
     */
    private final static long TWO_SECOND = 1000 * 2;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long preTime;
    @BindView(R.id.navigat_header)
    NavigationHomeHeaderView mNavigatHeader;


    @BindView(R.id.menuList)
    HomeMenuListView mmenuList;
    @BindView(R.id.home_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.share_cardview_order)
    ShareCardView shareCardViewOrder;

    @BindView(R.id.banner)
    Banner mbanner;

    HomeNewsAdapter mHomeNewsAdapter;

    /**
     * Latest ad list from getHomeADList, read by the banner click listener to find the URL and
     * title for a page position.
     */
    HomeADBean mHomeADBean;

    private UpdateVersionDialog updateVersionDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData() {
        // Fills the order cards with three placeholders first, so the strip is not empty while
        // requests run; a failed version request is ignored.
        defaultEmptyOrder();

        APIService.getInstance().getVersion(new IRequestListener<AppVersionBean>() {

            @Override
            public void onSuccess(AppVersionBean appVersionBean) {
                examineCurrentVersion(appVersionBean);
            }

            @Override
            public void onFail(Object errorInfo) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two-press exit: at t=10000 with preTime 0 the gap is over 2000, so the toast shows and
        // the key is consumed. A press at t=11500 gives a gap of 1500, so it falls through to the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = new Date().getTime();

            if (currentTime - preTime > TWO_SECOND) {
                ToastUtil.showToast("再按一次返回键退出应用");
                preTime = currentTime;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initViews() {
        // Pads the header by the status bar height so its content sits below the status bar.
        mNavigatHeader.setPadding(0, StatusBarUtils.getStatusBarHeight2(HomeActivity.this), 0, 0);
        ConnectionHelper.getInstance().registerReceiver();
        setBanner();
        initRecycleView();
        updateVersionDialog = new UpdateVersionDialog(this);
        shareCardViewOrder.setOnClickListener(new ShareCardView.OnClickListener1() {
            @Override
            public void onClickListener(String url) {
                // Cards with no URL, such as placeholders, do nothing on click.
                if (url != null && !url.isEmpty()) {
                    Intent intent = new Intent(HomeActivity.this, WebViewDetailActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }


    void testCode() {
        Gson gson = new Gson();
        String jsonStr = "{\"app_token\":\"APP_TOKEN_PLACEHOLDER\",\"app_token_exp\":\"2019-07-25 14:16:18\",\"home_user_news\":[{\"title\":\"我的差标\",\"des\":\"机票可预定舱位:经济舱;酒店预订限制:填写超标原因后预订;火车票级别票价限制:预定席别的不可超出单价的取值,0.0\",\"url\":\"https://app.example/install/toRankAndNotice?type=1\"},{\"title\":\"系统公告\",\"des\":\"暂无\",\"url\":\"https://app.example/install/toRankAndNotice?type=0\"}],\"company_info\":{\"cid\":\"39003\",\"cname\":\"示例商旅\",\"product\":\"1,2,3,4,5,\",\"agent_id\":\"039\",\"logo_url\":\"http://static.example/companyLogo/app_39003.jpg?v=42918a41-b1f3-446b-91c1-99839464ba93\",\"service_tel\":\"机票000 0000 001,酒店000 0000 002,火车000 0000 003\",\"helpline_tel\":[{\"公司A\":[{\"product_name\":\"机票\",\"contact_tel\":\"000 0000 001\"},{\"product_name\":\"酒店\",\"contact_tel\":\"000 0000 002\"},{\"product_name\":\"火车\",\"contact_tel\":\"000 0000 003\"}],\"公司B\":[{\"product_name\":\"机票\",\"contact_tel\":\"000 0000 001\"},{\"product_name\":\"酒店\",\"contact_tel\":\"000 0000 002\"},{\"product_name\":\"火车\",\"contact_tel\":\"000 0000 003\"}]}]},\"user_info\":{\"aid\":\"8183235172921962898\",\"name\":\"张三\",\"head_img_url\":\"http://static.example/app/headImage/8183235172921962898.jpg?v=42918a41-b1f3-446b-91c1-99839464ba93\",\"dept_name\":null}}";
        UserInfo userInfo = gson.fromJson(jsonStr, UserInfo.class);
        List<Object> helplineTel = userInfo.getCompany_info().getHelpline_tel();
        if (helplineTel.size() > 0) {

            for (Map.Entry<String, Object> entry : ((LinkedTreeMap<String, Object>) helplineTel.get(0)).entrySet()) {
                String key = entry.getKey();

                LinkedTreeMap<String, Object> companyMap = (LinkedTreeMap<String, Object>) ((List<Object>) entry.getValue()).get(0);
                companyMap.get("product_name").toString();
            }
        }

    }

    void testAddPush() {
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject("{\"content\":\"2您预订的06-08 20:45由上海虹桥至苏州的G7582次列车，出票失败，原因是您所购买的车次坐席已无票。票款将会退回到您支付账户。\",\"extras\":{\"isapprove\":\"true\",\"ischangeOrder\":\"false\",\"orderNo\":\"BKF180815141311406905\",\"type\":\"airplan\"}}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BaseApp.mPushDBUtil.addPush(resultJson, true);


    }

    /**
     * Called from every onResume, so what is shown follows the current login state each time the
     * screen returns to the foreground.
     */
    void reLoad() {
        // Rebuilds the menu data before the header and menu list reload from it.
        MenuCacheUtil.initAPIMenu();

        mNavigatHeader.reload();
        mmenuList.reLoad();


        mHomeNewsAdapter.updateData();

        if (AccountManager.getInstance().getLoginStatus()) {
            APIService.getInstance().getHomeOrderList(new IRequestListener<BaseBean<List<HomeOrderModel.HomeOrderItem>>>() {
                @Override
                public void onSuccess(BaseBean<List<HomeOrderModel.HomeOrderItem>> listBaseBean) {
                    List<HomeOrderModel.HomeOrderItem> dataEntity = listBaseBean.data;
                    // An empty or missing order list leaves the cards as they were, placeholders
                    // or the last loaded orders.
                    if (dataEntity != null && dataEntity.size() > 0) {
                        int orderSize = dataEntity.size();
                        // Pads the list to three cards with blank items. For example, one order
                        // gets two blanks appended, giving three cards. Lists of three or more are
                        // shown unchanged, and the appended items go into the response's own list.
                        if (orderSize < 3) {
                            for (int i = orderSize; i < 3; i++) {
                                dataEntity.add(new HomeOrderModel.HomeOrderItem());
                            }
                        }
                        shareCardViewOrder.setCardData(dataEntity);
                        shareCardViewOrder.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(Object errorInfo) {

                }
            });

            APIService.getInstance().getHomeADList(new IRequestListener<HomeADBean>() {
                @Override
                public void onSuccess(HomeADBean mHomeADBean) {
                    // Stored before the empty check so banner clicks always look up the latest
                    // response.
                    HomeActivity.this.mHomeADBean = mHomeADBean;
                    if (mHomeADBean != null && mHomeADBean.getResult().size() > 0) {
                        List<String> images = new ArrayList<>();
                        for (HomeADBean.ResultBean resultBean : mHomeADBean.getResult()) {
                            images.add(resultBean.getImg_url());
                        }
                        if (images.size() > 0) {
                            mbanner.setDatas(images);
                        }
                    }
                }

                @Override
                public void onFail(Object errorInfo) {
                    System.out.print(">>> getHomeADList:" + errorInfo.toString());
                }
            });
        } else {
            // Logged out: the cards return to placeholders and the banner shows a single entry,
            // whose image falls back to ad_default if it fails to load.
            defaultEmptyOrder();

            List<String> images = new ArrayList<>();
            images.add("http://");
            mbanner.setDatas(images);
        }
    }


    /**
     * The same item, with type -1, fills all three slots, so the card strip keeps a fixed
     * three-card layout with no orders.
     */
    void defaultEmptyOrder() {
        List<HomeOrderModel.HomeOrderItem> dataEntity = new ArrayList<>();
        HomeOrderModel.HomeOrderItem emptyModel = new HomeOrderModel.HomeOrderItem();
        emptyModel.type = -1;
        dataEntity.add(emptyModel);
        dataEntity.add(emptyModel);
        dataEntity.add(emptyModel);

        shareCardViewOrder.setCardData(dataEntity);
        shareCardViewOrder.notifyDataSetChanged();
    }

    private void setBanner() {
        //设置banner样式
        mbanner.setIndicator(new CircleIndicator(this));
        //设置指示器位置（当banner模式中有指示器时）
        mbanner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT);
        List<String> images = new ArrayList<>();
        // Starts with one entry so the banner has a page before any ads arrive.
        images.add("http://");
        //设置图片加载器
        mbanner.setAdapter(new BannerImageAdapter<String>(images) {
            @Override
            public void onBindView(BannerImageHolder holder, String path, int position, int size) {
                // ad_default is shown for any URL that fails to load, including the placeholder
                // entry.
                Glide.with(holder.imageView).load(path).error(R.mipmap.ad_default).into(holder.imageView);
            }
        });
        mbanner.setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String data, int position) {
                // The size check guards against a position beyond the stored ad list, such as when
                // the banner holds more pages than mHomeADBean has results.
                if (mHomeADBean != null && mHomeADBean.getResult().size() > position) {
                    HomeADBean.ResultBean resultBean = mHomeADBean.getResult().get(position);
                    Intent intent = new Intent(HomeActivity.this, WebViewDetailActivity2.class);
                    intent.putExtra("url", resultBean.getUrl());
                    intent.putExtra("title", resultBean.getTitle());
                    startActivity(intent);
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        mbanner.start();
    }

    private void initRecycleView() {
        mHomeNewsAdapter = new HomeNewsAdapter();
        mRecyclerview.setAdapter(mHomeNewsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Keeps the list from taking focus and, with nested scrolling off, lets it move with the
        // enclosing scroll instead of scrolling on its own.
        mRecyclerview.setFocusable(false);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list size itself to its content.
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setNestedScrollingEnabled(false);

    }

    public static void main(String[] args) {


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tries to log in again before reLoad reads the login status.
        AccountManager.getInstance().userAutoLogin();
        reLoad();
    }

    private void examineCurrentVersion(AppVersionBean appVersionBean) {
        String versionForce = appVersionBean.getResult().getUpload_status();
        String serviceVersionName = appVersionBean.getResult().getVersion_code();
        String updateDescribe = appVersionBean.getResult().getDes();

        try {
            // Removes a "-debug" suffix so, for example, "1.2.0-debug" is compared as "1.2.0".
            String currentVersionName = getPackageManager().getPackageInfo(getPackageName(),
                    0).versionName.replace("-debug", "");

            // Both versions are compared part by part, e.g. "1.0.10" is newer than "1.0.9". A part
            // that is not numeric throws, is caught below, and no dialog is shown.
            if (CommonUtil.compareVersion(currentVersionName, serviceVersionName) < 0) {
                // An upload_status of exactly "1" makes the update mandatory. The dialog gets the
                // dotted server version.
                showUpdateDialog(updateDescribe, versionForce.equals("1"), appVersionBean.getResult().getVersion_code());
            }
        } catch (Exception e) {
            // Any failure, including a null upload_status or an unparsable version, ends here and
            // no dialog is shown.
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(String updateDescribe, boolean mustUpdate, String updateVersion) {
        // The dialog is shown first, then filled with the description, version and force flag.
        updateVersionDialog.show();
        updateVersionDialog.setUpdateDescribe(updateDescribe);
        updateVersionDialog.setUpdateVersion(updateVersion);
        updateVersionDialog.setMustUpdate(mustUpdate);
        // A mandatory update turns off dismissal by touching outside; an optional one keeps the
        // dialog's default behaviour.
        if (mustUpdate) {
            updateVersionDialog.setCanceledOnTouchOutside(false);
        }
    }


    @Override
    protected boolean isNeedEventBus() {
        // Returning true registers the activity for event-bus messages, which arrive in
        // mEventBusDispose.
        return true;
    }

    @Override
    protected void mEventBusDispose(String eventSign, Bundle data) {
        super.mEventBusDispose(eventSign, data);
        // Only the push receiver's event sign reloads the header; the base class handles any other
        // sign.
        if (JMessageReceiver.EventBusSign.equals(eventSign)) {
            mNavigatHeader.reload();
        }
    }
}
