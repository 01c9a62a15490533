/*
 * Declares the storage operations for ComicFavour rows: insert, update, delete by row id, comic id
 * or lists of either, and lookups by row id, comic id, title or all rows.
 */
package com.home.udianshijia.ui.bean;

import java.util.List;

public interface ComicFavourDao {
    void insertChannelFavour(ComicFavour favourChannel);

    void updateChannelFavour(ComicFavour favourChannel);

    void deleteChannelFavourByComicId(String channelId);

    void deleteChannelFavour(long id);

    ComicFavour getChannelById(long id);

    List<ComicFavour> getChannelByTitle(String title);

    List<ComicFavour> getAllChannelFavour();

    ComicFavour getChannelFavourByComicId(String channelId);

    void deleteChannelsByChannelIds(List<Long> channelIds);

    void deleteChannelsByChannelComicIds(List<String> channelComicIds);
}
