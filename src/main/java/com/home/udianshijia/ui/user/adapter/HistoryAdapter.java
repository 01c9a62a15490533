/*
 * Renders watch-history entries as rows with a poster, title, episode line, watched-position time
 * and a selection checkbox, and tracks one edit mode shared by all rows. The host switches edit
 * mode with updateEditState and changes selection through setCheckedSingleData or
 * setCheckedAllData. Each of these stores its change and then redraws all rows, and convert reads
 * isEdit and each item's checked flag on every bind. Selection state lives on the ChannelBean
 * items themselves, so it stays with the list the adapter holds.
 */
package com.home.udianshijia.ui.user.adapter;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.enums.OriginEnums;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class HistoryAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    /**
     * When true, every row shows its checkbox; convert reads this on each bind.
     */
    private boolean isEdit = false;


    /**
     * Formats a millisecond position as a clock time. With the zone fixed at GMT+0 no hours are
     * added for the local offset, so 3,725,000 ms prints as 01:02:05.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");

    public HistoryAdapter(List<ChannelBean> list) {
        super(R.layout.item_history, list);
        sd.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelBean item) {
        // For IQIYI items the '255_340' part of the URL is swapped for '480_270' to match the
        // 480×270 row placeholder, and no centerCrop is applied. Other origins load the URL
        // unchanged and are center-cropped.
        if (item.getOrigin() == OriginEnums.IQIYI.type()) {
            Glide.with(getContext()).load(item.getImageUrl().replace("255_340", "480_270")).placeholder(R.drawable.ic_pic_480_270).error(R.drawable.ic_pic_480_270).into((RoundedImageView) holder.getView(R.id.iv_poster));
        } else {
            Glide.with(getContext()).load(item.getImageUrl()).centerCrop().placeholder(R.drawable.ic_pic_480_270).error(R.drawable.ic_pic_480_270).into((RoundedImageView) holder.getView(R.id.iv_poster));
        }
        holder.setText(R.id.tv_title, item.getTitle());

        // TV rows wrap the intro in an episode prefix and suffix, movie rows clear the text, and
        // variety rows use another suffix. Any other channel type leaves the episode text as it
        // was before.
        if (item.getChannelType() == ChannelEnums.TV.type()) {
            holder.setText(R.id.tv_episode, "\u89c2\u770b\u81f3\u7b2c" + item.getHistoryEpisodeIntro() + "\u96c6");
        } else if (item.getChannelType() == ChannelEnums.MOVIE.type()) {
            holder.setText(R.id.tv_episode, "");
        } else if (item.getChannelType() == ChannelEnums.VARIETY.type()) {
            // The empty check keeps replaceAll from running on an empty or null intro. Otherwise
            // hyphens are dropped, so '2021-03-05' becomes '20210305'.
            if (TextUtils.isEmpty(item.getHistoryEpisodeIntro())) {
                holder.setText(R.id.tv_episode, "\u89c2\u770b\u81f3\u7b2c" + item.getHistoryEpisodeIntro() + "\u671f");
            } else {
                holder.setText(R.id.tv_episode, "\u89c2\u770b\u81f3\u7b2c" + item.getHistoryEpisodeIntro().replaceAll("-", "") + "\u671f");
            }
        }

        holder.setText(R.id.tv_time, "\u5df2\u89c2\u770b\u81f3\uff1a" + TimeUtils.millis2String(item.getHistoryPosition(), sd));
        if (isEdit) {
            holder.setVisible(R.id.checkBox, true);
        } else {
            // setGone removes the checkbox from the layout, so it takes no space outside edit
            // mode.
            holder.setGone(R.id.checkBox, true);
        }

        if (item.isChecked()) {
            holder.setImageResource(R.id.checkBox, R.drawable.ic_check_pressed);
        } else {
            holder.setImageResource(R.id.checkBox, R.drawable.ic_check_normal);
        }
    }

    public void updateEditState(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Flips one item's checked flag. position must be a valid index into getData, or the get call
     * throws.
     */
    public void setCheckedSingleData(int position){
        getData().get(position).setChecked(!getData().get(position).isChecked());
        notifyDataSetChanged();
    }

    /**
     * Sets every item to the same flag, as a select-all or clear-all does.
     */
    public void setCheckedAllData(boolean check){
        for (ChannelBean bean : getData()) {
            bean.setChecked(check);
        }
        notifyDataSetChanged();
    }
}
