/*
 * Keeps a ChannelBean and a VideoVipBean list supplied through setters, plus the listener given to
 * the constructor. setChannelBean must come before startSpider, which dereferences the channel's
 * episode list.
 */
package com.home.udianshijia.ui.home.client;

import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.VideoVipBean;

import java.util.ArrayList;
import java.util.List;

public class SpiderPresenter {

    private ChannelBean mChannelBean;

    private List<VideoVipBean> mVideoVips = new ArrayList<>();

    private ISpiderListener mSpiderListener;

    public SpiderPresenter(ISpiderListener spiderListener) {
        mSpiderListener = spiderListener;
    }

    public void startSpider(int episodePosition) {
        mChannelBean.getEpisode().size();
    }

    public void setChannelBean(ChannelBean channelBean) {
        mChannelBean = channelBean;
    }

    public void setVideoVips(List<VideoVipBean> videoVips) {
        // Replaces the held list with the caller's list object rather than copying its entries.
        mVideoVips = videoVips;
    }

    public interface ISpiderListener {

    }
}
