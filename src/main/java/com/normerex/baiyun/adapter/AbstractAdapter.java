/*
 * Base list adapter that keeps one ArrayList as its data and notifies observers after every
 * change; subclasses provide getView. The list is held by reference, so setData, and appendData
 * when no list is set yet, take over the caller's list, and later appends change that list in
 * place.
 */
package com.normerex.baiyun.adapter;

import android.widget.BaseAdapter;

import com.normerex.baiyun.view.widget.LoadMoreView;

import java.util.ArrayList;

public abstract class AbstractAdapter<T> extends BaseAdapter implements LoadMoreView.LoadMoreViewConfig {
    private ArrayList<T> mData;

    public void setData(ArrayList<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getData() {
        return mData;
    }

    public void appendData(ArrayList<T> data) {
        if (mData == null) {
            mData = data;
        } else {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendDataFront(ArrayList<T> data) {
        if (mData == null) {
            mData = data;
        } else {
            // Inserting at index 0 places the new items ahead of the existing ones while keeping
            // their own order.
            mData.addAll(0, data);
        }
        notifyDataSetChanged();
    }

    public void removeDataAtIndex(int index) {
        mData.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public boolean shouldShowLoadMoreView() {
        return !isEmpty();
    }
}
