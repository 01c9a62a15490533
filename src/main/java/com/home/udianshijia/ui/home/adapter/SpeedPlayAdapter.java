/*
 * Shows the playback-speed options and marks the current speed with the line view under its title.
 */
package com.home.udianshijia.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.ui.bean.SpeedPlayBean;

import java.util.List;

public class SpeedPlayAdapter extends BaseQuickAdapter<SpeedPlayBean, BaseViewHolder> {

    /**
     * The selected speed, compared to each item's speed with exact float equality. Before any
     * update, 1.0f marks the item whose speed is 1.0.
     */
    private float current = 1.0f;

    public SpeedPlayAdapter(List<SpeedPlayBean> speedPlayBeans) {
        super(R.layout.item_speed_play, speedPlayBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpeedPlayBean item) {
        helper.setText(R.id.tv_speed, item.getTitle());
        if (current == item.getSpeed()) {
            helper.setVisible(R.id.line, true);
        } else {
            // Non-matching rows hide the line with setGone so that a recycled row does not keep
            // the mark.
            helper.setGone(R.id.line, true);
        }
    }

    public void updateSpeed(float speed) {
        // Redraws all rows, since both the old and the new marked rows change.
        this.current = speed;
        notifyDataSetChanged();
    }
}
