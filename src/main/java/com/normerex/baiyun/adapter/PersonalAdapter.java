/*
 * Shows the personal settings menu from the app-wide menu config as a RecyclerView list of links
 * followed by one footer row. Each config entry becomes a setting row whose first, middle or last
 * style is picked by getCurrentType. Tapping a setting row opens its URL, joined to a fixed host
 * and passed through APIService.appendToekn, in WebViewDetailActivity. The footer row holds the
 * set6, set7 and logout controls, whose listeners the caller assigns to the public fields. Those
 * fields are read only when the footer's holder is created, so they must be set before the list is
 * first laid out.
 */
package com.normerex.baiyun.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bean.APIMenuBean;
import com.normerex.baiyun.http.APIService;

public class PersonalAdapter  extends RecyclerView.Adapter<PersonalAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * Config entries, read once in the constructor; there is one setting row per entry, and
     * position list.length is the footer.
     */
    private APIMenuBean.PersonalConfigBean[] list;

    public View.OnClickListener set6Click;
    public View.OnClickListener set7Click;
    public View.OnClickListener logoutClick;

    /**
     * Reads the menu config from BaseApp, so BaseApp.mAPIMenuBean must already hold its result
     * when the adapter is built; the click fields stay null until the caller sets them.
     */
    public PersonalAdapter() {
        this.list = BaseApp.mAPIMenuBean.getResult().getPersonalConfigList();
        this.set6Click = null;
        this.set7Click = null;
        this.logoutClick = null;
    }

    @Override
    public PersonalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PersonalAdapter.ViewHolder viewHolder;
        RelativeLayout layout;
        // Setting rows route taps through this adapter's onClick, which finds the entry from the
        // position tag set in onBindViewHolder.
        if (viewType == 0) {
             layout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_personal_setting_item, parent, false);
            viewHolder = new PersonalAdapter.ViewHolder(layout, viewType);
            viewHolder.itemView.setOnClickListener(this);
            return viewHolder;
        }
        
        layout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_personal_last, parent, false);
        viewHolder = new PersonalAdapter.ViewHolder(layout, viewType);

        // Footer listeners are attached here, once per holder, so assigning a field after this
        // holder exists has no effect on it.
        RelativeLayout container = viewHolder.itemView.findViewById(R.id.set6);
        if (this.set6Click != null) {
            container.setOnClickListener(this.set6Click);
        }
        container = viewHolder.itemView.findViewById(R.id.set7);
        if (container != null) {
            container.setOnClickListener(set7Click);
        }

        Button button = viewHolder.itemView.findViewById(R.id.login_btn);
        if (this.logoutClick != null) {
            button.setOnClickListener(this.logoutClick);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PersonalAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The tag carries the position to onClick; rows at or past list.length are left unbound,
        // which covers the footer and the single row shown when the list is empty.
        holder.itemView.setTag(position);
        if (position < list.length) {
            String title = list[position].getName();
            int type = getCurrentType(position);
            holder.setShowItem(type, title);
        }
    }

    
    /**
     * Maps a position to a row style: with 4 entries, positions 0 to 4 give 1, 2, 2, 3 and -1
     * (footer). With 1 entry, position 0 gives 1 and position 1 gives -1, since the last-row and
     * footer tests need a position above 0.
     */
    private int getCurrentType(int position) {
        int ret = 0;
        if (position == list.length && position > 0) {
            ret = -1;
        } else if (position == list.length - 1 && position > 0) {
            ret = 3;
        } else if (position == 0) {
            ret = 1;
        } else {
            ret = 2;
        }
        return ret;
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer row.
        return list.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;

        // Only a position equal to list.length and above 0 uses the footer layout; with an empty
        // list the single position 0 gets the setting layout.
        if (position == list.length && position > 0) {
            type = 1;
        } 
        
        return type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout1;
        private RelativeLayout relativeLayout2;
        private RelativeLayout relativeLayout3;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only the setting layout has set1 to set3; the footer holder keeps them null, and
            // setShowItem is only reached for positions below list.length, which always have view
            // type 0.
            if (viewType == 0) {
                relativeLayout1 = itemView.findViewById(R.id.set1);
                relativeLayout2 = itemView.findViewById(R.id.set2);
                relativeLayout3 = itemView.findViewById(R.id.set3);
            }
        }
        /*
        * 1:第一个item  2:中间item  3:最后一个item
        * */
        public void setShowItem(int type, String title) {
            System.out.println(">>>> setShowItem:" + type);
            TextView titleText = null;
            // Shows exactly one of the three row variants and writes the title into that variant's
            // first child, which must be a TextView; any other type leaves visibility and text
            // untouched.
            if (type == 1) {
                titleText = (TextView) relativeLayout1.getChildAt(0);

                relativeLayout1.setVisibility(View.VISIBLE);
                relativeLayout2.setVisibility(View.GONE);
                relativeLayout3.setVisibility(View.GONE);

            }else if (type == 2){
                titleText = (TextView) relativeLayout2.getChildAt(0);

                relativeLayout1.setVisibility(View.GONE);
                relativeLayout2.setVisibility(View.VISIBLE);
                relativeLayout3.setVisibility(View.GONE);
            }else if (type == 3){
                titleText = (TextView) relativeLayout3.getChildAt(0);

                relativeLayout1.setVisibility(View.GONE);
                relativeLayout2.setVisibility(View.GONE);
                relativeLayout3.setVisibility(View.VISIBLE);
            }

            
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }
    @Override
    public void onClick(View view){
        int index = (Integer) view.getTag();
        int type = getCurrentType(index);
        // Skips the footer and any position past the config, and an entry with an empty URL opens
        // nothing.
        if (type != -1 && index < list.length) {
            String link = list[index].getUrl();
            if (!link.isEmpty()) {
                // The entry URL is treated as a path appended to the fixed host, then handed to
                // APIService.appendToekn before being sent as the url extra.
                link = "https://openh5api.airline.example" + link;
                link = APIService.appendToekn(link);

                Intent intent = new Intent(view.getContext(), WebViewDetailActivity.class);
                intent.putExtra("url", link);
                view.getContext().startActivity(intent);
            }
        }
    }
}
