/*
 * Pairs a drawable resource id with a title for one bottom tab; both are final, so a tab never
 * changes once built.
 */
package com.home.udianshijia.ui.bottom;

import androidx.annotation.DrawableRes;

/**
 * One bottom tab: its icon and title.
 */
public class BottomTabBean {

    private final int icon;
    private final String title;

    public BottomTabBean(@DrawableRes int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
