/*
 * Home menu grid of eight HomeMenuItemView buttons, each tied to a web page type and a product
 * permission. reLoad sets each button's label and icon and shows it enabled or dimmed by the
 * current user's permission; the constructor runs it once. A click sends a logged-out user to the
 * login screen. Otherwise it checks the permission again and opens the page for that type in a web
 * view activity.
 */
package com.normerex.baiyun.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.LoginActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity2;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.ToastUtil;

public class HomeMenuListView extends RelativeLayout implements View.OnClickListener {

    public HomeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_menu_list, this);

        findViewById(R.id.bt1).setOnClickListener(this);
        findViewById(R.id.bt2).setOnClickListener(this);
        findViewById(R.id.bt3).setOnClickListener(this);
        findViewById(R.id.bt4).setOnClickListener(this);
        findViewById(R.id.bt5).setOnClickListener(this);
        findViewById(R.id.bt6).setOnClickListener(this);
        findViewById(R.id.bt7).setOnClickListener(this);
        findViewById(R.id.bt8).setOnClickListener(this);

        reLoad();
    }

    // each entry: {web page type, product permission id}
    int permisionArrays[][] = new int[][]{{5, 1}, {6, 2}, {7, 3}, {8, 6}, {1, 4}, {4, 0}, {3, 5}, {2, 0},};

    public void reLoad() {
        // Row i of permisionArrays belongs to button bt(i+1). The bt ids must be HomeMenuItemView
        // instances in the layout, because findViewById's result is passed where that type is
        // expected.
        upBtnIconText(findViewById(R.id.bt1), "机票", R.mipmap.home_main_icon_5, showMenu(permisionArrays[0][1]));
        upBtnIconText(findViewById(R.id.bt2), "酒店", R.mipmap.home_main_icon_6, showMenu(permisionArrays[1][1]));
        upBtnIconText(findViewById(R.id.bt3), "火车票", R.mipmap.home_main_icon_7, showMenu(permisionArrays[2][1]));
        upBtnIconText(findViewById(R.id.bt4), "用车", R.mipmap.home_main_icon_8, showMenu(permisionArrays[3][1]));

        upBtnIconText(findViewById(R.id.bt5), "出差申请", R.mipmap.home_main_icon_1, showMenu(permisionArrays[4][1]));
        upBtnIconText(findViewById(R.id.bt6), "旅游产品", R.mipmap.home_main_icon_4, showMenu(permisionArrays[5][1]));
        upBtnIconText(findViewById(R.id.bt7), "报销", R.mipmap.home_main_icon_3, showMenu(permisionArrays[6][1]));
        upBtnIconText(findViewById(R.id.bt8), "审批", R.mipmap.home_main_icon_2, showMenu(permisionArrays[7][1]));

    }

    void upBtnIconText(HomeMenuItemView homeMenuItemView, String text, int resId, boolean isHas) {
        homeMenuItemView.upMenuText(text, isHas);
        homeMenuItemView.upIcon(resId, isHas);
    }

    /**
     * With nobody logged in, every item is shown as enabled; the permission is checked only for a
     * logged-in user.
     */
    boolean showMenu(int router) {
        if (!AccountManager.getInstance().getLoginStatus()) {
            return true;
        }
        return AccountManager.getInstance().getCurrentUser().checkUserProductPermission(router);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // The {-1} default stays when the clicked id matches no case. The check below then skips
        // everything, so this one-element array is never read at index 1.
        int[] permison = {-1};
        if (!AccountManager.getInstance().getLoginStatus()) {
            Intent it = new Intent(context, LoginActivity.class);
            context.startActivity(it);
            return;
        }
        switch (v.getId()) {
            case R.id.bt1:
                permison = permisionArrays[0];
                break;
            case R.id.bt2:
                permison = permisionArrays[1];
                break;
            case R.id.bt3:
                permison = permisionArrays[2];
                break;
            case R.id.bt4:
                permison = permisionArrays[3];
                break;

            case R.id.bt5:
                permison = permisionArrays[4];
                break;
            case R.id.bt6:
                permison = permisionArrays[5];
                break;
            case R.id.bt7:
                permison = permisionArrays[6];
                break;
            case R.id.bt8:
                permison = permisionArrays[7];
                break;

            default:
                break;
        }

        if (permison[0] != -1) {
            boolean isOpen = AccountManager.getInstance().getCurrentUser().checkUserProductPermission(permison[1]);
            if (!isOpen) {
                ToastUtil.showToast("尚未开通该产品");
                return;
            }
            // For bt5, whose entry is {1, 4}, permission 4 is checked and the URL for type 1 opens
            // in WebViewDetailActivity.
            String url = APIService.getInstance().KHomeListWebUrl(permison[0]);

            Intent it = new Intent(context, WebViewDetailActivity.class);
            // Type 4, which belongs to bt6, opens WebViewDetailActivity2 with the isad2 extra set
            // instead; both activities get the URL under the url key.
            if (permison[0] == 4) {
                it = new Intent(context, WebViewDetailActivity2.class);
                it.putExtra("isad2", true);
            }

            it.putExtra("url", url);
            context.startActivity(it);
        }
    }
}
