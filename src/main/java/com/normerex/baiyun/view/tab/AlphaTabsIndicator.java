package com.normerex.baiyun.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom tab bar: each child view is one tab. A tap reports its position to the listener and
 * selects that tab, unless the position is in DonotChangeIdx.
 */
public class AlphaTabsIndicator extends LinearLayout {

    /**
     * Positions whose tap is reported but leaves the current selection as it is.
     */
    public int[] DonotChangeIdx = new int[0];

    private OnTabChangedListener mListener;

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isDonotChange(position)) {
                        setSelectedTab(position);
                    }
                    if (mListener != null) {
                        mListener.onTabSelected(position);
                    }
                }
            });
        }
        setSelectedTab(0);
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        mListener = listener;
    }

    private boolean isDonotChange(int position) {
        if (DonotChangeIdx != null) {
            for (int idx : DonotChangeIdx) {
                if (idx == position) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setSelectedTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
