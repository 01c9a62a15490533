/*
 * Holds what one download needs as a mutable bean: a ChannelEpisode plus the owning channel's id,
 * title and image URL. Each accessor reads or writes its field with no checks, so the episode,
 * title and URL stay null and the id stays 0 until set.
 */
package com.home.udianshijia.ui.bean;

import com.home.udianshijia.net.bean.ChannelEpisode;

/**
 * A download request: the episode, with its channel's id, title and image.
 */
public class DownLoadBean {
    private ChannelEpisode channelEpisode;
    private int channelId;
    private String title;
    private String imageUrl;

    public ChannelEpisode getChannelEpisode() {
        return channelEpisode;
    }

    public void setChannelEpisode(ChannelEpisode channelEpisode) {
        this.channelEpisode = channelEpisode;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
