/*
 * Activity base that makes the status bar transparent before the rest of BaseActivity's onCreate
 * runs.
 */
package com.normerex.baiyun.base;

import android.os.Bundle;

import com.normerex.baiyun.utils.StatusBarUtils;

public abstract class BaseBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusbarTransparent(this, false);
        super.onCreate(savedInstanceState);
    }
}
