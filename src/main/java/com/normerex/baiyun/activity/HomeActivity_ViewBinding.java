/*
 * Assigns five view fields of HomeActivity, among them a share card, a navigation header, the
 * list, the banner and the menu list, from views found by id, and clears them on unbind. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any given root. Each lookup throws when the id is missing or has the wrong type. unbind nulls
 * every field and the target, and calling it twice throws IllegalStateException.
 */
package com.normerex.baiyun.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normerex.baiyun.R;
import com.normerex.baiyun.view.HomeMenuListView;
import com.normerex.baiyun.view.NavigationHomeHeaderView;
import com.normerex.baiyun.view.cards.ShareCardView;
import com.youth.banner.Banner;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // A failed lookup names the field in its exception message, which points to the layout id that
    // is missing.
    target.shareCardViewOrder = Utils.findRequiredViewAsType(source, R.id.share_cardview_order, "field 'shareCardViewOrder'", ShareCardView.class);
    target.mNavigatHeader = Utils.findRequiredViewAsType(source, R.id.navigat_header, "field 'mNavigatHeader'", NavigationHomeHeaderView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mbanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mbanner'", Banner.class);
    target.mmenuList = Utils.findRequiredViewAsType(source, R.id.menuList, "field 'mmenuList'", HomeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareCardViewOrder = null;
    target.mNavigatHeader = null;
    target.mRecyclerview = null;
    target.mbanner = null;
    target.mmenuList = null;
  }
}
