package com.home.udianshijia.ui.bean;

import com.home.udianshijia.net.bean.ChannelBean;

import java.util.List;

/**
 * A titled channel section of a home page, as the server sends it in "titleChannels".
 */
public class HomeTitleChannelBean {
    private String title;
    private List<ChannelBean> channels;

    public String getTitle() {
        return title;
    }

    public List<ChannelBean> getChannels() {
        return channels;
    }
}
