package com.normerex.baiyun.ui.login

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.normerex.baiyun.base.BaseActivity
import com.normerex.baiyun.base.BaseViewModel
import com.normerex.baiyun.databinding.ActivityAccountLoginBinding

/**
 * The login screen of the Kotlin generation: it hosts the account login form.
 */
class LoginActivity : BaseActivity<BaseViewModel, ActivityAccountLoginBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(mBinding.flContent.id, LoginAccountFragment.newInstance())
                .commit()
        }
    }

    override fun initDate() {
    }

    companion object {
        /** Whether the user agreement and privacy policy were accepted; not until asked. */
        private val agree = MutableLiveData(false)

        fun isAgree(): MutableLiveData<Boolean> = agree
    }
}
