package com.home.udianshijia.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.home.udianshijia.net.bean.ChannelBean;

import java.util.List;

/**
 * A home section: a titled channel row (CONTENT) or a native-ad slot (AD_NATIVE). The values
 * match ChannelBean's CONTENT and AD_NATIVE.
 */
public class HomeAdBean implements MultiItemEntity {
    public static final int CONTENT = 0, AD_NATIVE = 1;
    private int type = CONTENT;
    private String title;
    private List<ChannelBean> channels;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ChannelBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelBean> channels) {
        this.channels = channels;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
