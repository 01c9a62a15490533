/*
 * Shows episodes in a popup list, with the episode at the index given to setItemChecked in
 * main_color and the avi view visible. Other episodes use title_1 with avi hidden. Nine channel
 * types share one popup layout, and tv_yu is always hidden.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;

import java.util.List;

public class PopupEpisodeAdapter extends BaseMultiItemQuickAdapter<ChannelEpisode, BaseViewHolder> {
    /**
     * Index of the highlighted episode. It starts at 0 and must be a valid data index whenever a
     * cell binds.
     */
    private int mPosition = 0;

    public PopupEpisodeAdapter(List<ChannelEpisode> data) {
        super(data);
        addItemType(ChannelEnums.TV.type(), R.layout.item_popup_channel_eposide);
        addItemType(ChannelEnums.MOVIE.type(), R.layout.item_popup_channel_eposide);
        addItemType(ChannelEnums.VARIETY.type(), R.layout.item_popup_channel_eposide);
        addItemType(ChannelEnums.CARTOON.type(), R.layout.item_popup_channel_eposide);
        addItemType(ChannelEnums.KOREAN.type(), R.layout.item_popup_channel_eposide);
        addItemType(ChannelEnums.DOCUMENTARY.type(), R.layout.item_popup_channel_eposide);
        addItemType(ChannelEnums.AMERICAN.type(), R.layout.item_popup_channel_eposide);
        addItemType(ChannelEnums.THAILAND.type(), R.layout.item_popup_channel_eposide);
        addItemType(ChannelEnums.SHORTPLAY.type(), R.layout.item_popup_channel_eposide);

    }


    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        helper.setText(R.id.tv_episode,  item.getTitle());
        // Compares references, so only the object at mPosition is highlighted, not another episode
        // with equal fields.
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
     * Rebinds every cell so both the old and the new highlighted rows are redrawn.
     */
    public void setItemChecked(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }
}
