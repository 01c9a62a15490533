/*
 * Storage operations for ChannelHistory records: insert, update, delete, look up by id, list all,
 * and delete many by channel id.
 */
package com.home.udianshijia.ui.bean;

import java.util.List;

public interface ChannelHistoryDao {
    void insertChannelHistory(ChannelHistory channel);
    void deleteChannelHistory(ChannelHistory channelHistory);
    void updateChannelHistory(ChannelHistory channelHistory);
    ChannelHistory getChannelById(long id);
    List<ChannelHistory> getAllChannelHistory();

    void deleteChannelsByChannelIds(List<Long>channelIds);
}
