// Generated-form ViewBinding for layout/fragment_home.xml (written by hand: the Maven build has no view binding).
package com.normerex.baiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.normerex.baiyun.R;
import com.youth.banner.Banner;

/**
 * Binding for a NestedScrollView-rooted home layout; banner is the com.youth.banner widget, not
 * the entity class of the same name.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayout cardMenu;

  @NonNull
  public final RecyclerView rvListNotice;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final RecyclerView rvRecentItinerary;

  /**
   * sr is the root itself, not a child, so sr and getRoot return the same NestedScrollView.
   */
  @NonNull
  public final NestedScrollView sr;

  @NonNull
  public final TextView tvBelong;

  @NonNull
  public final TextView tvCardDStandardTx;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoTx;

  private FragmentHomeBinding(@NonNull NestedScrollView rootView, @NonNull Banner banner, @NonNull LinearLayout cardMenu, @NonNull RecyclerView rvListNotice, @NonNull RecyclerView rvMenu, @NonNull RecyclerView rvRecentItinerary, @NonNull NestedScrollView sr, @NonNull TextView tvBelong, @NonNull TextView tvCardDStandardTx, @NonNull TextView tvName, @NonNull TextView tvNoTx) {
    this.rootView = rootView;
    this.banner = banner;
    this.cardMenu = cardMenu;
    this.rvListNotice = rvListNotice;
    this.rvMenu = rvMenu;
    this.rvRecentItinerary = rvRecentItinerary;
    this.sr = sr;
    this.tvBelong = tvBelong;
    this.tvCardDStandardTx = tvCardDStandardTx;
    this.tvName = tvName;
    this.tvNoTx = tvNoTx;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false gives the root layout params from parent but returns the
    // inflated root; addView then attaches it only on request, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is set before every lookup, so a break leaves it holding the ID of the first
    // view not found, which the code after the block reports.
    missingId: {
      id = R.id.banner;
      // Unlike the login bindings, this uses View.findViewById, whose search includes the root
      // view itself as well as its descendants.
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cardMenu;
      LinearLayout cardMenu = rootView.findViewById(id);
      if (cardMenu == null) {
        break missingId;
      }

      id = R.id.rvListNotice;
      RecyclerView rvListNotice = rootView.findViewById(id);
      if (rvListNotice == null) {
        break missingId;
      }

      id = R.id.rvMenu;
      RecyclerView rvMenu = rootView.findViewById(id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.rvRecentItinerary;
      RecyclerView rvRecentItinerary = rootView.findViewById(id);
      if (rvRecentItinerary == null) {
        break missingId;
      }

      // There is no lookup and no id update for sr; the cast fails with ClassCastException if the
      // layout root is not a NestedScrollView.
      NestedScrollView sr = (NestedScrollView) rootView;

      id = R.id.tvBelong;
      TextView tvBelong = rootView.findViewById(id);
      if (tvBelong == null) {
        break missingId;
      }

      id = R.id.tvCardDStandardTx;
      TextView tvCardDStandardTx = rootView.findViewById(id);
      if (tvCardDStandardTx == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNoTx;
      TextView tvNoTx = rootView.findViewById(id);
      if (tvNoTx == null) {
        break missingId;
      }

      // Reached only when all nine findViewById calls return non-null.
      return new FragmentHomeBinding((NestedScrollView) rootView, banner, cardMenu, rvListNotice, rvMenu, rvRecentItinerary, sr, tvBelong, tvCardDStandardTx, tvName, tvNoTx);
    }
    // Example: if tvName is missing, id still equals R.id.tvName here and the message ends with
    // that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
