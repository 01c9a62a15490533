/*
 * Shows channel categories as text labels and colors the one at the checked position with the main
 * color, all others with the title color. setItemChecked stores that position and redraws every
 * row, so each row is re-colored against the new choice.
 */
package com.home.udianshijia.ui.rank.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelCategoryBean;

import java.util.List;

public class ChannelCategoryAdapter extends BaseQuickAdapter<ChannelCategoryBean, BaseViewHolder> {

    private int mPosition = 0;

    public ChannelCategoryAdapter(List<ChannelCategoryBean> datas) {
        super(R.layout.item_channel_category, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelCategoryBean item) {
        helper.setText(R.id.tv_category, item.getLabel());
        // Compares by object identity with the item at the stored position, so if the same bean
        // object appears at two positions, both are highlighted.
        if (getItem(mPosition) == item) {
            helper.setTextColor(R.id.tv_category, ContextCompat.getColor(getContext(), R.color.main_color));
        } else {
            helper.setTextColor(R.id.tv_category, ContextCompat.getColor(getContext(), R.color.title_1));
        }
    }

    public void setItemChecked(int position){
        mPosition = position;
        notifyDataSetChanged();
    }
}
