/*
 * Shows episode titles, with one episode, chosen by index through setItemChecked, in main_color
 * and with the avi view visible. All other episodes are white with avi hidden. Every listed
 * channel type maps to the same landscape layout, and tv_param and tv_yu are hidden in every cell.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;

import java.util.List;

public class LandEpisodeAdapter extends BaseMultiItemQuickAdapter<ChannelEpisode, BaseViewHolder> {
    /**
     * Index of the highlighted episode. It starts at 0 so the first episode is highlighted until
     * setItemChecked is called, and it must be a valid data index whenever cells are bound.
     */
    private int mPosition = 0;
    private int mLeastCount;
    private int mChannelType;

    public LandEpisodeAdapter(List<ChannelEpisode> data) {
        super(data);
        // Each channel type is registered to the same layout, so episodes of any of these types
        // look alike.
        addItemType(ChannelEnums.TV.type(), R.layout.item_land_channel_eposide);
        addItemType(ChannelEnums.MOVIE.type(), R.layout.item_land_channel_eposide);
        addItemType(ChannelEnums.VARIETY.type(), R.layout.item_land_channel_eposide);
        addItemType(ChannelEnums.CARTOON.type(), R.layout.item_land_channel_eposide);
        addItemType(ChannelEnums.KOREAN.type(), R.layout.item_land_channel_eposide);
        addItemType(ChannelEnums.DOCUMENTARY.type(), R.layout.item_land_channel_eposide);
        addItemType(ChannelEnums.AMERICAN.type(), R.layout.item_land_channel_eposide);
        addItemType(ChannelEnums.THAILAND.type(), R.layout.item_land_channel_eposide);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        helper.setText(R.id.tv_episode, item.getTitle() + "");
        // Compares references, so only the exact object at mPosition is highlighted. With
        // mPosition 2, only the cell bound to getItem(2) is highlighted, even if another episode
        // has equal fields.
        if (getItem(mPosition) == item) {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.main_color));
            helper.setVisible(R.id.avi, true);
            helper.setGone(R.id.tv_param, true);
        } else {
            helper.setGone(R.id.avi, true);
            helper.setGone(R.id.tv_param, true);
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.white));
        }

        helper.setGone(R.id.tv_yu, true);
    }

    /**
     * Rebinds every cell so the old highlight clears and the new one appears.
     */
    public void setItemChecked(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public void updateLeastCount(int leastCount) {
        this.mLeastCount = leastCount;
    }
}
