/*
 * Holds one episode row: the server's fields (id, titles, focus, period, play URL, sort) plus
 * state kept beside them, namely the saved play position and duration, the channel type, a check
 * flag and a finished download record.
 */
package com.home.udianshijia.net.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;

/**
 * One episode of a channel. Episode adapters pick the row layout by the channel type, so that is
 * the item type. doneInfo is the finished download of this episode, when there is one.
 */
public class ChannelEpisode implements MultiItemEntity {
    private long id;
    private String title;
    private String subTitle;
    private String focus;
    private String period;
    private String playUrl;
    private int sort;
    /**
     * historyPosition and historyDuration hold saved playback progress; getHistoryPosition reads
     * the position back.
     */
    private long historyPosition;
    private long historyDuration;
    /**
     * It is the value getItemType returns, so it must be set before the episode reaches a
     * multi-item adapter; left unset, every row has type 0.
     */
    private int channelType;
    /**
     * A selection flag kept on the item itself; only isChecked and setChecked touch it.
     */
    private boolean isChecked;
    /**
     * Null by default; setDoneInfo attaches the finished download record.
     */
    private M3u8DoneInfo doneInfo;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getFocus() {
        return focus;
    }

    public String getPeriod() {
        return period;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getHistoryPosition() {
        return historyPosition;
    }

    public void setHistoryPosition(long historyPosition) {
        this.historyPosition = historyPosition;
    }

    public void setHistoryDuration(long historyDuration) {
        this.historyDuration = historyDuration;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public M3u8DoneInfo getDoneInfo() {
        return doneInfo;
    }

    public void setDoneInfo(M3u8DoneInfo doneInfo) {
        this.doneInfo = doneInfo;
    }

    @Override
    public int getItemType() {
        return channelType;
    }
}
