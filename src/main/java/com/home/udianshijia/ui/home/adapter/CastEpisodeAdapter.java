/*
 * Lists episodes on the cast screen and marks the one currently chosen. The constructor maps eight
 * channel types to one shared layout, so every row looks the same whatever the episode's type.
 * convert compares each row's item with the item at mPosition. setItemChecked moves that mark and
 * redraws the whole list.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;

import java.util.List;

public class CastEpisodeAdapter extends BaseMultiItemQuickAdapter<ChannelEpisode, BaseViewHolder> {

    /**
     * Index of the highlighted episode; it starts at the first row.
     */
    private int mPosition = 0;

    public CastEpisodeAdapter(List<ChannelEpisode> data) {
        super(data);
        addItemType(ChannelEnums.MOVIE.type(), R.layout.item_channel_cast_eposide);
        addItemType(ChannelEnums.TV.type(), R.layout.item_channel_cast_eposide);
        addItemType(ChannelEnums.VARIETY.type(), R.layout.item_channel_cast_eposide);
        addItemType(ChannelEnums.CARTOON.type(), R.layout.item_channel_cast_eposide);
        addItemType(ChannelEnums.KOREAN.type(), R.layout.item_channel_cast_eposide);
        addItemType(ChannelEnums.DOCUMENTARY.type(), R.layout.item_channel_cast_eposide);
        addItemType(ChannelEnums.AMERICAN.type(), R.layout.item_channel_cast_eposide);
        addItemType(ChannelEnums.THAILAND.type(), R.layout.item_channel_cast_eposide);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        helper.setText(R.id.tv_episode, item.getTitle());
        // This is a reference comparison, so only the exact object stored at mPosition is
        // highlighted. After setItemChecked(2), the third row turns main_color and shows avi,
        // while every other row gets c7f with avi hidden.
        if (getItem(mPosition) == item) {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.main_color));
            helper.setVisible(R.id.avi, true);
        } else {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.c7f));
            helper.setGone(R.id.avi, true);
        }
        // tv_yu is hidden on every row, whichever branch ran.
        helper.setGone(R.id.tv_yu, true);
    }

    public void setItemChecked(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }
}
