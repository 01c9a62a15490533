/*
 * Binds each finished download, a ChannelBean grouping its episodes, to one row showing poster,
 * title, the summed size with the channel description, and watch state. A row with one episode
 * shows a disabled progress bar and the watched time; a row with several shows an episode count
 * instead. The edit flag and each bean's checked flag drive the checkbox, and the public methods
 * change those flags and then redraw every row with notifyDataSetChanged.
 */
package com.home.udianshijia.ui.home.adapter;

import android.os.Build;
import android.view.View;
import android.widget.SeekBar;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.utils.BytesUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class DownloadAdapter extends BaseQuickAdapter<ChannelBean, BaseViewHolder> {
    private boolean isEdit = false;
    /**
     * Formats watch positions in milliseconds as HH:mm:ss; the constructor pins it to GMT+0 so a
     * position prints as elapsed time, not shifted by the device time zone, e.g. 95000 ms shows
     * 00:01:35.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("HH:mm:ss");

    public DownloadAdapter(List<ChannelBean> data) {
        super(R.layout.item_download, data);
        sd.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        //poster
        RoundedImageView iv_poster = helper.getView(R.id.iv_poster);
        Glide.with(getContext())
                .load(item.getImageUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into(iv_poster);

        //名称
        helper.setText(R.id.tv_title, item.getTitle());

        //视频大小
        long fileSize = 0;
        // Adds up the stored file size of every episode; an empty episode list gives 0.
        for (ChannelEpisode channelEpisode : item.getEpisode()) {
            fileSize += channelEpisode.getDoneInfo().getFileSize();
        }
        helper.setText(R.id.tv_size, BytesUtil.bytes2kb(fileSize) + " / " + ChannelEnums.getDesByType(item.getChannelType()));

        SeekBar seekBar = helper.getView(R.id.play_progress);

        // get(0) is only reached here, where exactly one episode exists; an empty list falls to
        // the other branch and shows a count of 0.
        if (item.getEpisode().size() == 1) {
            //单个视频
            //视频数
            helper.setGone(R.id.tv_count, true);

            //更改进度条样式
            seekBar.setVisibility(View.VISIBLE);
            // Disabled so the bar only displays watch progress and takes no touch input.
            seekBar.setEnabled(false);
            // Percent watched: the added 1e-6 makes the division floating point and avoids a zero
            // divisor, so zero position with zero duration gives 0; the cast truncates, e.g. 30000
            // of 120000 ms gives 24.99999… and sets 24. The animated overload exists only from API
            // 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                seekBar.setProgress((int) (item.getEpisode().get(0).getDoneInfo().getWatchPosition() * 100 / (item.getEpisode().get(0).getDoneInfo().getWatchDuration() + 1e-6)), true);
            } else {
                seekBar.setProgress((int) (item.getEpisode().get(0).getDoneInfo().getWatchPosition() * 100 / (item.getEpisode().get(0).getDoneInfo().getWatchDuration() + 1e-6)));
            }
            //是否观看过
            helper.setText(R.id.tv_watch_state, isWatch(item) ? ("已观看至：" + TimeUtils.millis2String((item.getEpisode().get(0).getDoneInfo().getWatchPosition()), sd)) : getContext().getString(R.string.downloading_no_watch));

        } else {
            //多个视频
            helper.setVisible(R.id.tv_count, true);
            helper.setText(R.id.tv_count, item.getEpisode().size() + "个视频");

            //隐藏进度条
            seekBar.setVisibility(View.INVISIBLE);
            //是否观看状态
            helper.setText(R.id.tv_watch_state, isWatch(item) ? R.string.downloading_watch : R.string.downloading_no_watch);
        }
        // Both branches set visibility and image on every bind because row views are reused, so
        // state left by another item must be overwritten.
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
     * Leaving edit mode clears every checked flag, so the next edit session starts with nothing
     * selected.
     */
    public void updateEditState(boolean isChecked) {
        isEdit = isChecked;
        if (!isEdit) {
            //不编辑,全部置为未选中
            setCheckedAllData(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles one bean's checked flag; position must be a valid index into the data list.
     */
    public void setCheckedSingleData(int position) {
        getData().get(position).setChecked(!getData().get(position).isChecked());
        notifyDataSetChanged();
    }

    public void setCheckedAllData(boolean isChecked) {
        for (ChannelBean channelBean : getData()) {
            channelBean.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * True only when every episode has a nonzero watch position; a single unwatched episode gives
     * false, and an empty list gives true.
     */
    private boolean isWatch(ChannelBean channelBean) {
        for (int i = 0; i < channelBean.getEpisode().size(); i++) {
            if (channelBean.getEpisode().get(i).getDoneInfo().getWatchPosition() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Swaps in the given list through setNewInstance, then redraws every row.
     */
    public void updateData(List<ChannelBean> list) {
        setNewInstance(list);
        notifyDataSetChanged();
    }
}
