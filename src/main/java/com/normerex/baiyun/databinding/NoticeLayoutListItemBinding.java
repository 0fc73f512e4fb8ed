// Generated-form ViewBinding for layout/notice_layout_list_item.xml (written by hand: the Maven build has no view binding).
package com.normerex.baiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.normerex.baiyun.R;

/**
 * Binding for a list item whose whole layout is one TextView; tvNoticeTx and getRoot are that same
 * view.
 */
public final class NoticeLayoutListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvNoticeTx;

  private NoticeLayoutListItemBinding(@NonNull TextView rootView, @NonNull TextView tvNoticeTx) {
    this.rootView = rootView;
    this.tvNoticeTx = tvNoticeTx;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeLayoutListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeLayoutListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params for the TextView root; the root is attached only when
    // requested, and a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.notice_layout_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeLayoutListItemBinding bind(@NonNull View rootView) {
    // With no findViewById call in this path, this check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the layout root is not a TextView.
    TextView tvNoticeTx = (TextView) rootView;
    return new NoticeLayoutListItemBinding((TextView) rootView, tvNoticeTx);
  }
}
