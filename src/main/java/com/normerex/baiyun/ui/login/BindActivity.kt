/*
 * Binds an existing account to an identity passed in as the openId and nickname extras, after the
 * user enters an account name, a password and sometimes a customer code. The login button checks
 * the fields and asks LoginViewModel.checkUserName whether the account needs a customer code. If
 * it does, the code field is shown; if not, or once a code is entered, login() sends everything to
 * wxLoginAccount. On success MainActivity opens and this screen closes. The customerCode flag and
 * the code field's visibility are kept in step by the button handler and the tvPut toggle.
 */
package com.normerex.baiyun.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.normerex.baiyun.base.BaseActivity
import com.normerex.baiyun.databinding.ActivityBindBinding
import com.normerex.baiyun.ui.main.MainActivity
import com.normerex.baiyun.utils.ToastHelper

class BindActivity : BaseActivity<LoginViewModel, ActivityBindBinding>() {
    /**
     * Tracks whether the customer-code field is expanded. It is true exactly when codeET is
     * VISIBLE, as long as every visibility change also sets this flag.
     */
    var customerCode = false
    override fun initDate() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.apply {
            ivLeft.setOnClickListener {
                finish()
            }
            // Checks run in order: account, then password, then customer code. The first empty
            // field shows a toast and stops the click.
            btnLogin.setOnClickListener {
                if (TextUtils.isEmpty(accountET.text.toString())) {
                    ToastHelper.showToast(
                        this@BindActivity,
                        "请输入用户名/手机号/邮箱/员工编号进行登录"
                    )
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(passwordET.text.toString())) {
                    ToastHelper.showToast(this@BindActivity, "请输入密码")
                    return@setOnClickListener
                }
                // A hidden code field means no code has been asked for yet, so the server decides
                // whether one is needed before logging in.
                if (codeET.visibility == View.GONE) {
                    mViewModel.checkUserName(accountET.text.toString()) {
                        if (it) {
                            ToastHelper.showToast(
                                this@BindActivity,
                                "您输入的账号存在于多个公司编号内,请输入您要登录的客户编号"
                            )
                            codeET.visibility = View.VISIBLE
                            tvPut.text = "收起客户编号"
                            // Setting the flag here keeps the next tvPut tap collapsing the field
                            // rather than expanding it again.
                            customerCode = true
                        } else {
                            login()
                        }

                    }
                } else {
                    if (codeET.visibility == View.VISIBLE && TextUtils.isEmpty(codeET.text.toString())) {
                        ToastHelper.showToast(this@BindActivity, "请输入客户编号")
                        return@setOnClickListener
                    }
                    login()
                }

            }
            // Manual expand and collapse of the customer-code field. Collapsing only hides the
            // field and does not clear its text.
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

                // The show-password checkbox is visible only while the password field has text.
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
    }

    /**
     * The code is read whatever codeET's visibility, so text typed before collapsing the field is
     * still sent. With the field never used, it is an empty string.
     */
    fun login() {
        val openId = intent.getStringExtra("openId")
        val nickname = intent.getStringExtra("nickname")
        val code = mBinding.codeET.text.toString().trim()
        val account = mBinding.accountET.text.toString().trim()
        val password = mBinding.passwordET.text.toString().trim()
        // Both extras are forced non-null, so this screen must be started through launch(), which
        // always sets them. The failed callback does nothing, which leaves the user on this screen
        // with the entered values.
        mViewModel.wxLoginAccount(code, account, password,
            openId!!, nickname!!, success = {
                MainActivity.launch(this)
                finish()
            }, failed = {
            })
    }

    companion object {
        /**
         * Starts the screen with the two extras that login() later reads back by the same keys.
         */
        fun launch(context: Context, openId: String, nickname: String) {
            var intent = Intent(context, BindActivity::class.java)
            intent.putExtra("openId", openId)
            intent.putExtra("nickname", nickname)
            context.startActivity(intent)
        }
    }
}
