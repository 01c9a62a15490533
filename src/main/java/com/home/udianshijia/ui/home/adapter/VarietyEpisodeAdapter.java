/*
 * Lists episodes, showing each item's getFocus text. The episode at index mPosition is drawn in
 * main_color with the avi view shown, while every other row uses title_1 and hides avi.
 * setItemChecked moves the selection and rebinds every row.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;

import java.util.List;

/**
 * 综艺的集数adapter
 */
public class VarietyEpisodeAdapter extends BaseQuickAdapter<ChannelEpisode, BaseViewHolder> {


    private int mLeastCount;
    /**
     * Selected index, starting at the first episode.
     */
    private int mPosition = 0;

    public VarietyEpisodeAdapter(List<ChannelEpisode> data) {
        super(R.layout.item_variety_eposide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        helper.setText(R.id.tv_episode, item.getFocus());
        // A reference comparison with the item at mPosition picks out the single selected row.
        if (getItem(mPosition) == item) {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.main_color));
            helper.setVisible(R.id.avi, true);
        } else {
            helper.setTextColor(R.id.tv_episode, ContextCompat.getColor(getContext(), R.color.title_1));
            helper.setGone(R.id.avi, true);
        }
    }

    public void setItemChecked(int position) {
        // notifyDataSetChanged is needed because the previously selected row must also be rebound
        // to lose its highlight.
        this.mPosition = position;
        this.notifyDataSetChanged();
    }
}
