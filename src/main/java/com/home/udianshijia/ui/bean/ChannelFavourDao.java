/*
 * Declares the Room operations on the favourites table: insert-or-replace, update by primary key,
 * delete by one id or by a list of ids, lookup by id, and a full listing ordered by created with
 * the newest first.
 */
package com.home.udianshijia.ui.bean;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ChannelFavourDao {

    /**
     * With REPLACE, inserting an id that already exists deletes the old row and writes the new
     * one, instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelFavour(ChannelFavour favour);

    @Update
    void updateChannelFavour(ChannelFavour favour);

    /**
     * 根据 id 删除收藏
     */
    @Query("DELETE FROM T_CHANNEL_FAVOUR WHERE id = :id")
    void deleteChannelFavour(long id);

    /**
     * 根据 id 查询收藏
     */
    @Query("SELECT * FROM T_CHANNEL_FAVOUR WHERE id=:id")
    ChannelFavour getChannelById(long id);

    /**
     * 获取全部收藏电影
     */
    @Query("SELECT * FROM T_CHANNEL_FAVOUR ORDER BY created DESC")
    List<ChannelFavour> getAllChannelFavour();

    /**
     * 根据 channelIds 批量删除收藏
     */
    @Query("DELETE FROM T_CHANNEL_FAVOUR WHERE id IN (:channelIds)")
    void deleteChannelsByChannelIds(List<Long> channelIds);
}
