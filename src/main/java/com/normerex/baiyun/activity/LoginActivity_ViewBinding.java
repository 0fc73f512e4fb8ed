/*
 * Binds LoginActivity's views from a root view with ButterKnife helpers: two tab containers and
 * the navigation header are looked up by id and stored in the activity's fields, and both
 * containers send their clicks to the activity's single onClick. The binder keeps its own
 * references to the two clickable views so that unbind can detach their listeners after it clears
 * the activity's fields.
 */
package com.normerex.baiyun.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normerex.baiyun.R;
import com.normerex.baiyun.view.NavigationHeaderView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View mleftView;

  private View mRightView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the bound ids must be inside the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.m_rl_new, "field 'mleft' and method 'onClick'");
    target.mleft = Utils.castView(view, R.id.m_rl_new, "field 'mleft'", RelativeLayout.class);
    mleftView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled;
    // the clicked view is passed on so the shared onClick can tell the two tabs apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_follow, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.m_rl_follow, "field 'mRight'", RelativeLayout.class);
    mRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNavigatHeader = Utils.findRequiredViewAsType(source, R.id.navigat_header, "field 'mNavigatHeader'", NavigationHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
   LoginActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mleft = null;
    target.mRight = null;
    target.mNavigatHeader = null;

    mleftView.setOnClickListener(null);
    mleftView = null;
    mRightView.setOnClickListener(null);
    mRightView = null;
  }
}
