package com.home.udianshijia.net.bean;

/**
 * A VIP play line offered for a channel, shown by its title.
 */
public class VideoVipBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
