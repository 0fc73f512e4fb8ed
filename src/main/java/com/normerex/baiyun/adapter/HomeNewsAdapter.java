/*
 * Feeds a RecyclerView with home-screen news rows, each showing a title and a description.
 * updateData takes the list from the logged-in user and falls back to two placeholder rows when
 * there is nothing to show. Each bound row carries its position as a tag, and one shared click
 * handler reads that tag to find the item. A click sends a logged-out user to LoginActivity;
 * otherwise it opens the item's URL in WebViewDetailActivity.
 */
package com.normerex.baiyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.LoginActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.ViewHolder>

        implements View.OnClickListener {

    private RelativeLayout currentView;
    /**
     * Read once, when the adapter is created, and used only in the layout check in
     * onCreateViewHolder.
     */
    boolean hasNavigationBar = PhoneInfo.hasNavigationBar(BaseApp.getContext());

    public void updateData() {
        // When the user is not logged in, datas is left as it was, so placeholders appear only if
        // nothing was loaded before.
        if (AccountManager.getInstance().getLoginStatus()) {
            datas = AccountManager.getInstance().getCurrentUser().getHome_user_news();
        }
        // Example: a logged-in user whose news list is null or empty gets exactly two rows, titled
        // 我的差标 and 系统公告, each with 暂无 as its description.
        if (datas == null || datas.size() <= 0) {
            datas = new ArrayList<>();
            UserInfo.HomeUserNewsBean homeUserNewsBean = new UserInfo.HomeUserNewsBean();
            homeUserNewsBean.setTitle("我的差标");
            homeUserNewsBean.setDes("暂无");
            datas.add(homeUserNewsBean);
            UserInfo.HomeUserNewsBean homeUserNewsBean2 = new UserInfo.HomeUserNewsBean();
            homeUserNewsBean2.setTitle("系统公告");
            homeUserNewsBean2.setDes("暂无");
            datas.add(homeUserNewsBean2);
        }
        notifyDataSetChanged();
    }

    private List<UserInfo.HomeUserNewsBean> datas;


    /**
     * 内部类，绑定控件
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView news_title, news_des;


        public ViewHolder(View view) {
            super(view);
            news_title = view.findViewById(R.id.news_title);
            news_des = view.findViewById(R.id.news_des);
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] windowWidthHeight = PhoneInfo.getInstance().getWindowWidthHeight(BaseApp.getContext());
        float wid_hei_rate = (float) (windowWidthHeight[0] / windowWidthHeight[1]);
        if (!hasNavigationBar && wid_hei_rate < 0.563) {

            currentView = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_news, parent, false);
        } else {
            currentView = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_news, parent, false);
        }
        ViewHolder holder = new ViewHolder(currentView);
        // This adapter is the single click listener for every row, and it identifies the row
        // through the tag set in onBindViewHolder.
        holder.itemView.setOnClickListener(this);

        return holder;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //将数据和控件绑定
        holder.itemView.setTag(position); //设置tag position信息
        holder.news_title.setText(datas.get(position).getTitle());
        holder.news_des.setText(datas.get(position).getDes());
        // Only the first row shows the top background. Other rows set it to INVISIBLE so that a
        // recycled view that was once row 0 drops it but keeps its space.
        if (position == 0) {
            holder.itemView.findViewById(R.id.news_top_bg).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.news_top_bg).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 返回数据集合的长度
     */
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * 单击事件监听
     */
    @Override
    public void onClick(View view) {
        // The tag is the adapter position stored at bind time, so the cast depends on
        // onBindViewHolder having run for this view.
        int position = (int) view.getTag();
        UserInfo.HomeUserNewsBean newsbean = datas.get(position);

        Context mContext = view.getContext();

        // Login is checked at click time, before the URL is looked at, so a logged-out user is
        // sent to the login screen for any row.
        if (!AccountManager.getInstance().getLoginStatus()) {
            Intent loginIntent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(loginIntent);
            return;
        }

        // Rows with a null or empty URL do nothing. Otherwise the URL passes through
        // APIService.appendToekn and goes under the "url" extra key.
        if (newsbean.getUrl() != null && !newsbean.getUrl().isEmpty()) {
            Intent intent = new Intent(view.getContext(), WebViewDetailActivity.class);
            intent.putExtra("url", APIService.appendToekn(newsbean.getUrl()));
            view.getContext().startActivity(intent);
        }


    }


}
