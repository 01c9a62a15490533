/*
 * Lists the downloaded episodes of one channel passed in as a Parcelable, plays an episode on tap,
 * and offers an edit mode for selecting and deleting episodes, with an adaptive banner ad below.
 * Edit state is kept twice, in isEdit and in the tv_edit label, and every exit path resets the
 * label, the adapter state, the bottom bar and the flag together. Deletion removes the local files
 * through M3U8DownloaderPro, then on the UI thread rebuilds the list from the download database
 * via updateData. updateData also runs on each onSupportVisible. It regroups finished records by
 * the part of the task name before '@' and swaps in the group whose title matches the current
 * channel.
 */
package com.home.udianshijia.ui.home;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.home.adapter.DownloadSingleEpisodeAdapter;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import jaygoo.library.m3u8downloader.M3U8Downloader;
import jaygoo.library.m3u8downloader.M3U8DownloaderPro;
import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.OnDeleteTaskListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.server.DownLoadTaskEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 已下载单剧列表
 */
@SuppressWarnings("ConstantConditions")
public class DownLoadSingleListFragment extends ProxyFragment {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_download_title)
    TextView tv_download_title;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.layout_empty)
    LinearLayoutCompat layout_empty;
    @BindView(R.id.recyclerView_download)
    RecyclerView recyclerView_download;

    @BindView(R.id.layout_bottom)
    ConstraintLayout layout_bottom;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.iv_check_all)
    ImageView iv_check_all;
    @BindView(R.id.layout_check_all)
    LinearLayoutCompat layout_check_all;
    @BindView(R.id.container_ad)
    FrameLayout container_ad;
    /**
     * Replaced by updateData when the database holds a group with the same title, so it always
     * describes the channel currently on screen.
     */
    private ChannelBean mChannelBean;
    private DownloadSingleEpisodeAdapter mDownloadAdapter;
    /**
     * The same list object is passed to the adapter. Selection lives in each ChannelEpisode's
     * checked flag, which getCheckedCount and the delete handler read.
     */
    private List<ChannelEpisode> mChannelEpisodes = new ArrayList<>();
    /**
     * Chooses what an item tap does: toggle selection while true, open local playback while false.
     */
    private boolean isEdit = false;

    @Override
    public Object setLayout() {
        return R.layout.fragment_download_single_list;
    }

    public static DownLoadSingleListFragment newInstance(ChannelBean bean) {
        DownLoadSingleListFragment fragment = new DownLoadSingleListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("channel", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        BarUtils.setStatusBarLightMode(mActivity,true);
        // Expects the "channel" Parcelable that newInstance puts in the arguments.
        mChannelBean = getArguments().getParcelable("channel");
        tv_download_title.setText(mChannelBean.getTitle());
        mChannelEpisodes = mChannelBean.getEpisode();

        mDownloadAdapter = new DownloadSingleEpisodeAdapter(mChannelEpisodes);
        recyclerView_download.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_download.setAdapter(mDownloadAdapter);
        mDownloadAdapter.setOnItemClickListener((adapter, view, position) ->
                start(PlayV2LocalFragment
                        .newInstance(mChannelBean, position)
                ));

        // In edit mode a tap toggles that row's selection, then the delete button is rebuilt from
        // the new count. Example: 3 checked rows give the delete text followed by "(3)" in red and
        // clickable; 0 rows gives the plain text, gray and not clickable.
        mDownloadAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isEdit) {
                mDownloadAdapter.setCheckedSingleData(position);
                int count = getCheckedCount();
                if (count == 0) {
                    tv_delete.setText(R.string.delete);
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                } else {
                    tv_delete.setText(getString(R.string.delete) + "(" + count + ")");
                    tv_delete.setClickable(true);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }
            } else {
                start(PlayV2LocalFragment
                        .newInstance(mChannelBean, position)
                );
            }
        });

        // The empty view is chosen only here at bind time; later reloads in updateData do not
        // change these visibilities.
        if (mChannelEpisodes == null || mChannelEpisodes.isEmpty()) {
            layout_empty.setVisibility(View.VISIBLE);
            recyclerView_download.setVisibility(View.GONE);
        } else {
            layout_empty.setVisibility(View.GONE);
            recyclerView_download.setVisibility(View.VISIBLE);
        }

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                    tv_edit.setText(R.string.cancel);
                    mDownloadAdapter.updateEditState(true);
                    layout_bottom.setVisibility(View.VISIBLE);
                    isEdit = true;
                } else {
                    tv_edit.setText(R.string.edit);
                    mDownloadAdapter.updateEditState(false);
                    layout_bottom.setVisibility(View.GONE);
                    isEdit = false;
                }
            }
        });

        // Outside edit mode the back icon pops. Inside it, the screen leaves editing locally and
        // also broadcasts download_exit_edit to other subscribers.
        iv_back.setOnClickListener(v -> {
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                pop();
            } else {
                EventBus.getDefault().post(new DownLoadTaskEvent("download_exit_edit"));
                tv_edit.setText(R.string.edit);
                mDownloadAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                isEdit = false;
            }
        });

        // Collects every checked episode and maps each to its download task through its done
        // record. This relies on each episode carrying a done record, as the ones built in
        // updateData do. Nothing is deleted until the confirmation dialog's confirm action runs.
        tv_delete.setOnClickListener(v -> {
            List<ChannelEpisode> deleteChannels = new ArrayList<>();
            for (int i = 0; i < mChannelEpisodes.size(); i++) {
                if (mChannelEpisodes.get(i).isChecked()) {
                    deleteChannels.add(mChannelEpisodes.get(i));
                }
            }

            List<M3U8Task> deleteTasks = new ArrayList<>();
            for (int i = 0; i < deleteChannels.size(); i++) {
                deleteTasks.add(deleteChannels.get(i).getDoneInfo().getTaskData());
            }

            //对话框
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("\u5220\u9664\u4e0b\u8f7d\u7684\u89c6\u9891",
                            "\u786e\u5b9a\u8981\u5220\u9664\u9009\u62e9\u7684\u4e0b\u8f7d\u89c6\u9891\u5417\uff1f",
                            () -> M3U8DownloaderPro.getInstance().deleteDoneLocal(deleteTasks, new OnDeleteTaskListener() {
                                @Override
                                public void onStart(M3U8Task task) {
                                    LogUtils.eTag("XDD", "onStart");
                                }

                                @Override
                                public void onStart() {
                                    LogUtils.eTag("XDD", "onStart");
                                }

                                @Override
                                public void onSuccess() {
                                    LogUtils.eTag("XDD", "onSuccess");
                                    ViewUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mChannelEpisodes.removeAll(deleteChannels);
                                            mDownloadAdapter.setNewInstance(mChannelEpisodes);
                                            mDownloadAdapter.updateEditState(false);
                                            tv_edit.setText(R.string.edit);
                                            layout_bottom.setVisibility(View.GONE);
                                            isEdit = false;
                                            EventBus.getDefault().post(new DownLoadTaskEvent("download_exit_edit"));
                                            updateData();
                                        }
                                    });
                                }

                                @Override
                                public void onFail() {

                                    LogUtils.eTag("XDD", "onFail");
                                }


                                @Override
                                public void onError(M3U8Task task, Throwable e) {
                                    LogUtils.eTag("XDD", "onError: " + e.getMessage());
                                }

                            }))
                    .show();

        });

        // If not every row is checked, all become checked. If all are checked, the first row's
        // flag decides the new state, which unchecks them all. Example: 2 of 5 checked makes 5 of
        // 5; 5 of 5 makes 0. With an empty list neither branch runs, and 0 equals 0 below, so the
        // icon shows as pressed.
        layout_check_all.setOnClickListener(v -> {
            int count = getCheckedCount();
            if (mChannelEpisodes.size() != count) {
                mDownloadAdapter.setCheckedAllData(true);
            } else if (!mChannelEpisodes.isEmpty()) {
                mDownloadAdapter.setCheckedAllData(!mChannelEpisodes.get(0).isChecked());
            }

            int count_item = getCheckedCount();

            if (mChannelEpisodes.size() == count_item) {
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            } else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }

            if (count_item == 0) {
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
            } else {
                tv_delete.setText(getString(R.string.delete) + "(" + count_item + ")");
                tv_delete.setClickable(true);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }
        });

        // The container is cleared before adding, so rebinding leaves a single banner in it.
        final AdView adView = new AdView(mActivity);
        //BANNER 自适应大小适配
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container_ad.removeAllViews();
        container_ad.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Converts the container width to dp for an anchored adaptive banner. Before layout the width
     * is 0, so the full screen width is used. Example: 1080px at density 3.0 gives 360dp.
     */
    private AdSize getAdSize(FrameLayout container_ad) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = container_ad.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Counts checked rows in the current list. An empty list gives 0.
     */
    private int getCheckedCount() {
        int count = 0;
        for (ChannelEpisode channelEpisode : mChannelEpisodes) {
            if (channelEpisode.isChecked()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Reads every finished download record and groups them by channel title. Task names are
     * expected in the form "title@episode", since both parts are read.
     */
    private void updateData() {
        List<M3u8DoneInfo> doneInfoList = M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().getAll();

        List<ChannelBean> channelList = new ArrayList<>();
        // group finished tasks by channel title (the part of the task name before '@')
        Map<String, List<M3u8DoneInfo>> channelMap = new HashMap<>();
        if (doneInfoList == null || doneInfoList.size() == 0) {

        } else {
            // Both branches do the same grouping; the version check only picks forEach when the
            // API level offers it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                doneInfoList.forEach(new Consumer<M3u8DoneInfo>() {
                    @Override
                    public void accept(M3u8DoneInfo m3u8DoneInfo) {
                        String task[] = m3u8DoneInfo.getTaskName().split("@");
                        if (channelMap.containsKey(task[0])) {
                            Objects.requireNonNull(channelMap.get(task[0])).add(m3u8DoneInfo);
                        } else {
                            List<M3u8DoneInfo> taskInfoList = new ArrayList<>();
                            taskInfoList.add(m3u8DoneInfo);
                            channelMap.put(task[0], taskInfoList);
                        }
                    }
                });
            } else {
                for (int i = 0; i < doneInfoList.size(); i++) {
                    String task[] = doneInfoList.get(i).getTaskName().split("@");
                    if (channelMap.containsKey(task[0])) {
                        Objects.requireNonNull(channelMap.get(task[0])).add(doneInfoList.get(i));
                    } else {
                        List<M3u8DoneInfo> taskInfoList = new ArrayList<>();
                        taskInfoList.add(doneInfoList.get(i));
                        channelMap.put(task[0], taskInfoList);
                    }
                }
            }


            // Builds one ChannelBean per title. The poster comes from the first record in the
            // group, while the channel type ends up as that of the last record processed.
            Set<String> keys = channelMap.keySet();
            for (String key : keys) {
                List<M3u8DoneInfo> doneInfos = channelMap.get(key);

                ChannelBean channelBean = new ChannelBean();
                channelBean.setTitle(key);

                channelBean.setImageUrl(Objects.requireNonNull(doneInfos).get(0).getTaskPoster());

                List<ChannelEpisode> episodes = new ArrayList<>();
                for (M3u8DoneInfo doneInfo : doneInfos) {
                    String task[] = doneInfo.getTaskName().split("@");
                    ChannelEpisode episode = new ChannelEpisode();
                    // The text after '@' becomes the episode title, and the stored watch position
                    // and duration are carried over as playback history.
                    episode.setTitle(task[1]);
                    episode.setPlayUrl(M3U8Downloader.getInstance().getM3U8Path(doneInfo.getTaskData()));
                    episode.setDoneInfo(doneInfo);
                    episode.setChannelType(doneInfo.getChannelType());
                    episode.setHistoryPosition(doneInfo.getWatchPosition());
                    episode.setHistoryDuration(doneInfo.getWatchDuration());
                    episode.setSort(doneInfo.getSort());
                    episodes.add(episode);
                    channelBean.setChannelType(doneInfo.getChannelType());
                }

                // Episodes are ordered by ascending sort value, for example sorts 3, 1, 2 become
                // 1, 2, 3.
                Collections.sort(episodes, new Comparator<ChannelEpisode>() {
                    @Override
                    public int compare(ChannelEpisode o1, ChannelEpisode o2) {
                        return o1.getSort() - o2.getSort();
                    }
                });
                channelBean.setEpisode(episodes);

                channelList.add(channelBean);

            }
        }

        // Only the group whose title equals the current channel's title replaces the bean and
        // adapter data. If none matches, for example after deleting every episode, the current
        // list is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            channelList.forEach(new Consumer<ChannelBean>() {
                @Override
                public void accept(ChannelBean channelBean) {
                    if (channelBean.getTitle().equals(mChannelBean.getTitle())) {
                        mChannelBean = channelBean;
                        mChannelEpisodes = mChannelBean.getEpisode();
                        mDownloadAdapter.setNewInstance(mChannelEpisodes);
                        mDownloadAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            for (int i = 0; i < channelList.size(); i++) {
                if (mChannelBean.getTitle().equals(channelList.get(i).getTitle())) {
                    mChannelBean = channelList.get(i);
                    mChannelEpisodes = mChannelBean.getEpisode();
                    mDownloadAdapter.setNewInstance(mChannelEpisodes);
                    mDownloadAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * In edit mode back only leaves editing locally, without broadcasting, and consumes the press.
     * Otherwise it returns false so the default back handling runs.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
            return false;
        } else {
            tv_edit.setText(R.string.edit);
            mDownloadAdapter.updateEditState(false);
            layout_bottom.setVisibility(View.GONE);
            isEdit = false;
            return true;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BarUtils.setStatusBarLightMode(mActivity,true);
        // Reloads from the database whenever the screen becomes visible, so it picks up downloads
        // finished or removed elsewhere.
        updateData();
    }
}
