/*
 * Feeds a RecyclerView whose rows are a block of order cards followed by a block of news cards.
 * Each block takes at least one row, so an empty block can still show its placeholder. Orders
 * arrive through updateData and news through updateDataNews, and both refresh the whole list.
 * getItemCount and getItemViewType split adapter positions between the two blocks.
 * onBindViewHolder turns a position into an index inside its block, and upHolderView fills the
 * card. Card taps go through the shared onClick, which reads the row position back from the tag
 * set during binding.
 */
package com.normerex.baiyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.normerex.baiyun.view.cards.HomeOrderModel;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsAdapter2 extends RecyclerView.Adapter<HomeNewsAdapter2.ViewHolder> implements View.OnClickListener{

    /**
     * Holds the most recently inflated row. It is only touched inside onCreateViewHolder, so each
     * call overwrites it.
     */
    private LinearLayout currentView;
    /**
     * Null until the matching update method runs. Binding replaces null with an empty list, and
     * getItemCount counts null as empty.
     */
    List<HomeOrderModel.HomeOrderItem> orderList = null;
    List<UserInfo.HomeUserNewsBean> newsList = null;
    /**
     * Evaluated once, from the application context, when the adapter is constructed.
     */
    boolean hasNavigationBar = PhoneInfo.hasNavigationBar(BaseApp.getContext());

    /**
     * When the user is logged out, the current newsList is kept as it is. Only a null list is
     * swapped for an empty one, which makes the news block show its single placeholder row.
     */
    public void updateDataNews() {
        if (AccountManager.getInstance().getLoginStatus()) {
            newsList = AccountManager.getInstance().getCurrentUser().getHome_user_news();
        }
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
    /**
     * A null argument becomes an empty list, so the order block collapses to one placeholder row.
     */
    public void updateData(List<HomeOrderModel.HomeOrderItem> orders) {
        orderList = orders;
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public HomeNewsAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates an order card and any other type inflates a news card. The type
        // comes from getItemViewType.
        if (viewType == 0) {
            currentView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ordercard, parent, false);
        } else {
            currentView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_news2, parent, false);
        }
        HomeNewsAdapter2.ViewHolder holder = new HomeNewsAdapter2.ViewHolder(currentView, viewType);
        // All cards share this adapter as their click listener. onClick reads the adapter position
        // that onBindViewHolder stores in data_box's tag.
        holder.data_box.setOnClickListener(this);

        if (viewType == 0) {
            // The header's "more" link on an order card opens the URL from menuLink1 in
            // WebViewDetailActivity. The news branch below does the same with menuLink2.
            holder.order_title_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = APIService.getInstance().menuLink1();
                    Intent intent = new Intent(view.getContext(), WebViewDetailActivity.class);
                    intent.putExtra("url", url);
                    view.getContext().startActivity(intent);
                }
            });
        } else {
            holder.news_title_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = APIService.getInstance().menuLink2();
                    Intent intent = new Intent(view.getContext(), WebViewDetailActivity.class);
                    intent.putExtra("url", url);
                    view.getContext().startActivity(intent);
                }
            });
        }

        // Tapping the placeholder opens the login screen only when the user is logged out. When
        // logged in, the tap does nothing.
        holder.nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountManager.getInstance().getLoginStatus()) {
                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                    view.getContext().startActivity(intent);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final HomeNewsAdapter2.ViewHolder holder, final int position) {
        // Both tags hold the adapter position, not the index within the order or news block.
        // onClick converts it back itself.
        holder.itemView.setTag(position);
        holder.data_box.setTag(position);

        int orderSize = 0;
        if (orderList != null) {
            orderSize = orderList.size();
        } else {
            orderList = new ArrayList<HomeOrderModel.HomeOrderItem>();
        }
        // An empty block still takes one row for its placeholder. With no orders, the news block
        // therefore starts at adapter position 1.
        if (orderSize == 0) orderSize = 1;
        int newsListSize = 0;
        if (newsList != null) {
            newsListSize = newsList.size();
        } else {
            newsList = new ArrayList<>();
        }
        if (newsListSize == 0) newsListSize = 1;

        // Example: 3 orders and 2 news give 5 rows. Position 0 is the order header and 2 the last
        // (bottom) order. Position 3 becomes news index 0 (header) and 4 becomes news index 1
        // (bottom).
        if (position < orderSize) {
            if (position == 0) {
                upHolderView(holder, position, true, false);
            } else if (position + 1 == orderSize) {
                upHolderView(holder, position, false, true);
            } else {
                upHolderView(holder, position, false, false);
            }
        } else {
            // Subtracts the rows used by the order block, counting one row when it is empty.
            int newsPosition = position - orderSize;
            if (newsPosition == 0) {
                upHolderView(holder, newsPosition, true, false);
            } else if (newsPosition + 1 == newsListSize) {
                upHolderView(holder, newsPosition, false, true);
            } else {
                upHolderView(holder, newsPosition, false, false);
            }
        }
    }

    /**
     * position is an index within the block that matches the holder's view type. Holders are
     * recycled, so the nodata and data_box visibility is reset first, before each branch sets it
     * again.
     */
    private void upHolderView(HomeNewsAdapter2.ViewHolder holder, int position, Boolean isHeader, Boolean isBottom) {
        holder.nodata.setVisibility(View.GONE);
        holder.data_box.setVisibility(View.VISIBLE);
        if (holder.viewType == 0) {
            if (isHeader) {
                // An empty list shows the nodata placeholder on the header row and hides the card.
                // It returns before orderList.get, which would fail on an empty list.
                if (orderList.size() == 0) {
                    holder.order_title_more.setVisibility(View.GONE);
                    holder.nodata.setVisibility(View.VISIBLE);
                    holder.data_box.setVisibility(View.GONE);
                    return;
                }
                holder.card_title.setVisibility(View.VISIBLE);
            } else {
                holder.card_title.setVisibility(View.GONE);
            }
            // The "more" link is shown only to logged-in users.
            if (AccountManager.getInstance().getLoginStatus()) {
                holder.order_title_more.setVisibility(View.VISIBLE);
            } else {
                holder.order_title_more.setVisibility(View.GONE);
            }

            // Default icon, which every numbered case sets again. The default case keeps it.
            holder.order_type.setBackgroundResource(R.drawable.home_order_icon1);
            HomeOrderModel.HomeOrderItem one = orderList.get(position);
            String orderTypeName = "机票";
            // The type picks the icon, the label text, and what goes on the two description lines.
            // Type 2 puts segment_info before segment_date, and types 4 and 5 show counts built
            // from the numeric fields. Type 7 renders like type 1, and unknown types get a blank
            // label and dashes.
            switch (one.type) {
                case 1:
                    //机票
                    orderTypeName = "机票";
                    holder.order_type.setBackgroundResource(R.drawable.home_order_icon1);
                    holder.order_des1.setText(one.segment_date);
                    holder.order_des2.setText(one.segment_info);
                    break;
                case 2:
                    //酒店
                    orderTypeName = "酒店";
                    holder.order_type.setBackgroundResource(R.drawable.home_order_icon2);
                    holder.order_des1.setText(one.segment_info);
                    holder.order_des2.setText(one.segment_date);
                    break;
                case 3:
                    //火车
                    orderTypeName = "火车";
                    holder.order_type.setBackgroundResource(R.drawable.home_order_icon3);
                    holder.order_des1.setText(one.segment_date);
                    holder.order_des2.setText(one.segment_info);
                    break;
                case 4:
                    //出差
                    orderTypeName = "出差";
                    holder.order_type.setBackgroundResource(R.drawable.home_order_icon3);
                    holder.order_des1.setText(one.segment_date);
                    // Example: traffic_num 2 and hotel_num 1 produce "交通x2 住宿x1".
                    holder.order_des2.setText("交通x"+one.traffic_num+" 住宿x"+one.hotel_num);
                    break;
                case 5:
                    //报销
                    orderTypeName = "报销";
                    holder.order_type.setBackgroundResource(R.drawable.home_order_icon2);
                    holder.order_des1.setText("机票x"+one.air_num+" 火车x"+one.traffic_num);
                    holder.order_des2.setText("酒店x"+one.hotel_num+" 手工单x"+one.other_num);
                    break;
                case 6:
                    //用车
                    orderTypeName = "用车";
                    holder.order_type.setBackgroundResource(R.drawable.home_order_icon2);
                    holder.order_des1.setText(one.segment_date);
                    holder.order_des2.setText(one.segment_info);
                    break;
                case 7:
                    orderTypeName = "机票";
                    holder.order_type.setBackgroundResource(R.drawable.home_order_icon1);
                    holder.order_des1.setText(one.segment_date);
                    holder.order_des2.setText(one.segment_info);
                    break;
                default:
                    orderTypeName = "  ";
                    holder.order_des1.setText(" - ");
                    holder.order_des2.setText(" - ");
                    break;
            }

            holder.order_type.setText(orderTypeName);
            holder.right_status_txt.setText(one.status_des);
            holder.order_title.setText(one.go_segment);
            holder.order_footer.setText(one.person_names);

            // Only the last row of the block shows the bottom background, which closes off the
            // card group.
            if (isBottom) {
                holder.order_bottom_bg.setVisibility(View.VISIBLE);
            } else {
                holder.order_bottom_bg.setVisibility(View.GONE);
            }
        } else {
            // The news branch mirrors the order branch: a placeholder when the list is empty, a
            // subtitle only on the header row, and a bottom background only on the last row.
            if (isHeader) {
                if (newsList.size() == 0) {
                    holder.news_title_more.setVisibility(View.GONE);
                    holder.nodata.setVisibility(View.VISIBLE);
                    holder.data_box.setVisibility(View.GONE);
                    return;
                }
                holder.news_subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.news_subtitle.setVisibility(View.GONE);
            }
            // position here is the news index computed in onBindViewHolder, not the adapter
            // position.
            UserInfo.HomeUserNewsBean one = newsList.get(position);
            holder.news_title.setText(one.getTitle());
            holder.news_des.setText(one.getDes());
            if (AccountManager.getInstance().getLoginStatus()) {
                holder.news_title_more.setVisibility(View.VISIBLE);
            } else {
                holder.news_title_more.setVisibility(View.GONE);
            }

            if (isBottom) {
                holder.news_bottom_bg.setVisibility(View.VISIBLE);
            } else {
                holder.news_bottom_bg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an order row, so with no orders the order placeholder occupies it.
        // Later positions stay orders only while below the list size. Example: 0 orders and 2 news
        // give type 0 at position 0, and type 1 at positions 1 and 2.
        if (position == 0) return 0;

        if (orderList != null && position < orderList.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Each block counts at least one row, so the total is never below 2. No orders and no news
        // give two placeholder rows.
        int orderSize = 0;
        if (orderList != null) {
            orderSize = orderList.size();
        }
        int newsListSize = 0;
        if (newsList != null) {
            newsListSize = newsList.size();
        }
        if (newsListSize == 0) {
            newsListSize = 1;
        }
        if (orderSize == 0) {
            orderSize = 1;
        }
        return orderSize+newsListSize;
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position set in onBindViewHolder.
        int position = (int) v.getTag();

        final Context mcontext = v.getContext();
        // Without a current user, any card tap goes to the login screen instead of opening a
        // detail page.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            Intent intent = new Intent(mcontext, LoginActivity.class);
            mcontext.startActivity(intent);
            return;
        }
        // Positions below the order count open that order's detail URL from getOrderDetailUlr. Any
        // other position is mapped into the news list.
        int orderSize = orderList.size();
        if (orderSize > 0 && position < orderSize) {
            HomeOrderModel.HomeOrderItem order = orderList.get(position);
            Intent intent = new Intent(v.getContext(), WebViewDetailActivity.class);
            String url = APIService.getInstance().getOrderDetailUlr(order);
            intent.putExtra("url", url);
            v.getContext().startActivity(intent);
        } else if (newsList.size() > 0) {
            int orderRows = orderSize;
            // An empty order block still occupies one row, so with no orders adapter position 1
            // maps to news index 0.
            if (orderRows == 0) orderRows=1;
            UserInfo.HomeUserNewsBean one = newsList.get(position - orderRows);
            // News items with a null or empty URL do nothing on tap. Other URLs go through
            // appendToekn before they are opened.
            if (one.getUrl() != null && !one.getUrl().isEmpty()) {
                Intent intent = new Intent(v.getContext(), WebViewDetailActivity.class);
                String url = APIService.appendToekn(one.getUrl());
                intent.putExtra("url", url);
                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Looks up only the views of its own layout, so the fields for the other view type stay null.
     * upHolderView checks viewType before touching them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private int viewType = 0;
        private RelativeLayout nodata;
        private RelativeLayout data_box;

        private TextView news_title;
        private TextView news_des;
        private LinearLayout news_subtitle;
        private LinearLayout news_title_more;
        private View news_bottom_bg;

        private LinearLayout card_title;
        private LinearLayout order_title_more;
        private TextView order_type;
        private TextView order_title;
        private TextView right_status_txt;
        private TextView order_des1;
        private TextView order_des2;
        private TextView order_footer;
        private View order_bottom_bg;
        private String linkUrl="";

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            nodata = itemView.findViewById(R.id.nodata);
            data_box = itemView.findViewById(R.id.data_box);
            if (viewType == 0) {
                card_title = itemView.findViewById(R.id.card_title);
                order_title_more = itemView.findViewById(R.id.order_title_more);
                order_type = itemView.findViewById(R.id.iconType);
                order_title = itemView.findViewById(R.id.order_title);
                right_status_txt = itemView.findViewById(R.id.right_status_txt);
                order_des1 = itemView.findViewById(R.id.order_des1);
                order_des2 = itemView.findViewById(R.id.order_des2);
                order_footer = itemView.findViewById(R.id.order_footer);
                order_bottom_bg = itemView.findViewById(R.id.order_bottom_bg);
            } else {
                news_title = itemView.findViewById(R.id.news_title);
                news_des = itemView.findViewById(R.id.news_des);
                news_subtitle = itemView.findViewById(R.id.news_subtitle);
                news_title_more = itemView.findViewById(R.id.news_title_more);
                news_bottom_bg = itemView.findViewById(R.id.news_bottom_bg);
            }

        }
    }
}
