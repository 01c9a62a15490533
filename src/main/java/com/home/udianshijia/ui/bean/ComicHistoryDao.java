/*
 * Declares the storage operations for ComicHistory rows: insert, update, delete of a row or by
 * lists of ids or comic ids, and lookups by id, comic id, title or all.
 */
package com.home.udianshijia.ui.bean;

import java.util.List;

public interface ComicHistoryDao {
    void insertChannelHistory(ComicHistory historyChannel);

    void updateComicHistory(ComicHistory historyChannel);

    void deleteChannelHistory(ComicHistory historyChannel);

    ComicHistory getChannelById(long id);

    List<ComicHistory> getChannelByTitle(String title);

    List<ComicHistory> getAllChannelHistory();

    ComicHistory getChannelHistoryByComicId(String channelId);

    void deleteChannelsByChannelIds(List<Long> channelIds);

    void deleteChannelsByChannelComicIds(List<String> channelComicIds);
}
