/*
 * Shows stored push messages grouped under date headings. The list mixes PushBean entries with
 * other objects whose string form is a yyyy-MM-dd date. updateData reloads the list from
 * BaseApp.mPushDBUtil, and binding picks the message or header half of one shared item layout by
 * the element's class. Tapping a message marks it read and opens its web URL. Long-pressing offers
 * a popup menu that deletes it. Both handlers find the entry through the position stored in the
 * item view's tag, then reload.
 */
package com.normerex.baiyun.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bean.PushBean;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.utils.AccountManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Null until a logged-in call to updateData; getItemCount reports 0 until then.
     */
    private List<Object> datas;

    /**
     * When logged out, the previous list stays in place and the view is only refreshed.
     */
    public void updateData() {
        if (AccountManager.getInstance().getLoginStatus()) {
            datas = BaseApp.mPushDBUtil.getRecycleAllObj();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_push_message_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // Both kinds of entry share one layout. The unused half is hidden on every bind because
        // holders are recycled.
        if (datas.get(position) instanceof PushBean) {//item view
            PushBean one = (PushBean)datas.get(position);

            holder.msg_header.setVisibility(View.GONE);
            holder.msgitem_view.setVisibility(View.VISIBLE);

            // The badge marks unread messages.
            if (one.realmGet$isRead()) {
                holder.msgitem_badge.setVisibility(View.GONE);
            } else {
                holder.msgitem_badge.setVisibility(View.VISIBLE);
            }
            holder.msgitem_content.setText(one.realmGet$message());

            String type = one.realmGet$type();
            // Type strings with no case of their own fall through to the default icon.
            switch (type) {
                case "hotel": {
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_3);
                    break;
                }
                case "airplan": {
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_1);
                    break;
                }
                case "train": {
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_2);
                    break;
                }
                case "travel": {
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_4);
                    break;
                }
                case "other": {
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_6);
                    break;
                }
                default: {
                    holder.msgitem_icontype.setImageResource(R.mipmap.home_message_licon_5);
                    break;
                }
            }

            int listSzie = datas.size() ;
            // The separator line shows only when the next entry is also a message. The last
            // message before a header, or at the end of the list, has no line.
            if (listSzie > position+1) {
                if (!(datas.get(position+1) instanceof PushBean)) {
                    holder.bottom_line.setVisibility(View.INVISIBLE);
                } else {
                    holder.bottom_line.setVisibility(View.VISIBLE);
                }
            } else {
                holder.bottom_line.setVisibility(View.INVISIBLE);
            }
        } else {//date title
            // A header entry's text is parsed as year-month-day. Calendar.MONTH counts from 0,
            // hence the +1 on the month.
            String date = datas.get(position).toString();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date dt = null;
            try {
                dt = simpleDateFormat.parse(date);
            } catch (ParseException e ) {
                e.printStackTrace();
                System.out.print(">>>>----格式化日期出错----" + e.getMessage());
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            String getYear = String.valueOf(cal.get(Calendar.YEAR)) + "年";
            String getMonth = String.valueOf(cal.get(Calendar.MONTH)+1) + "月";
            String getDay = String.valueOf(cal.get(Calendar.DATE)) + "日";
            //布局显示以下3个字符串即可

            holder.msg_header.setVisibility(View.VISIBLE);
            holder.msgitem_view.setVisibility(View.GONE);
            holder.time_day_txt.setText(getMonth + getDay);
            holder.time_year_txt.setText(getYear);
        }
    }

    /**
     * Every row uses the same layout, so each holder looks up both the header views and the
     * message views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View msg_header;
        private TextView time_day_txt;
        private TextView time_year_txt;

        private View msgitem_view;
        private ImageView msgitem_icontype;
        private TextView msgitem_content;
        private ImageView msgitem_badge;
        private ImageView bottom_line;

        public ViewHolder(View itemView) {
            super(itemView);
            msg_header = itemView.findViewById(R.id.msg_header);
            time_day_txt = itemView.findViewById(R.id.time_day_txt);
            time_year_txt = itemView.findViewById(R.id.time_year_txt);

            msgitem_view = itemView.findViewById(R.id.msgitem_view);
            msgitem_icontype = itemView.findViewById(R.id.msgitem_icontype);
            msgitem_content = itemView.findViewById(R.id.msgitem_content);
            msgitem_badge = itemView.findViewById(R.id.msgitem_badge);
            bottom_line = itemView.findViewById(R.id.bottom_line);
        }
    }

    @Override
    public int getItemCount() {
        // An unloaded list is shown as empty rather than read.
        if (datas == null) return 0;
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the position set in onBindViewHolder. Taps on date headers do nothing.
        int position = (int) v.getTag();
        if (datas.get(position) instanceof PushBean) {
            PushBean pushModel = (PushBean)datas.get(position);
            // The read flag is stored before the URL is checked. A message with an empty URL is
            // still marked read, but the list is not reloaded, so its badge stays until the next
            // refresh.
            BaseApp.mPushDBUtil.upPushModelRead(pushModel);
            String url = APIService.getInstance().KPushMessageWebUrl(pushModel);
            if (!url.isEmpty()) {
                Intent intent = new Intent(v.getContext(), WebViewDetailActivity.class);
                intent.putExtra("url", url);
                v.getContext().startActivity(intent);
                // Reloads so the badge reflects the new read state.
                updateData();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (int) v.getTag();
        if (datas.get(position) instanceof PushBean) {
            // Anchors the popup to the message text inside the tapped row.
            View view = v.findViewById(R.id.msgitem_content);
            PopupMenu popupMenu = new PopupMenu(v.getContext(), view);
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.msg_item_menu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Uses the position captured at the long press, and whichever menu item is
                    // chosen deletes that message before reloading the list.
                    BaseApp.mPushDBUtil.delPushModel((PushBean) datas.get(position));
                    updateData();
                    return true;
                }
            });
            popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                }
            });
            popupMenu.show();
            // Returning true consumes the long press. Header rows return false.
            return true;
        }
        return false;
    }
}
