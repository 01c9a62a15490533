package com.home.udianshijia.net.bean;

import java.util.List;

/**
 * A group of channels under one title (a channel type, or a hot list), with their count.
 */
public class SearchChannelBean {
    private int id;
    private String title;
    private int count;
    private List<ChannelBean> channels;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ChannelBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }
}
