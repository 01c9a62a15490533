/*
 * Renders watch-history entries as compact rows with a poster, title, a read-only progress bar and
 * an episode line. Each bind works only from the ChannelBean passed in, since the adapter keeps no
 * state of its own.
 */
package com.home.udianshijia.ui.user.adapter;

import android.os.Build;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.enums.OriginEnums;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class UserHistoryAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    public UserHistoryAdapter(List<ChannelBean> list) {
        super(R.layout.item_user_history, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelBean item) {
        if (item.getOrigin() == OriginEnums.IQIYI.type()) {
            Glide.with(getContext()).load(item.getImageUrl().replace("255_340", "480_270")).placeholder(R.drawable.ic_pic_480_270).error(R.drawable.ic_pic_480_270).into((RoundedImageView) holder.getView(R.id.iv_poster));
        } else {
            Glide.with(getContext()).load(item.getImageUrl()).centerCrop().placeholder(R.drawable.ic_pic_480_270).error(R.drawable.ic_pic_480_270).into((RoundedImageView) holder.getView(R.id.iv_poster));
        }
        holder.setText(R.id.tv_title, item.getTitle());

        SeekBar seekBar = holder.getView(R.id.play_progress);
        // Disabled so the bar only shows progress and cannot be dragged by the user.
        seekBar.setEnabled(false);
        // The animated setProgress overload exists only from API 24 (N); older devices set the
        // same value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Progress is a percentage: position times 100, divided by duration plus 0.001. The
            // added 0.001 makes this a double division and keeps a zero duration from dividing by
            // zero. Position 30,000 over duration 120,000 gives 24.99…, which the int cast
            // truncates to 24.
            seekBar.setProgress((int) ((item.getHistoryPosition() * 100L) / (item.getHistoryDuration() + 0.001)), true);
        } else {
            seekBar.setProgress((int) ((item.getHistoryPosition() * 100L) / (item.getHistoryDuration() + 0.001)));
        }

        if (item.getChannelType() == ChannelEnums.TV.type()) {
            holder.setText(R.id.tv_episode, "\u89c2\u770b\u81f3\u7b2c" + item.getHistoryEpisodeIntro() + "\u96c6");
        } else if (item.getChannelType() == ChannelEnums.MOVIE.type()) {
            holder.setText(R.id.tv_episode, "");
        } else if (item.getChannelType() == ChannelEnums.VARIETY.type()) {
            // Variety rows show the intro exactly as stored, with no prefix or suffix.
            holder.setText(R.id.tv_episode, item.getHistoryEpisodeIntro());
        }
    }
}
