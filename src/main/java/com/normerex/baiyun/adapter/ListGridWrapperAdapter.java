/*
 * Presents a flat data list as grid rows. Each list row is a GridRow holding colunmnCount cells,
 * so getCount reports the number of rows, rounded up. getView reuses or builds a GridRow, has it
 * bind its slice of the data, and maps a cell click back to the flat data index for the
 * OnItemClickListener. Margins left unset are read from a dimension resource when a row is first
 * created. An optional top margin is applied as top padding on row 0 only.
 */
package com.normerex.baiyun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.normerex.baiyun.R;
import com.normerex.baiyun.view.GridRow;

public class ListGridWrapperAdapter<T> extends AbstractAdapter<T> {

    protected int cellLayoutResource;
    protected int colunmnCount;
    /**
     * -1 marks a value as unset. getView fills the side and mid margins from a dimension the first
     * time it creates a row.
     */
    private int mMidMargin = -1;
    private int mSideMargin = -1;
    private int mTopMargin = -1;
    /**
     * Remembers a row's original top padding, so a recycled row that was used at position 0 can be
     * restored when it is reused elsewhere.
     */
    private int mTempTopPadding = -1;
    private OnItemClickListener mListener;

    public ListGridWrapperAdapter(int cellLayoutResource, int colunmnCount) {
        this.cellLayoutResource = cellLayoutResource;
        this.colunmnCount = colunmnCount;
    }

    /**
     * Only affects rows created afterwards, because getView applies margins only when it builds a
     * new row.
     */
    public void setMargins(int sideMargin, int midMargin) {
        mSideMargin = sideMargin;
        mMidMargin = midMargin;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridRow row = (GridRow) convertView;
        if (row == null) {
            Context context = parent.getContext();
            if (mSideMargin == -1) {
                mSideMargin = context.getResources().getDimensionPixelSize(R.dimen.common_grid_cell_margin);
            }
            if (mMidMargin == -1) {
                mMidMargin = context.getResources().getDimensionPixelSize(R.dimen.common_grid_cell_margin);
            }
            row = GridRow.createGridRow(parent.getContext(), colunmnCount, cellLayoutResource);
            row.setMargins(mSideMargin, mMidMargin);
        }
        bindDataForRow(row, position);
        row.setOnItemClickListener(new GridRow.OnItemClickListener() {
            @Override
            public void onItemClick(GridRow parent, int subpos) {
                // Example: with 3 columns, cell 1 in row 2 is data index 7.
                int pos = position * colunmnCount + subpos;
                if (mListener != null) {
                    mListener.onItemClick(ListGridWrapperAdapter.this, parent.getChildAt(subpos), pos);
                }
            }
        });
        if(position==0 && mTopMargin >= 0){     // top 主要用在第一行
            // The original padding is captured once, before the first overwrite, and the else
            // branch uses it to undo the top margin on other rows.
            if(mTempTopPadding < 0){
                mTempTopPadding = row.getPaddingTop();
            }
            row.setPadding(row.getPaddingLeft(), mTopMargin, row.getPaddingRight(), row.getPaddingBottom());
        }else if(mTempTopPadding >= 0){
            row.setPadding(row.getPaddingLeft(), mTempTopPadding, row.getPaddingRight(), row.getPaddingBottom());
        }
        return row;
    }

    protected void bindDataForRow(GridRow row, int position) {
        row.bindDataForRow(getData(), position);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Rounds up. For example, 7 items in 3 columns give 2 + 1 = 3 rows, and 0 items give 0
        // rows.
        return count / colunmnCount + (count % colunmnCount == 0 ? 0 : 1);
    }

    public interface OnItemClickListener {
        public void onItemClick(ListGridWrapperAdapter adapter, View v, int position);
    }

    /**
     * Counts the cells holding data in row rowIdx, capped at colunmnCount. Example: 7 items in 3
     * columns give 1 for row 2. A row index past the end yields zero or a negative value.
     */
    public static final int visibleCountForRow(int total, int rowIdx, int colunmnCount) {
        int dataOffset = rowIdx * colunmnCount;
        int visiableCellCount = total - dataOffset;
        visiableCellCount = visiableCellCount < colunmnCount ? visiableCellCount : colunmnCount;
        return visiableCellCount;
    }
}
