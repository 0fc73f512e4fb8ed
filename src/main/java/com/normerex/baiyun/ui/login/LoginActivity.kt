package com.normerex.baiyun.ui.login

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

/**
 * Placeholder of the Kotlin login screen (issue 6 writes it), so that BaseActivity, which opens it
 * when the token has expired, compiles before that screen lands.
 */
class LoginActivity : AppCompatActivity() {
    companion object {
        private val agree = MutableLiveData(false)

        fun isAgree(): MutableLiveData<Boolean> = agree
    }
}
