// Generated-form view binding for layout/activity_bind.xml (written by hand, as the Android build would generate it).
package com.normerex.baiyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.normerex.baiyun.R;

/**
 * Binding for a LinearLayout-rooted layout holding seven required child views; bind resolves every
 * one or throws, so each public field is non-null once constructed.
 */
public final class ActivityBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountET;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbLoginPasswordEyes;

  @NonNull
  public final EditText codeET;

  /**
   * Named ivLeft but typed as a TextView; the lookup result is cast to this type, so an ImageView
   * under that ID would make bind throw ClassCastException.
   */
  @NonNull
  public final TextView ivLeft;

  @NonNull
  public final EditText passwordET;

  @NonNull
  public final TextView tvPut;

  private ActivityBindBinding(@NonNull LinearLayout rootView, @NonNull EditText accountET, @NonNull Button btnLogin, @NonNull CheckBox cbLoginPasswordEyes, @NonNull EditText codeET, @NonNull TextView ivLeft, @NonNull EditText passwordET, @NonNull TextView tvPut) {
    this.rootView = rootView;
    this.accountET = accountET;
    this.btnLogin = btnLogin;
    this.cbLoginPasswordEyes = cbLoginPasswordEyes;
    this.codeET = codeET;
    this.ivLeft = ivLeft;
    this.passwordET = passwordET;
    this.tvPut = tvPut;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent, so the root's layout_ attributes in the XML have no
    // container to build params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attach stays false here so inflate returns the
    // layout root, which bind then casts, and attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the ID before searching, so a break leaves id naming the first missing view
    // in this order; e.g. if codeET is absent, accountET, btnLogin and cbLoginPasswordEyes are
    // found and the exception names codeET.
    missingId: {
      id = R.id.accountET;
      // findChildViewById searches the root's descendants and skips the root itself.
      EditText accountET = ViewBindings.findChildViewById(rootView, id);
      if (accountET == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbLoginPasswordEyes;
      CheckBox cbLoginPasswordEyes = ViewBindings.findChildViewById(rootView, id);
      if (cbLoginPasswordEyes == null) {
        break missingId;
      }

      id = R.id.codeET;
      EditText codeET = ViewBindings.findChildViewById(rootView, id);
      if (codeET == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      TextView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.passwordET;
      EditText passwordET = ViewBindings.findChildViewById(rootView, id);
      if (passwordET == null) {
        break missingId;
      }

      id = R.id.tvPut;
      TextView tvPut = ViewBindings.findChildViewById(rootView, id);
      if (tvPut == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast to LinearLayout throws
      // ClassCastException if the layout root changes type.
      return new ActivityBindBinding((LinearLayout) rootView, accountET, btnLogin, cbLoginPasswordEyes, codeET, ivLeft, passwordET, tvPut);
    }
    // getResourceName turns the int ID into its package:type/entry name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
