/*
 * Handles the account-and-password login tab. A login click must first pass the user-agreement
 * check held by LoginActivity.isAgree(), then the same empty-field checks and customer-code lookup
 * as the bind flow. Once those pass, the values and the device identifier go to
 * LoginViewModel.loginAccount. The fragment also opens web pages for a forgotten password and for
 * a password reset. The reset page opens when a PASSWORD_EXPIRED event arrives on LiveDataBus. All
 * listeners are attached in initData, and customerCode follows codeET's visibility in the same way
 * as in BindActivity.
 */
package com.normerex.baiyun.ui.login

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.normerex.baiyun.base.BaseFragment
import com.normerex.baiyun.common.LiveBus
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.common.showDialogSC
import com.normerex.baiyun.common.startWeb
import com.normerex.baiyun.databinding.FragmentLoginAccountBinding
import com.normerex.baiyun.entity.PasswordExpiredEvent
import com.normerex.baiyun.net.IpManager
import com.normerex.baiyun.ui.main.MainActivity
import com.normerex.baiyun.utils.LiveDataBus
import com.normerex.baiyun.utils.ToastHelper
import com.normerex.baiyun.utils.Utils

class LoginAccountFragment : BaseFragment<LoginViewModel, FragmentLoginAccountBinding>() {

    companion object {
        fun newInstance() = LoginAccountFragment()

    }

    /**
     * Mirrors whether codeET is expanded. Both the checkUserName callback and the tvPut toggle
     * write to it.
     */
    var customerCode = false

    override fun initData() {
        mBinding.apply {
            // The forget-password URL joins the data-interactive host with a path from the stored
            // URL config. That config must already be saved, or the !! throws.
            tvforget.setOnClickListener {
                startWeb(
                    requireContext(),
                    IpManager.getDataInteractiveIP() + MMKVManager.getUrlConfig()!!.forgetPassword
                )
            }
            btnLogin.setOnClickListener {
                // Agreement comes first. Accepting in the dialog only sets the flag and does not
                // continue the login, so the user has to tap the button again.
                if (LoginActivity.isAgree().value == false) {
                    this@LoginAccountFragment.showDialogSC("请仔细阅读并同意用户协议和隐私政策",
                        "提示", "同意", {
                            LoginActivity.isAgree().value = true
                        }, "不同意"
                    )
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(accountET.text.toString())) {
                    ToastHelper.showToast(
                        requireContext(),
                        "请输入用户名/手机号/邮箱/员工编号进行登录"
                    )
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(passwordET.text.toString())) {
                    ToastHelper.showToast(requireContext(), "请输入密码")
                    return@setOnClickListener
                }
                // When the field is hidden, checkUserName decides the case. If it returns true,
                // the account exists under several customer codes and the field is revealed. If it
                // returns false, login goes ahead with an empty code.
                if (codeET.visibility == View.GONE) {
                    mViewModel.checkUserName(accountET.text.toString()) {
                        if (it) {
                            ToastHelper.showToast(
                                requireContext(),
                                "您输入的账号存在于多个公司编号内,请输入您要登录的客户编号"
                            )
                            codeET.visibility = View.VISIBLE
                            tvPut.text = "收起客户编号"
                            // Keeping the flag true means the next tvPut tap collapses the field
                            // it just revealed.
                            customerCode = true
                        } else {
                            login()
                        }

                    }
                } else {
                    if (codeET.visibility == View.VISIBLE && TextUtils.isEmpty(codeET.text.toString())) {
                        ToastHelper.showToast(requireContext(), "请输入客户编号")
                        return@setOnClickListener
                    }
                    login()
                }

            }
            // Toggles the code field by hand. Hiding it keeps any text already typed, and login()
            // still sends that text.
            tvPut.setOnClickListener {
                customerCode = !customerCode
                if (customerCode) {
                    tvPut.text = "收起客户编号"
                    codeET.visibility = View.VISIBLE
                } else {
                    tvPut.text = "指定客户编号"
                    codeET.visibility = View.GONE

                }

            }
            passwordET.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {}

                // The show-password checkbox appears only while the password field has text.
                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(passwordET.text.toString())) {
                        cbLoginPasswordEyes.visibility = View.GONE
                    } else {
                        cbLoginPasswordEyes.visibility = View.VISIBLE
                    }
                }

            })
            cbLoginPasswordEyes.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    //允许密码可见
                    passwordET.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    //光标定位到末尾
                    passwordET.setSelection(passwordET.text.length)

                } else {
                    //隐藏密码
                    val passwordTransformationMethod =
                        PasswordTransformationMethod.getInstance()
                    passwordET.transformationMethod = passwordTransformationMethod
                    //光标定位到末尾
                    passwordET.setSelection(passwordET.text.length)
                }
            }
        }

        // The observer is tied to viewLifecycleOwner, so it stops when the fragment's view is
        // destroyed. Each event opens the reset page, with the event's identity and phone number
        // added as query parameters.
        LiveDataBus.get().with(LiveBus.PASSWORD_EXPIRED, PasswordExpiredEvent::class.java)
            .observe(viewLifecycleOwner) { event ->
                startWeb(
                    requireContext(),
                    IpManager.getDataInteractiveIP() + MMKVManager.getUrlConfig()!!.resetPassword +
                            "?resetPasswordIdentity=${event.resetPasswordIdentity}&phoneNo=${event.resetPhoneNo}"
                )
            }
    }

    /**
     * Values are trimmed before sending, and the device identifier comes from Utils.getIMEI. On
     * success the host activity is finished as well, because the fragment has no screen of its own
     * to close. No failure callback is passed.
     */
    fun login() {
        mViewModel.loginAccount(
            mBinding.codeET.text.toString().trim(),
            mBinding.accountET.text.toString().trim(),
            mBinding.passwordET.text.toString().trim(),
            Utils.getIMEI(requireContext()),
            success = {
                MainActivity.launch(requireContext())
                requireActivity().finish()
            })
    }

}
