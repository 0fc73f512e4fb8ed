/*
 * Gives repositories apiCall, which runs a suspend API call on Dispatchers.IO and returns its
 * response.
 */
package com.normerex.baiyun.net

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseRepository {
    suspend fun <T> apiCall(api: suspend () -> ApiResponse<T>): ApiResponse<T> {
        return withContext(Dispatchers.IO) { api() }
    }
}
