/*
 * Process-wide singleton holding the last tab index set. isHome is true only while that index is
 * 0, which is also the start value.
 */
package com.home.udianshijia.utils;

/**
 * The bottom tab shown now (0 is Home).
 */
public class BottomTabManager {

    private static final BottomTabManager INSTANCE = new BottomTabManager();
    private int mTabIndex = 0;

    public static BottomTabManager getInstance() {
        return INSTANCE;
    }

    public void setTabIndex(int tabIndex) {
        mTabIndex = tabIndex;
    }

    public boolean isHome() {
        return mTabIndex == 0;
    }
}
