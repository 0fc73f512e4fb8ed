/*
 * Loads the three parts of the home page and publishes each through its own LiveData for the
 * screen to observe. Each load method sends an empty JSON object to its endpoint through the
 * shared Api. Through handlerRequest's success block, it stores the answer's result in its
 * LiveData. The three calls are independent of each other and may run in any order.
 */
package com.normerex.baiyun.ui.home

import androidx.lifecycle.MutableLiveData
import com.normerex.baiyun.base.BaseViewModel
import com.normerex.baiyun.common.handlerRequest
import com.normerex.baiyun.common.launch
import com.normerex.baiyun.entity.Banner
import com.normerex.baiyun.entity.HomeOrder
import com.normerex.baiyun.entity.ProductPermission
import com.normerex.baiyun.net.RetrofitClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 首页: ads, product permissions (the menu) and the recent orders.
 */
class HomeViewModel : BaseViewModel() {
    val bannerListLiveData = MutableLiveData<List<Banner>>()
    val permissionListLiveData = MutableLiveData<ProductPermission?>()
    val homeListLiveData = MutableLiveData<List<HomeOrder>?>()

    private fun body(): RequestBody = "{}".toRequestBody("application/json".toMediaType())

    /**
     * The result is assigned with value, which LiveData accepts only on the main thread, where
     * these callbacks run.
     */
    fun getAdvertiseList() = launch({
        handlerRequest(RetrofitClient.api.getAdvertiseList(body()),
            { bannerListLiveData.value = it.result })
    })

    fun getProductPermission() = launch({
        handlerRequest(RetrofitClient.api.getProduct(body()),
            { permissionListLiveData.value = it.result })
    })

    fun getAccOrder() = launch({
        handlerRequest(RetrofitClient.api.getAccOrder(body()),
            { homeListLiveData.value = it.result })
    })
}
