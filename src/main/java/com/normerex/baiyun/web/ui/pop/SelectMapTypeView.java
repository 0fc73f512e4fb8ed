/*
 * BaseDialog with four options, all handled by onClick. A tap closes the dialog, then maps the
 * tapped option to a number for the listener; the cancel option only closes it. Instances come
 * from create, since the constructor is private.
 */
package com.normerex.baiyun.web.ui.pop;

import android.app.Activity;
import android.view.View;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseDialog;

/**
 * Bottom chooser of the map app that opens a place: 1 Baidu, 2 Gaode, 3 Tencent.
 */
public class SelectMapTypeView extends BaseDialog implements View.OnClickListener {

    public interface OnAttachListener {
        void onSelect(int type);
    }

    /**
     * Must not be null: onClick calls it for the three map options without a check.
     */
    private final OnAttachListener listener;

    private SelectMapTypeView(Activity activity, OnAttachListener listener) {
        super(activity);
        this.listener = listener;
    }

    public static SelectMapTypeView create(Activity activity, OnAttachListener listener) {
        return new SelectMapTypeView(activity, listener);
    }

    public boolean isShow() {
        return isShowing();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.pop_select_map_type;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_map_baidu).setOnClickListener(this);
        findViewById(R.id.tv_map_gaode).setOnClickListener(this);
        findViewById(R.id.tv_map_tencent).setOnClickListener(this);
        findViewById(R.id.tv_map_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first for every option, including cancel, which then makes no listener
        // call.
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_map_baidu) {
            // These numbers are the only values onSelect ever receives: 1, 2 or 3.
            listener.onSelect(1);
        } else if (id == R.id.tv_map_gaode) {
            listener.onSelect(2);
        } else if (id == R.id.tv_map_tencent) {
            listener.onSelect(3);
        }
    }
}
