/*
 * Puts the login fragment's views into its fields and clears them again, following the ButterKnife
 * Unbinder contract. The constructor looks up each view by id in the given source and stores it on
 * the target. unbind sets the same fields back to null, so the fragment no longer holds the view
 * tree. Calls come as one bind, then one unbind.
 */
package com.normerex.baiyun.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normerex.baiyun.R;

public class LoginByUserFragment_ViewBinding implements Unbinder {
  private LoginByUserFragment target;

  /**
   * Each lookup throws if the id is missing from source or, for the typed lookups, the view has
   * another class; the quoted field name goes into that error.
   */
  public LoginByUserFragment_ViewBinding(LoginByUserFragment target, View source) {
    this.target = target;

    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    target.mLoginFormView = Utils.findRequiredView(source, R.id.login_form, "field 'mLoginFormView'");
    target.mProgressView = Utils.findRequiredView(source, R.id.loading_progress, "field 'mProgressView'");
    target.mCid = Utils.findRequiredViewAsType(source, R.id.cid, "field 'mCid'", EditText.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", EditText.class);
    target.mUpwd = Utils.findRequiredViewAsType(source, R.id.upwd, "field 'mUpwd'", EditText.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.PrivateTextView, "field 'tv_tip'", TextView.class);
    target.cbEnrollAgreement = Utils.findRequiredViewAsType(source, R.id.cb_enroll_agreement, "field 'cbEnrollAgreement'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginByUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call stops at the check above.
    this.target = null;

    target.mLoginBtn = null;
    target.mLoginFormView = null;
    target.mProgressView = null;
    target.mCid = null;
    target.mUsername = null;
    target.mUpwd = null;
    target.tv_tip = null;
    target.cbEnrollAgreement = null;
  }
}
