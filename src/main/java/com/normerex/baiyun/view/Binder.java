package com.normerex.baiyun.view;

/**
 * Binder interface to express this instance can be bind to data
 *
 */
public interface Binder<D> {
	/**
	 * Fills this view from one data item of type D; a view may be rebound many times as rows are
	 * reused.
	 */
	public void bindData(D data);
}
