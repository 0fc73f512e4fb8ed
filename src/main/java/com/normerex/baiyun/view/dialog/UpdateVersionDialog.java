/*
 * Update prompt on BaseDialog. initViews finds the two texts and two buttons that both the
 * listeners and the public setters write to, so the setters only work once those views are found.
 * The update button fires a market: VIEW intent for this app's own package. mMustUpdate, set
 * through setMustUpdate, then decides whether the dialog closes afterwards.
 */
package com.normerex.baiyun.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseDialog;

/**
 * Tells of a newer app version. The texts are set after show(). A mandatory update hides the
 * cancel button and cannot be dismissed; the update button opens the app's store page.
 */
public class UpdateVersionDialog extends BaseDialog {
    private TextView mVersion;
    private TextView mDescribe;
    private View mCancel;
    private View mUpdate;
    /**
     * Read by the update button. When true, the dialog stays open after the store is launched.
     */
    private boolean mMustUpdate;

    public UpdateVersionDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_update_version;
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        mVersion = findViewById(R.id.update_version);
        mDescribe = findViewById(R.id.update_describe);
        mCancel = findViewById(R.id.update_cancel);
        mUpdate = findViewById(R.id.update_ok);
    }

    @Override
    protected void initListener() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + mContext.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // With no app to handle market: links, the error is only logged, and the
                    // dialog goes on as if the store had opened.
                    e.printStackTrace();
                }
                if (!mMustUpdate) {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    public void setUpdateDescribe(String describe) {
        mDescribe.setText(describe);
    }

    public void setUpdateVersion(String version) {
        // A "V" prefix is added, so "2.1.0" shows as "V2.1.0".
        mVersion.setText("V" + version);
    }

    public void setMustUpdate(boolean mustUpdate) {
        mMustUpdate = mustUpdate;
        // Cancelling with the back key is turned off and the cancel button is removed together. A
        // mandatory update then leaves only the update button, which keeps the dialog open.
        setCancelable(!mustUpdate);
        mCancel.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
    }
}
