// Generated-form ViewBinding for layout/home_order_list_item.xml (written by hand: the Maven build has no view binding).
package com.normerex.baiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.normerex.baiyun.R;

/**
 * Binding for an order list item with ten required views under a LinearLayout root: the
 * LinearLayout cl, one ImageView and eight TextViews.
 */
public final class HomeOrderListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cl is looked up with findViewById, which would also match the root if the root carried that
   * ID.
   */
  @NonNull
  public final LinearLayout cl;

  @NonNull
  public final ImageView ivTypeIc;

  @NonNull
  public final TextView tvBtmTx;

  @NonNull
  public final TextView tvNames;

  @NonNull
  public final TextView tvSTitle;

  @NonNull
  public final TextView tvSettypeU;

  @NonNull
  public final TextView tvSmNameU;

  @NonNull
  public final TextView tvStateTX;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private HomeOrderListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cl, @NonNull ImageView ivTypeIc, @NonNull TextView tvBtmTx, @NonNull TextView tvNames, @NonNull TextView tvSTitle, @NonNull TextView tvSettypeU, @NonNull TextView tvSmNameU, @NonNull TextView tvStateTX, @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cl = cl;
    this.ivTypeIc = ivTypeIc;
    this.tvBtmTx = tvBtmTx;
    this.tvNames = tvNames;
    this.tvSTitle = tvSTitle;
    this.tvSettypeU = tvSettypeU;
    this.tvSmNameU = tvSmNameU;
    this.tvStateTX = tvStateTX;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeOrderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeOrderListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is given for layout params only; attachment is a separate addView, and attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.home_order_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeOrderListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each of the ten lookups, so a break carries the first missing ID out
    // of the block; e.g. a layout lacking tvTime but having the seven views before it reports
    // tvTime.
    missingId: {
      id = R.id.cl;
      // findViewById searches the root and its descendants, and the assignment casts the result to
      // the declared type, so a view of another class throws ClassCastException here.
      LinearLayout cl = rootView.findViewById(id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.ivTypeIc;
      ImageView ivTypeIc = rootView.findViewById(id);
      if (ivTypeIc == null) {
        break missingId;
      }

      id = R.id.tvBtmTx;
      TextView tvBtmTx = rootView.findViewById(id);
      if (tvBtmTx == null) {
        break missingId;
      }

      id = R.id.tvNames;
      TextView tvNames = rootView.findViewById(id);
      if (tvNames == null) {
        break missingId;
      }

      id = R.id.tvSTitle;
      TextView tvSTitle = rootView.findViewById(id);
      if (tvSTitle == null) {
        break missingId;
      }

      id = R.id.tvSettypeU;
      TextView tvSettypeU = rootView.findViewById(id);
      if (tvSettypeU == null) {
        break missingId;
      }

      id = R.id.tvSmNameU;
      TextView tvSmNameU = rootView.findViewById(id);
      if (tvSmNameU == null) {
        break missingId;
      }

      id = R.id.tvStateTX;
      TextView tvStateTX = rootView.findViewById(id);
      if (tvStateTX == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null.
      return new HomeOrderListItemBinding((LinearLayout) rootView, cl, ivTypeIc, tvBtmTx, tvNames, tvSTitle, tvSettypeU, tvSmNameU, tvStateTX, tvTime, tvTitle);
    }
    // Runs only after a break; it converts the failing int ID into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
