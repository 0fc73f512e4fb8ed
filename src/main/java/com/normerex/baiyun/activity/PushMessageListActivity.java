/*
 * Lists the stored push messages in a vertical RecyclerView under a titled header. initViews
 * builds the adapter once, and initData asks it to load its data.
 */
package com.normerex.baiyun.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.adapter.MessageAdapter;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.view.NavigationHeaderView;

/**
 * 消息列表: the stored pushes of the logged-in account, grouped by day.
 */
public class PushMessageListActivity extends BaseActivity {
    private MessageAdapter mMessageAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_push_message_list;
    }

    @Override
    protected void initViews() {
        NavigationHeaderView header = findViewById(R.id.push_message_header);
        header.setTitleText(getString(R.string.push_message_title));
        RecyclerView recyclerView = findViewById(R.id.push_message_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMessageAdapter = new MessageAdapter();
        recyclerView.setAdapter(mMessageAdapter);
    }

    @Override
    protected void initData() {
        // Needs initViews to have run first, or mMessageAdapter is still null here.
        mMessageAdapter.updateData();
    }
}
