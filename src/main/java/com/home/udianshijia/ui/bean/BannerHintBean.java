package com.home.udianshijia.ui.bean;

/**
 * A hint line of the player's banner: its text and its colour value (not a resource id).
 */
public class BannerHintBean {
    private final String title;
    private final int color;

    public BannerHintBean(String title, int color) {
        this.title = title;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }
}
