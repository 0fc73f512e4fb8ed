/*
 * Subclasses must implement onInputFinished; onInputChanged is final and does nothing.
 */
package com.normerex.baiyun.helper

abstract class OnInputListener {
    abstract fun onInputFinished(content: String)
    fun onInputChanged(text: String) {}
}
