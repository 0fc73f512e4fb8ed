/*
 * Lays out one row of a grid as a horizontal LinearLayout of cells inflated from one layout
 * resource. registerCellResource, which createGridRow calls, must run first: it builds the cells,
 * sets mColumns and gives every cell equal weight plus side and middle margins. bindDataForRow
 * picks the slice of a shared list that belongs to a row index, shows that many cells and hands
 * each item to its cell through GridCell. A click on a cell reports the row and the cell's
 * position to the current listener.
 */
package com.normerex.baiyun.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GridRow extends LinearLayout {
    private static final int SIDE_MARGIN = 4;
    private static final int MID_MARGIN = 4;

    private OnItemClickListener mListener;

    /**
     * Both margins are held in pixels. The int cast truncates, so 4 dp at a density of 2.625 gives
     * 10 px, not 10.5.
     */
    private int mSideMargin;
    private int mMidMargin;
    private int mColumns;

    /**
     * Cells in column order. An index here is the position given to the click listener and to
     * bindDataForCell.
     */
    private ArrayList<View> mChildren = new ArrayList<View>(3);

    public GridRow(Context context) {
        super(context);
        init();
    }

    public GridRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GridRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static GridRow createGridRow(Context context, int columnNum, int cellLayoutId) {
        GridRow row = new GridRow(context);
        row.registerCellResource(cellLayoutId, columnNum);
        // AbsListView.LayoutParams suit a row used as an item view inside a list: it fills the
        // list's width and wraps its height.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void init() { setOrientation(LinearLayout.HORIZONTAL);
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();

        mSideMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIDE_MARGIN, dm);
        mMidMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MID_MARGIN, dm);
    }

    /**
     * Set margins according to same screen density dp in resource
     * @param marginInDp
     */
    public void setMarginsDp(int marginInDp) {
        setMarginsDp(marginInDp, marginInDp);
    }

    /**
     * @param sideMarginInDp side margin in dp
     * @param midMaringInDp middle margin in dp
     */
    public void setMarginsDp(int sideMarginInDp, int midMaringInDp) {
        Resources r = getResources();
        DisplayMetrics dm = r.getDisplayMetrics();

        mSideMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sideMarginInDp, dm);
        mMidMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, midMaringInDp, dm);

        setMargins(mSideMargin, mMidMargin);
    }

    /**
     *
     * @param sideMargin the margin on two side of item, left for the first and right for the last
     * @param midMargin the middle margin defaultly set to left side of the item which is not the first
     */
    public void setMargins(int sideMargin, int midMargin) {
        mSideMargin = sideMargin;
        mMidMargin = midMargin;
        // New margins reach existing cells at once; before any cells are registered the values are
        // only stored.
        resetChildrenLayoutParams();
    }

    private void resetChildrenLayoutParams() {
        if (mColumns <= 0 || mChildren.size() <= 0) {
            return;
        }
        final int columns = mChildren.size();
        LayoutParams p;
        // With three cells, cell 0 gets the side margin on its left and none on its right, and
        // cell 1 gets the middle margin on its left. Cell 2 gets the middle margin on its left and
        // the side margin on its right. With one cell, the right-cell step runs last on that same
        // cell and gives it the side margin on both sides.
        p = (LayoutParams) mChildren.get(0).getLayoutParams();
        mChildren.get(0).setLayoutParams(leftCellParam(p));
        
        for (int i = 1; i < columns - 1; i++) {
            p = (LayoutParams)mChildren.get(i).getLayoutParams();
            mChildren.get(i).setLayoutParams(midCellParam(p));
        }
        p = (LayoutParams)mChildren.get(columns - 1).getLayoutParams();
        mChildren.get(columns - 1).setLayoutParams(rightCellParam(p));
    }

    /**
     * Each helper reuses the cell's own params when present and forces width 0 and weight 1, so
     * all cells share the row width equally.
     */
    private final LayoutParams leftCellParam(LayoutParams p) {
        if (p == null) {
            p = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        p.width = 0;
        p.weight = 1;
        p.leftMargin = mSideMargin;
        p.rightMargin = 0;
        return p;
    }

    private final LayoutParams rightCellParam(LayoutParams p) {
        if (p == null) {
            p = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        p.width = 0;
        p.weight = 1;
        p.leftMargin = (mColumns==1? mSideMargin:mMidMargin);
        p.rightMargin = mSideMargin;
        return p;
    }

    private final LayoutParams midCellParam(LayoutParams p) {
        if (p == null) {
            p = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        p.width = 0;
        p.weight = 1;
        p.leftMargin = mMidMargin;
        p.rightMargin = 0;
        return p;
    }

    /**
     * position indexes mChildren directly, and the cell view must implement GridCell.
     */
    public void bindDataForCell(int position, Object data) {
        final GridCell v = (GridCell)mChildren.get(position);
        v.bindData(data);
    }

    public void bindDataForRow(ArrayList<? extends Object> data, int rowIndex) {
        if (data == null) {
            // will correctly draw a empty row
            setVisibleChildren(0);
            return;
        }

        final int count = data.size();
        // With 7 items and 3 columns, row 1 covers indices 3 to 5; row 2 gets start 6 and end 7,
        // so one cell shows item 6. A row index past the data makes end minus start below one, and
        // every cell is hidden.
        int start = rowIndex * mColumns;
        int end;
        if ((count - start) < mColumns) {
            end = count;
        } else {
            end = start + mColumns;
        }
        setVisibleChildren(end-start);
        
        int j = 0;
        for (int i = start; i < end; i++, j++) {
            bindDataForCell(j, data.get(i));
        }
    }

    /**
     * Cells beyond visibles become INVISIBLE rather than GONE, so they keep their weighted width
     * and a short last row lines up with full rows. visibles is expected to be no greater than the
     * column count.
     */
    public void setVisibleChildren(int visibles) {
        int i;
        for(i = 0; i < visibles; i++) {
            mChildren.get(i).setVisibility(View.VISIBLE);
        }
        for (; i < mColumns; i++) {
            mChildren.get(i).setVisibility(View.INVISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Existing cells are discarded first, so a second call rebuilds the row. Each inflated root
     * must implement GridCell, since it is cast to that type.
     */
    public void registerCellResource(int cellLayoutId, int columnNum) {
        mChildren.clear();
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v;
        for (int i = 0; i < columnNum; i++) {
            v = inflater.inflate(cellLayoutId, this, false);
            mChildren.add(v);
            addView(v);
            setUpListener((GridCell)v, i);
        }
        mColumns = columnNum;
        // reset column spec if needed
        resetChildrenLayoutParams();
    }

    private void setUpListener(GridCell v, final int position) {
        if (!(v instanceof View)) {
            return;
        }

        View c = (View)v;
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it may be set before or after the cells
                // exist. With no listener set, clicks do nothing.
                if (mListener != null) {
                    mListener.onItemClick(GridRow.this, position);
                }
            }
        });
    }

    public static interface OnItemClickListener {
        public void onItemClick(GridRow row, int position);
    }
}
