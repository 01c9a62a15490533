/*
 * Binds download episode rows that show each episode's title and a selected mark. The mark comes
 * from the episode's own checked flag. The item type of each ChannelEpisode picks the row layout,
 * and every registered type maps to the same one. A full rebind through setItemChecked redraws
 * every mark from the flags as they stand at that moment.
 */
package com.home.udianshijia.ui.home.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;

import java.util.List;

/**
 * Download episode picker in which eight channel types share one layout.
 */
public class DownLoadEpisodeAdapter extends BaseMultiItemQuickAdapter<ChannelEpisode, BaseViewHolder> {

    private int mPosition = 0;
    private int mLeastCount;
    private int mChannelType;

    /**
     * The data list goes to the base adapter, which hands its items to convert one row at a time.
     */
    public DownLoadEpisodeAdapter(List<ChannelEpisode> data,int channelType) {
        super(data);
        mChannelType  = channelType;
        addItemType(ChannelEnums.MOVIE.type(), R.layout.item_download_channel_eposide);
        addItemType(ChannelEnums.TV.type(), R.layout.item_download_channel_eposide);
        addItemType(ChannelEnums.VARIETY.type(), R.layout.item_download_channel_eposide);
        addItemType(ChannelEnums.CARTOON.type(), R.layout.item_download_channel_eposide);
        addItemType(ChannelEnums.KOREAN.type(), R.layout.item_download_channel_eposide);
        addItemType(ChannelEnums.DOCUMENTARY.type(), R.layout.item_download_channel_eposide);
        addItemType(ChannelEnums.AMERICAN.type(), R.layout.item_download_channel_eposide);
        addItemType(ChannelEnums.THAILAND.type(), R.layout.item_download_channel_eposide);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        // The title is set on every bind so that a reused row never keeps the previous episode's
        // text.
        helper.setText(R.id.tv_episode, item.getTitle());
        // The selected mark follows each episode's own checked flag, not mPosition, so several
        // episodes can be marked at once.
        if (item.isChecked()) {
            helper.setVisible(R.id.iv_selected, true);
        } else {
            // The mark is set to gone rather than invisible, so unselected rows give up the mark's
            // space.
            helper.setGone(R.id.iv_selected, true);
        }
    }

    /**
     * Stores the index and rebinds every row.
     */
    public void setItemChecked(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    public void updateLeastCount(int leastCount) {
        mLeastCount = leastCount;
    }
}
