package com.home.udianshijia.net.bean;

import java.util.List;

/**
 * One play source of a channel: its title and its episode list.
 */
public class ChannelStreamTitleBean {
    private String title;
    private List<ChannelEpisode> streams;

    public String getTitle() {
        return title;
    }

    public List<ChannelEpisode> getStreams() {
        return streams;
    }
}
