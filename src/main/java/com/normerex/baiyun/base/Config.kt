/*
 * App.initialize calls this at startup; initConfig has an empty body.
 */
package com.normerex.baiyun.base

object Config {

    fun initConfig() {
    }

}
