/*
 * Lists VideoVipBean titles as selectable entries, colouring the entry at mPosition main_color and
 * the others title_1. It uses the same item_vip_url layout as the stream source list.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.VideoVipBean;

import java.util.List;

public class VipUrlAdapter extends BaseQuickAdapter<VideoVipBean, BaseViewHolder> {

    /**
     * Selected index, the first entry by default.
     */
    private int mPosition = 0;

    public VipUrlAdapter(List<VideoVipBean> videoVipBeans) {
        super(R.layout.item_vip_url, videoVipBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoVipBean item) {
        helper.setText(R.id.tv_vip, item.getTitle());
        // Reference comparison against the item at mPosition.
        if (getItem(mPosition) == item) {
            helper.setTextColor(R.id.tv_vip, ContextCompat.getColor(getContext(), R.color.main_color));
        } else {
            helper.setTextColor(R.id.tv_vip, ContextCompat.getColor(getContext(), R.color.title_1));
        }
    }

    public void setItemChecked(int position) {
        // Every row is rebound so that the previous choice reverts to title_1.
        this.mPosition = position;
        this.notifyDataSetChanged();
    }
}
