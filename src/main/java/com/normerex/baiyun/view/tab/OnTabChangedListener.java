package com.normerex.baiyun.view.tab;

/**
 * Told by AlphaTabsIndicator which tab position was tapped.
 */
public interface OnTabChangedListener {
    void onTabSelected(int position);
}
