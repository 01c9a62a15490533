/*
 * Shows episodes in a popup list and highlights the chosen one by matching each row's item against
 * the item at mPosition, with title_1 as the normal text color. setItemChecked moves the highlight
 * and redraws every row. updateState only records three counts.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;

import java.util.List;

public class ChannelEpisodeAdapter extends BaseQuickAdapter<ChannelEpisode, BaseViewHolder> {

    private int mVideoCount;
    private int mLeastCount;
    private int mEpisodeCount;

    private int mPosition = 0;

    public ChannelEpisodeAdapter(List<ChannelEpisode> data) {
        super(R.layout.item_popup_channel_eposide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        // Prefixing "" makes the title a String, so a null title displays as the text "null".
        helper.setText(R.id.tv_episode, "" + item.getTitle());
        if (getItem(mPosition) == item) {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.main_color));
            helper.setVisible(R.id.avi, true);
        } else {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.title_1));
            helper.setGone(R.id.avi, true);
        }
        helper.setGone(R.id.tv_yu, true);
    }

    public void setItemChecked(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Stores the counts without calling notifyDataSetChanged, so this call redraws no row.
     */
    public void updateState(int videoCount, int leastCount, int episodeCount) {
        mVideoCount = videoCount;
        mLeastCount = leastCount;
        mEpisodeCount = episodeCount;
    }
}
