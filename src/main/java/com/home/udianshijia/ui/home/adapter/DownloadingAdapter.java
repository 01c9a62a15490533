/*
 * Shows each in-progress m3u8 download as a row and keeps that row updated while the download
 * runs. convert binds poster, a title and episode label parsed from the task name, downloaded size
 * and state, then builds an OnTaskDownloadListener tied to the row's holder and hands it to the
 * registered OnItemListener, both at bind time and on each row click. The listener's callbacks
 * report name and state back through onData, then post view updates to the main thread. Edit mode
 * and each item's checked flag drive the checkbox.
 */
package com.home.udianshijia.ui.home.adapter;

import android.os.Build;
import android.widget.SeekBar;

import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.utils.BytesUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import jaygoo.library.m3u8downloader.OnTaskDownloadListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

public class DownloadingAdapter extends BaseQuickAdapter<M3u8DownloadingInfo, BaseViewHolder> {
    /**
     * Optional; every use is null-checked, so without one no listener is handed out and a click
     * builds a listener but passes it nowhere.
     */
    private OnItemListener mOnItemListener;
    private boolean isEdit = false;

    public DownloadingAdapter(List<M3u8DownloadingInfo> data) {
        super(R.layout.item_downloading, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, M3u8DownloadingInfo item) {
        //poster
        RoundedImageView iv_poster = helper.getView(R.id.iv_poster);
        Glide.with(getContext())
                .load(item.getTaskPoster())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_pic_480_270)
                .error(R.drawable.ic_pic_480_270)
                .into(iv_poster);

        // The task name holds the title and episode label separated by "@", e.g. "Show@12" gives
        // title "Show" and label "12"; names[1] is read only for TV, variety and cartoon types, so
        // those names must contain "@".
        String names[] = item.getTaskName().split("@");
        helper.setText(R.id.tv_title, names[0]);

        // Shown first because the last branch hides it and this view may come from a row that took
        // that branch.
        helper.setGone(R.id.tv_subtitle, false);
        if (item.getChannelType() == ChannelEnums.TV.type()) {
            helper.setText(R.id.tv_subtitle, "第" + names[1] + "集");
        } else if (item.getChannelType() == ChannelEnums.VARIETY.type()) {
            helper.setText(R.id.tv_subtitle, names[1] + "期");
        } else if (item.getChannelType() == ChannelEnums.CARTOON.type()) {
            helper.setText(R.id.tv_subtitle, "第" + names[1] + "集");

        } else {
            helper.setGone(R.id.tv_subtitle, true);

        }
        //显示已下载大小
        helper.setText(R.id.tv_size, BytesUtil.bytes2kb(item.getFileSize()));

        SeekBar seekBar = helper.getView(R.id.play_progress);
        //更改进度条样式
        seekBar.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(item.getTaskSize(), true);
        } else {
            seekBar.setProgress(item.getTaskSize());
        }

        //显示下载状态
        showTaskState(helper, item.getTaskState());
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

        // A new listener bound to this holder and position goes out on every bind, so the receiver
        // gets a fresh one each time the row is redrawn.
        if (mOnItemListener != null) {
            mOnItemListener.onListenerInit(getOnTaskDownloadListener(helper, item, getItemPosition(item)), item);
        }

