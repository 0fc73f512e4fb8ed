/*
 * Binds NewLoginActivity's navigation header from the activity's decor view into mNavigatHeader
 * and clears it on unbind; because target is nulled on the first unbind, a second unbind throws.
 */
package com.normerex.baiyun.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normerex.baiyun.R;
import com.normerex.baiyun.view.NavigationHeaderView;

public class NewLoginActivity_ViewBinding implements Unbinder {
  private NewLoginActivity target;

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target, View source) {
    this.target = target;

    // Binding fails if the view is missing or is not a NavigationHeaderView.
    target.mNavigatHeader = Utils.findRequiredViewAsType(source, R.id.navigat_header, "field 'mNavigatHeader'", NavigationHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigatHeader = null;
  }
}
