/*
 * Lists stream source titles, colouring the selected one main_color and the rest title_1. The
 * selection is an index in mPosition, set through setItemChecked, which redraws the whole list.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelStreamTitleBean;

import java.util.List;

public class SourceTitleAdapter extends BaseQuickAdapter<ChannelStreamTitleBean, BaseViewHolder> {

    /**
     * Index of the selected item. It stays 0, selecting the first item, until setItemChecked is
     * called.
     */
    private int mPosition = 0;

    public SourceTitleAdapter(List<ChannelStreamTitleBean> channelStreamTitleBeans) {
        super(R.layout.item_vip_url, channelStreamTitleBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelStreamTitleBean item) {
        helper.setText(R.id.tv_vip, item.getTitle());
        // The check compares by reference, so only the very object at mPosition is highlighted,
        // not another object with equal fields.
        if (getItem(mPosition) == item) {
            helper.setTextColor(R.id.tv_vip, ContextCompat.getColor(getContext(), R.color.main_color));
        } else {
            helper.setTextColor(R.id.tv_vip, ContextCompat.getColor(getContext(), R.color.title_1));
        }
    }

    public void setItemChecked(int position) {
        this.mPosition = position;
        this.notifyDataSetChanged();
    }
}
