/*
 * Wires the views of LoginByMobileFragment in ButterKnife style. The constructor looks up each
 * bound id in the inflated source view, checks its type and assigns it to the matching fragment
 * field. unbind clears those fields so the fragment keeps no views after teardown. Construction
 * must come before any use of the fields, and unbind works only once.
 */
package com.normerex.baiyun.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normerex.baiyun.R;

public class LoginByMobileFragment_ViewBinding implements Unbinder {
  private LoginByMobileFragment target;

  /**
   * A missing id or a view of the wrong type makes the Utils lookups throw, with the field named
   * in the message. mLoginFormView and mProgressView accept any View, so they skip the type check.
   */
  public LoginByMobileFragment_ViewBinding(LoginByMobileFragment target, View source) {
    this.target = target;

    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'mLoginBtn'", Button.class);
    target.mThirdLoginBtn = Utils.findRequiredViewAsType(source, R.id.third_login_btn, "field 'mThirdLoginBtn'", Button.class);
    target.mThirdLoginBtn2 = Utils.findRequiredViewAsType(source, R.id.third_login_btn2, "field 'mThirdLoginBtn2'", Button.class);
    target.mChangeCidStatus = Utils.findRequiredViewAsType(source, R.id.change_cid_status, "field 'mChangeCidStatus'", TextView.class);
    target.mFindPwd = Utils.findRequiredViewAsType(source, R.id.find_pwd, "field 'mFindPwd'", TextView.class);
    target.mCidDividerLine = Utils.findRequiredViewAsType(source, R.id.cid_divider_line, "field 'mCidDividerLine'", ImageView.class);
    target.mLoginFormView = Utils.findRequiredView(source, R.id.login_form, "field 'mLoginFormView'");
    target.mProgressView = Utils.findRequiredView(source, R.id.loading_progress, "field 'mProgressView'");
    target.mCidLineLayout = Utils.findRequiredViewAsType(source, R.id.cidLine, "field 'mCidLineLayout'", LinearLayout.class);
    target.mCid = Utils.findRequiredViewAsType(source, R.id.cid, "field 'mCid'", EditText.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", EditText.class);
    target.mUpwd = Utils.findRequiredViewAsType(source, R.id.upwd, "field 'mUpwd'", EditText.class);
    target.sendandcheck = Utils.findRequiredViewAsType(source, R.id.sendandcheck, "field 'sendandcheck'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.PrivateTextView, "field 'tv_tip'", TextView.class);
    target.cbEnrollAgreement = Utils.findRequiredViewAsType(source, R.id.cb_enroll_agreement, "field 'cbEnrollAgreement'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginByMobileFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginBtn = null;
    target.mThirdLoginBtn = null;
    target.mThirdLoginBtn2 = null;
    target.mChangeCidStatus = null;
    target.mFindPwd = null;
    target.mCidDividerLine = null;
    target.mLoginFormView = null;
    target.mProgressView = null;
    target.mCidLineLayout = null;
    target.mCid = null;
    target.mUsername = null;
    target.mUpwd = null;
    target.sendandcheck = null;
    target.tv_tip = null;
    target.cbEnrollAgreement = null;
  }
}
