/*
 * Generic response envelope with a string code, a message and a result of type T.
 */
package com.normerex.baiyun.net

data class ApiResponse<T>(
    val result: T,
    val code: String ,
    val message: String
)
