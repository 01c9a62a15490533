/*
 * Binds each downloaded episode to one row: poster from its done info, an episode label chosen by
 * channel type, size with the channel description, watched time and a disabled progress bar. Edit
 * mode and each episode's checked flag set the checkbox, and the public methods flip those flags
 * and redraw the whole list.
 */
package com.home.udianshijia.ui.home.adapter;

import android.os.Build;
import android.widget.SeekBar;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.utils.BytesUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class DownloadSingleEpisodeAdapter extends BaseQuickAdapter<ChannelEpisode, BaseViewHolder> {
    private boolean isEdit = false;
    /**
     * Formats watch milliseconds as HH:mm:ss; pinned to GMT+0 in the constructor so a position
     * reads as elapsed time rather than a local clock time.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");

    public DownloadSingleEpisodeAdapter(List<ChannelEpisode> data) {
        super(R.layout.item_download_single_episode, data);
        sd.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEpisode item) {
        //poster
        RoundedImageView iv_poster = helper.getView(R.id.iv_poster);
        Glide.with(getContext())
                .load(item.getDoneInfo().getTaskPoster())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into(iv_poster);

        //名称
        if (item.getChannelType() == ChannelEnums.TV.type()) {
            // TV and cartoon titles are wrapped as an episode number, variety titles get a suffix,
            // and any other channel type hides the title view.
            helper.setText(R.id.tv_title, "第" + item.getTitle() + "集");

        } else if (item.getChannelType() == ChannelEnums.VARIETY.type()) {
            helper.setText(R.id.tv_title, item.getTitle() + "期");

        } else if (item.getChannelType() == ChannelEnums.CARTOON.type()) {
            helper.setText(R.id.tv_title, "第" + item.getTitle() + "集");

        } else {
            helper.setGone(R.id.tv_title, true);

        }

        //视频大小
        helper.setText(R.id.tv_size, BytesUtil.bytes2kb(item.getDoneInfo().getFileSize()) + " / " + ChannelEnums.getDesByType(item.getChannelType()));

        //是否观看过
        helper.setText(R.id.tv_watch_state, item.getDoneInfo().getWatchPosition() == 0 ? getContext().getString(R.string.downloading_no_watch) : ("已观看至：" + TimeUtils.millis2String(item.getDoneInfo().getWatchPosition(), sd)));

        SeekBar seekBar = helper.getView(R.id.play_progress);
        seekBar.setEnabled(false);
        // Percent watched: adding 1e-6 makes the division floating point and avoids a zero
        // divisor; e.g. 60000 of 60000 ms gives 99.99999… and the cast sets 99. The watch text
        // above shows the not-watched string for position 0, otherwise the position formatted by
        // sd. The animated overload exists only from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress((int) (item.getDoneInfo().getWatchPosition() * 100 / (item.getDoneInfo().getWatchDuration() + 1e-6)), true);
        } else {
            seekBar.setProgress((int) (item.getDoneInfo().getWatchPosition() * 100 / (item.getDoneInfo().getWatchDuration() + 1e-6)));
        }
        if (isEdit) {
            helper.setVisible(R.id.checkBox, true);
        } else {
            helper.setGone(R.id.checkBox, true);
        }
        if (item.isChecked()) {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_pressed);
        } else {
            helper.setImageResource(R.id.checkBox, R.drawable.ic_check_normal);
        }
    }

    /**
     * Only records the flag and redraws; checked flags stay as they are.
     */
    public void updateEditState(boolean isChecked) {
        isEdit = isChecked;
        notifyDataSetChanged();
    }

    /**
     * Toggles one episode's checked flag; position must be a valid index into the data list.
     */
    public void setCheckedSingleData(int position) {
        getData().get(position).setChecked(!getData().get(position).isChecked());
        notifyDataSetChanged();
    }

    public void setCheckedAllData(boolean isChecked) {
        for (ChannelEpisode episode : getData()) {
            episode.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }
}
