// Generated-form view binding for layout/fragment_login_account.xml (written by hand, as the Android build would generate it).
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
 * Binding for a LinearLayout-rooted account login layout with seven required children, all found
 * under the root by ID; its fields match ActivityBindBinding except tvforget in place of ivLeft.
 */
public final class FragmentLoginAccountBinding implements ViewBinding {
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

  @NonNull
  public final EditText passwordET;

  @NonNull
  public final TextView tvPut;

  @NonNull
  public final TextView tvforget;

  private FragmentLoginAccountBinding(@NonNull LinearLayout rootView, @NonNull EditText accountET, @NonNull Button btnLogin, @NonNull CheckBox cbLoginPasswordEyes, @NonNull EditText codeET, @NonNull EditText passwordET, @NonNull TextView tvPut, @NonNull TextView tvforget) {
    this.rootView = rootView;
    this.accountET = accountET;
    this.btnLogin = btnLogin;
    this.cbLoginPasswordEyes = cbLoginPasswordEyes;
    this.codeET = codeET;
    this.passwordET = passwordET;
    this.tvPut = tvPut;
    this.tvforget = tvforget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for callers that attach the root themselves; with no parent, no layout params are
    // generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the return value is the layout root, not parent; when attachToParent
    // is true the root is added afterward, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_login_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and each first writes id, so the exception names the earliest
    // missing view; with both tvPut and tvforget absent, only tvPut is reported.
    missingId: {
      id = R.id.accountET;
      // ViewBindings.findChildViewById returns null when the root is not a ViewGroup and never
      // matches the root itself.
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

      id = R.id.tvforget;
      TextView tvforget = ViewBindings.findChildViewById(rootView, id);
      if (tvforget == null) {
        break missingId;
      }

      // All seven views were found; the casts to the field types happen at each assignment, so a
      // view of another class throws ClassCastException there rather than here.
      return new FragmentLoginAccountBinding((LinearLayout) rootView, accountET, btnLogin, cbLoginPasswordEyes, codeET, passwordET, tvPut, tvforget);
    }
    // Reached only through a break; the resource name makes the message identify the view rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
