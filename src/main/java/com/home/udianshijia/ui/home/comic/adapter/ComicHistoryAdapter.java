/*
 * Shows reading history rows with poster, title and progress text, and supports a multi-select
 * edit mode. The edit flag only decides whether the check box is visible; each item's own checked
 * flag, stored on the ComicInfo, picks the check image, so selections survive switching edit mode
 * off and on. The three public methods each change state and then redraw the whole list.
 */
package com.home.udianshijia.ui.home.comic.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.List;

public class ComicHistoryAdapter extends BaseQuickAdapter<ComicInfo, BaseViewHolder> {

    private boolean isEdit = false;

    public ComicHistoryAdapter(List<ComicInfo> datas) {
        super(R.layout.item_history, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComicInfo item) {
        Glide.with(getContext())
            .load(item.getImageUrl())
            .centerCrop()
            .placeholder(R.drawable.ic_pic_480_270)
            .error(R.drawable.ic_pic_480_270)
            .into((RoundedImageView) helper.getView(R.id.iv_poster));

        helper.setText(R.id.tv_title, item.getTitle());
        // -1 marks a comic never opened. The stored episode is zero-based, so a stored 0 with 24
        // in total reads as 1/24.
        if (item.getHistoryEpisode() != -1) {
            helper.setText(R.id.tv_episode, "阅读至  " + item.getHistoryEpisodeIntro());
            helper.setText(R.id.tv_time, "进度  " + (item.getHistoryEpisode() + 1) + "/" + item.getHistoryDuration());
        } else {
            helper.setText(R.id.tv_episode, "");
            helper.setText(R.id.tv_time, "还未阅读");
        }
        if (isEdit) {
            helper.setVisible(R.id.checkBox, true);
        } else {
            helper.setGone(R.id.checkBox, true);
        }
        // The image is set even while the box is hidden, so it is already correct the moment edit
        // mode turns on.
        if (item.isChecked()) {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_pressed);
        } else {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_normal);
        }
    }


    /**
     * 更新编辑状态
     */
    public void updateEditState(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * 选中/取消选中 单个item
     */
    public void setCheckedSingleData(int position) {
        //点击时，自己未选中的变成选中，自己选中的变成未选中
        getData().get(position).setChecked(!getData().get(position).isChecked());
        //刷新列表数据
        notifyDataSetChanged();
    }

    /**
     * 全选/取消全选 all item
     */
    public void setCheckedAllData(boolean isCheckedAll) {
        for (ComicInfo comicInfo : getData()) {
            comicInfo.setChecked(isCheckedAll);
        }
        //刷新列表数据
        notifyDataSetChanged();
    }
}
