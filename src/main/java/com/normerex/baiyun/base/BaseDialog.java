/*
 * Base for dialogs that sit at the bottom of the screen at full width and wrap their height.
 * onCreate sizes the window, sets the subclass's layout, then calls the four init hooks in a fixed
 * order.
 */
package com.normerex.baiyun.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requesting the no-title feature must come before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Copies the current window attributes so that only width, height and gravity change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);

        setContentView(this.getContentViewId());

        this.init();
    }

    /**
     * Hooks run after the content view is set, so initViews can find its views: variables, views,
     * listeners, then data.
     */
    private void init() {
        this.initVariables();
        this.initViews();
        this.initListener();
        this.initData();
    }

    protected abstract void initVariables();

    protected abstract void initViews();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract int getContentViewId();
}
