/*
 * Routes the start of the app: with no stored login it opens the login screen and closes itself,
 * otherwise it shows the home fragment in its content frame.
 */
package com.normerex.baiyun.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.normerex.baiyun.base.BaseActivity
import com.normerex.baiyun.base.BaseViewModel
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.databinding.ActivityMainBinding
import com.normerex.baiyun.ui.home.HomeFragment
import com.normerex.baiyun.ui.login.LoginActivity

/**
 * The launcher: the home page when a login is stored, else the login screen.
 */
class MainActivity : BaseActivity<BaseViewModel, ActivityMainBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        if (!MMKVManager.isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            // Returning keeps the home fragment from being added to an Activity that is already
            // finishing.
            return
        }
        // On recreation the FragmentManager restores the home fragment itself; replacing it again
        // would swap the restored one for a fresh instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(mBinding.flContent.id, HomeFragment.newInstance())
                .commit()
        }
    }

    override fun initDate() {
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
