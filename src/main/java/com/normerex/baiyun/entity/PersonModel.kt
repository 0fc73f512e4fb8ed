/*
 * Pairs a name with an image id, and is Java-serializable.
 */
package com.normerex.baiyun.entity

import java.io.Serializable

data class PersonModel(
    var name:String,
    var picId:Int
):Serializable