        //点击事件
        helper.getView(R.id.layout_parent).setOnClickListener(v -> {
            // Built at click time so it carries the item's current index from getItemPosition
            // rather than the index when the row was bound.
            OnTaskDownloadListener listener = getOnTaskDownloadListener(helper, item, getItemPosition(item));
            if (mOnItemListener != null) {
                mOnItemListener.onClick(getItemPosition(item), item.getTaskId(), item.getTaskName(), item.getTaskPoster(), listener);
            }

        });
    }

    /**
     * Leaving edit mode clears every checked flag before the redraw.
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
     * Toggles one item's checked flag; position must be a valid index into the data list.
     */
    public void setCheckedSingleData(int position) {
        getData().get(position).setChecked(!getData().get(position).isChecked());
        notifyDataSetChanged();
    }

    public void setCheckedAllData(boolean isChecked) {
        for (M3u8DownloadingInfo info : getData()) {
            info.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Maps a task state code to the status text; -1 and any unlisted code both show the waiting
     * string. State 2 writes nothing, leaving the speed text that onProgress and onDownloading set
     * just before calling this.
     */
    private void showTaskState(BaseViewHolder holder, int taskState) {
        switch (taskState) {
            case 5:
                holder.setText(R.id.tv_state, R.string.downloading_pause);
                break;
            case 1:
                holder.setText(R.id.tv_state, R.string.downloading_prepare);
                break;
            case 3:
                holder.setText(R.id.tv_state, R.string.downloading_success);
                break;
            case 2:
                //下载中，保留已显示的速度
                break;
            case 4:
                holder.setText(R.id.tv_state, R.string.downloading_error);
                break;
            case -1:
                holder.setText(R.id.tv_state, R.string.downloading_waiting);
                break;
            default:
                holder.setText(R.id.tv_state, R.string.downloading_waiting);
                break;

        }
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }


    /**
     * Every callback reports the task name and state through onData on the thread that invoked it,
     * then posts its view changes with ViewUtils.runOnUiThread so the views are only touched on
     * the main thread. Writes go to the captured holder, which shows whatever item is currently
     * bound to it.
     */
    private OnTaskDownloadListener getOnTaskDownloadListener(BaseViewHolder helper, M3u8DownloadingInfo item, int itemPosition) {
        return new OnTaskDownloadListener() {

            @Override
            public void onStartDownload(M3U8Task task, int totalTs, int curTs) {
                if (mOnItemListener != null) {
                    mOnItemListener.onData(task.getName(), task.getState());
                }
                ViewUtils.runOnUiThread(() -> {
                    showTaskState(helper, task.getState());
                });

            }

            @Override
            public void onStart(M3U8Task task) {
                if (mOnItemListener != null) {
                    mOnItemListener.onData(task.getName(), task.getState());
                }
                ViewUtils.runOnUiThread(() -> {
                    showTaskState(helper, task.getState());
                });


            }

            @Override
            public void onProgress(M3U8Task task) {
                if (mOnItemListener != null) {
                    mOnItemListener.onData(task.getName(), task.getState());

                }
                // Sets the bar from task.getProgress truncated to int, writes the speed, then
                // applies the state; this order lets any state other than 2 replace the speed with
                // its own text.
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SeekBar seekBar = helper.getView(R.id.play_progress);
                        //更改进度条样式
                        seekBar.setEnabled(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            seekBar.setProgress((int) task.getProgress(), true);
                        } else {
                            seekBar.setProgress((int) task.getProgress());
                        }
                        //显示下载速度
                        helper.setText(R.id.tv_state, task.getFormatSpeed()+"");
                        showTaskState(helper, task.getState());
                    }
                });


            }

            @Override
            public void onSuccess(M3U8Task task) {
                if (mOnItemListener != null) {
                    mOnItemListener.onData(task.getName(), task.getState());
                    // onSuccess always follows onData here, both behind the same null check.
                    mOnItemListener.onSuccess();
                }
                ViewUtils.runOnUiThread(() -> {
                    showTaskState(helper, task.getState());
                });

            }

            @Override
            public void onError(M3U8Task task, Throwable errorMsg) {
                if (mOnItemListener != null) {
                    mOnItemListener.onData(task.getName(), task.getState());
                }
                ViewUtils.runOnUiThread(() -> {
                    showTaskState(helper, task.getState());
                });

            }

            @Override
            public void onPause(M3U8Task task) {
                if (mOnItemListener != null) {
                    mOnItemListener.onData(task.getName(), task.getState());

                }
                ViewUtils.runOnUiThread(() -> {
                    showTaskState(helper, task.getState());
                });

            }

            @Override
            public void onDownloading(M3U8Task task, long totalFileSize, long itemFileSize, int totalTs, int curTs, String url) {
                if (mOnItemListener != null) {
                    mOnItemListener.onData(task.getName(), task.getState());

                }
                // Replaces the size text with totalFileSize and the state text with the current
                // speed, then applies the state so only state 2 keeps the speed.
                ViewUtils.runOnUiThread(() -> {
                    //更新下载大小
                    helper.setText(R.id.tv_size, BytesUtil.bytes2kb(totalFileSize));
                    //更新下载速度
                    helper.setText(R.id.tv_state, task.getFormatSpeed() + "");
                    showTaskState(helper, task.getState());
                });

            }

            @Override
            public void onListen(M3U8Task task) {
                if (mOnItemListener != null) {
                    mOnItemListener.onData(task.getName(), task.getState());

                }
                ViewUtils.runOnUiThread(() -> {
                    showTaskState(helper, task.getState());
                });

            }
        };
    }

    /**
     * Callbacks the host supplies: onClick and onListenerInit receive a listener tied to one row,
     * onData gets every name and state update, and onSuccess follows a finished task.
     */
    public interface OnItemListener {
        void onClick(int position, String taskId, String taskName, String taskPoster, OnTaskDownloadListener listener);

        void onData(String taskName, int state);

        void onListenerInit(OnTaskDownloadListener listener, M3u8DownloadingInfo item);

        void onSuccess();
    }
}
