/*
 * Declares the HTTP endpoints as Retrofit suspend functions, each returning the ApiResponse
 * envelope with a result type chosen per call. Form-encoded calls send fields from a map or from
 * named parameters. The other calls post a prebuilt RequestBody whose content type the caller
 * sets. Retrofit builds the implementation from these annotations, and BaseRepository.apiCall can
 * run any of these calls on the IO dispatcher.
 */
package com.normerex.baiyun.net

import com.normerex.baiyun.entity.Banner
import com.normerex.baiyun.entity.CustomS
import com.normerex.baiyun.entity.HomeOrder
import com.normerex.baiyun.entity.Message
import com.normerex.baiyun.entity.ProductPermission
import com.normerex.baiyun.entity.SeeId
import com.normerex.baiyun.entity.UrlConfig
import com.normerex.baiyun.entity.User

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface Api {

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("/openapi/accountLogin/sendSmsPass")
    suspend fun sendSmsPass(@FieldMap data: HashMap<String, Any>): ApiResponse<Any>

    @POST("/openapi/accountLogin/appGetSessionId")
    suspend fun appGetSessionId(@Body body: RequestBody): ApiResponse<SeeId>

    @POST("/openapi/accountLogin/login")
    suspend fun accountLogin(@Body body: RequestBody): ApiResponse<User>

    @POST("/app/urlConfig")
    suspend fun getUrlConfig(@Body body: RequestBody): ApiResponse<UrlConfig>

    @FormUrlEncoded
    @POST("/app/binding")
    suspend fun binding(@FieldMap data: HashMap<String, Any>): ApiResponse<User>

    /**
     * Without a leading slash this path resolves relative to the base URL's path, while the
     * slash-prefixed paths replace that path.
     */
    @POST("banner/query/v2")
    suspend fun getBanner(@Body body: RequestBody): ApiResponse<List<Banner>>

    /**
     * Sends acctel and sourceCode as two form fields and gets back a Boolean result.
     */
    @FormUrlEncoded
    @POST("/openapi/accountLogin/findUserLogin")
    suspend fun checkUserName(@Field("acctel") acctel: String,@Field("sourceCode") sourceCode: String): ApiResponse<Boolean>

    @POST("/crm/advertise/getAdvertiseList")
    suspend fun getAdvertiseList(@Body body: RequestBody): ApiResponse<List<Banner>>

    @POST("/crm/product/get")
    suspend fun getProduct(@Body body: RequestBody): ApiResponse<ProductPermission>

    @POST("/order/getAccOrder")
    suspend fun getAccOrder(@Body body: RequestBody): ApiResponse<List<HomeOrder>>

    @POST("/app/message/list")
    suspend fun messageList(@Body body: RequestBody): ApiResponse<Message>

    @POST("/app/message/unreadNum")
    suspend fun unreadNumMessage(@Body body: RequestBody): ApiResponse<Int>

    @POST("/app/message/read")
    suspend fun messageRead(@Body body: RequestBody): ApiResponse<Boolean>

    @POST("/order/getServerTel")
    suspend fun getServerTel(@Body body: RequestBody): ApiResponse<List<CustomS>>

}
