package com.home.udianshijia.ui.bottom;

/**
 * Handed to BaseBottomFragment.setItems; the tab host builds its own tab map.
 */
public final class BottomItemBuilder {

    public static BottomItemBuilder builder() {
        return new BottomItemBuilder();
    }
}
