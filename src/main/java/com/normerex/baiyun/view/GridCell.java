package com.normerex.baiyun.view;

/**
 * A grid cell has same binder interface.
 */
public interface GridCell<D> extends Binder<D>{
}
