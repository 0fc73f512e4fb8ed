/*
 * Describes one row for a multi-type list adapter. itemType picks the row layout through
 * getItemType, and imgData holds the image address for that row.
 */
package com.normerex.baiyun.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity{
    private int itemType;
    /**
     * ONE and TWO are the type values callers pass to the constructor. itemType has no setter, so
     * a row's type is fixed once built.
     */
    public static final int ONE = 1;
    public static final int TWO = 2;

    private String imgData;//图片地址

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
    public MultipleItem(int itemType) {
        this.itemType = itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
