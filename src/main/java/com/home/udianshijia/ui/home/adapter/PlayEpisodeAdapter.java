/*
 * Shows the episode list on the play screen. The episode at the index set by setItemChecked is in
 * main_color with the avi view visible; the others use title_1 with avi hidden. Ten channel types,
 * including ALL and SHORTPLAY, share one layout, and tv_yu is always hidden.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;

import java.util.List;

public class PlayEpisodeAdapter extends BaseMultiItemQuickAdapter<ChannelEpisode, BaseViewHolder> {
    /**
     * Index of the highlighted episode. It defaults to 0, so the first episode is highlighted
     * until setItemChecked runs, and it must be a valid index at bind time.
     */
    private int mPosition = 0;
    private int mLeastCount;
    private int mChannelType;

    public PlayEpisodeAdapter(List<ChannelEpisode> data, int type) {
        super(data);
        mChannelType = type;
        // Every type maps to item_channel_eposide, so only items whose type is among these ten get
        // that layout.
        addItemType(ChannelEnums.ALL.type(), R.layout.item_channel_eposide);
        addItemType(ChannelEnums.MOVIE.type(), R.layout.item_channel_eposide);
        addItemType(ChannelEnums.TV.type(), R.layout.item_channel_eposide);
        addItemType(ChannelEnums.VARIETY.type(), R.layout.item_channel_eposide);
        addItemType(ChannelEnums.CARTOON.type(), R.layout.item_channel_eposide);
        addItemType(ChannelEnums.SHORTPLAY.type(), R.layout.item_channel_eposide);
        addItemType(ChannelEnums.KOREAN.type(), R.layout.item_channel_eposide);
        addItemType(ChannelEnums.DOCUMENTARY.type(), R.layout.item_channel_eposide);
        addItemType(ChannelEnums.AMERICAN.type(), R.layout.item_channel_eposide);
        addItemType(ChannelEnums.THAILAND.type(), R.layout.item_channel_eposide);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        helper.setText(R.id.tv_episode, item.getTitle());
        // Matches by reference, so only the item at index mPosition is highlighted. With mPosition
        // 0, only getItem(0)'s cell changes color.
        if (getItem(mPosition) == item) {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.main_color));
            helper.setVisible(R.id.avi, true);
        } else {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.title_1));
            helper.setGone(R.id.avi, true);
        }

        helper.setGone(R.id.tv_yu, true);
    }

    /**
     * Stores the new index and rebinds all cells, because the previously highlighted cell must be
     * redrawn too.
     */
    public void setItemChecked(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public void updateLeastCount(int leastCount) {
        this.mLeastCount = leastCount;
    }
}
