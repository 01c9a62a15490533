/*
 * Lists set labels, coloring the label at index mPosition with main_color and the rest white;
 * setItemChecked moves the highlight and rebinds every cell.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;

import java.util.List;

public class PlaySetTitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int mPosition = 0;

    public PlaySetTitleAdapter(List<String> data) {
        super(R.layout.item_play_set, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_set, item);
        // Uses equals, so a label equal to the selected one is highlighted too. For labels A, A
        // with mPosition 0, both cells are colored.
        if (getItem(mPosition).equals(item)) {
            helper.setTextColor(R.id.tv_set, ContextCompat.getColor(getContext(), R.color.main_color));
        } else {
            helper.setTextColor(R.id.tv_set, ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    public void setItemChecked(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }
}
