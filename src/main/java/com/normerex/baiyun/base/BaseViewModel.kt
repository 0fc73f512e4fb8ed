package com.normerex.baiyun.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the screen view models. launch{} publishes failures to exception, handlerRequest
 * publishes unhandled error answers to errorResponse (common/BaseViewModelCommon.kt).
 */
open class BaseViewModel : ViewModel() {
    val exception = MutableLiveData<Exception>()
    val errorResponse = MutableLiveData<String>()

    /**
     * Called by the screen once it has made this view model.
     */
    open fun start() {
    }
}
