/*
 * Runs view-model requests in viewModelScope and routes each ApiResponse by its code. Any
 * Exception is stored in exception before the catch block runs. A code of "200" or "00000" goes to
 * the success block. Any other code goes to the code, message and error blocks, and then its
 * message goes to errorResponse unless the error block returns true.
 */
package com.normerex.baiyun.common

import androidx.lifecycle.viewModelScope
import com.normerex.baiyun.base.BaseViewModel
import com.normerex.baiyun.net.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 统一请求数据封装
 */
fun BaseViewModel.launch(
    tryBlock: suspend CoroutineScope.() -> Unit,
    catchBlock: suspend CoroutineScope.() -> Unit = {},
    finallyBlock: suspend CoroutineScope.() -> Unit = {}
) {
    viewModelScope.launch {
        try {
            tryBlock()
        } catch (e: Exception) {
            // This is set before catchBlock runs, so observers get the exception even if
            // catchBlock itself throws.
            exception.value = e
            catchBlock()
        } finally {
            // This runs after either outcome of tryBlock.
            finallyBlock()
        }
    }
}


/**
 * 挂载block方法以供调用并处理请求内结果，拓展自定义错误处理
 */
suspend fun <T> BaseViewModel.handlerRequest(
    response: ApiResponse<T>,
    successBlock: suspend CoroutineScope.(ApiResponse<T>) -> Unit = {},
    errorBlock: suspend CoroutineScope.(ApiResponse<T>) -> Boolean = { false },
    codeBlock: suspend CoroutineScope.(String) -> Unit = {},
    msgBlock: suspend CoroutineScope.(String) -> Unit = {}
) = coroutineScope {
    val code = response.code
    when {
        code == "200" -> successBlock(response)
        code == "00000" -> successBlock(response)
        else -> {
            codeBlock(code)
            msgBlock(response.message)

            // Returning true suppresses the generic errorResponse message.
            val handled = errorBlock(response)
            if (!handled) {
                errorResponse.value = response.message
            }
        }
    }
}
