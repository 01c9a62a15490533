package com.home.udianshijia.net.bean;

/**
 * A tab: its title and the channel type (param) it opens.
 */
public class TabCategory {
    private String title;
    private int param;

    public TabCategory(String title, int param) {
        this.title = title;
        this.param = param;
    }

    public String getTitle() {
        return title;
    }

    public int getParam() {
        return param;
    }
}
