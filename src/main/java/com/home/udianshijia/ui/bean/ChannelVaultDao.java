/*
 * Declares the Room operations on the vault table: an insert that replaces any row with the same
 * id, an update that aborts on conflict, deletes by one id or by a list of ids, a lookup by id
 * that yields null when absent, and a full list ordered newest created first.
 */
package com.home.udianshijia.ui.bean;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ChannelVaultDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannelVault(ChannelVault doneInfo);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateChannelVault(ChannelVault doneInfo);

    @Query("DELETE FROM T_CHANNEL_VAULT WHERE id = :id")
    void deleteChannelVault (long id);

    @Query("SELECT * FROM T_CHANNEL_VAULT WHERE id=:id")
    ChannelVault getChannelById (long id);

    @Query("SELECT * FROM T_CHANNEL_VAULT ORDER BY created DESC")
    List<ChannelVault> getAllChannelVault();

    @Query("DELETE FROM T_CHANNEL_VAULT WHERE id IN (:channelIds)")
    void deleteChannelsByChannelIds(List<Long> channelIds);
}
