/*
 * Stores the concrete subclass's runtime class in type, through an unchecked cast, whenever a
 * subclass is constructed.
 */
package com.normerex.baiyun.bean;

/**
 * 上级
 */

public abstract class BaseTBean<T> {
    Class<T> type;

    public BaseTBean() {
        type = (Class<T>) getClass();
    }
}
