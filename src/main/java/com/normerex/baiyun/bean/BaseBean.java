/*
 * Wraps a server reply: the JSON key result fills data, code defaults to 0 and message to an empty
 * string.
 */
package com.normerex.baiyun.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 基类
 */

public class BaseBean<T> implements Serializable{
    @SerializedName(value = "result")
    public T data;
    public int code = 0;
    public String message = "";
}
