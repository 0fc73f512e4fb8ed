/*
 * Assigns HomeActivity2's five bound view fields from views found by id and clears them again. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any given root. findRequiredView and findRequiredViewAsType throw when an id is missing or has
 * the wrong type, so binding stops at the first bad field. unbind nulls the fields and the target,
 * and a second call throws IllegalStateException.
 */
package com.normerex.baiyun.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normerex.baiyun.R;
import com.normerex.baiyun.view.HomeMenuListView;
import com.youth.banner.Banner;

public class HomeActivity2_ViewBinding implements Unbinder {
  private HomeActivity2 target;

  @UiThread
  public HomeActivity2_ViewBinding(HomeActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity2_ViewBinding(HomeActivity2 target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mbanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mbanner'", Banner.class);
    target.mHomeTipMsg = Utils.findRequiredViewAsType(source, R.id.home_tip_msg, "field 'mHomeTipMsg'", ImageView.class);
    target.mMsgNumber = Utils.findRequiredView(source, R.id.msg_number, "field 'mMsgNumber'");
    // atiHome is not among these; HomeActivity2 finds it itself in initViews.
    target.mmenuList = Utils.findRequiredViewAsType(source, R.id.menuList, "field 'mmenuList'", HomeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mbanner = null;
    target.mHomeTipMsg = null;
    target.mMsgNumber = null;
    target.mmenuList = null;
  }
}
