/*
 * Lists finished video downloads, read from the M3U8 download database and grouped into series by
 * the part of each task name before "@". Tapping a series either plays its single episode or opens
 * its episode list. An edit mode lets the user check series and delete every downloaded episode of
 * each checked one. The edit mode is switched on and off by EventBus events, and this fragment
 * also posts events that tell its parent whether to show the edit control. initData rebuilds
 * mChannelBeans and the adapter, and the click handlers, the event handler and the delete flow all
 * read that shared list and the isEdit flag.
 */
package com.home.udianshijia.ui.home;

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

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.home.adapter.DownloadAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jaygoo.library.m3u8downloader.M3U8Downloader;
import jaygoo.library.m3u8downloader.M3U8DownloaderPro;
import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.OnDeleteTaskListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.server.DownLoadTaskEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadFinishFragment extends BaseLazyFragment {

    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    @BindView(R.id.recyclerView_down)
    RecyclerView recyclerView_down;

    @BindView(R.id.layout_no)
    LinearLayoutCompat layout_no;

    @BindView(R.id.layout_bottom)
    ConstraintLayout layout_bottom;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.layout_check_all)
    LinearLayoutCompat layout_check_all;
    @BindView(R.id.iv_check_all)
    ImageView iv_check_all;

    /**
     * Created in onBindView around mChannelBeans; initData later passes each new list to it
     * through updateData.
     */
    private DownloadAdapter mDownloadAdapter;

    /**
     * One entry per series. initData replaces the whole list on the UI thread, so handlers always
     * index the list that is current at the time they run.
     */
    private List<ChannelBean> mChannelBeans = new ArrayList<>();

    /**
     * Changed only by the edit events. While true, an item click toggles its check instead of
     * opening it, and download_success does not reload the list, so the user's selection is kept.
     */
    private boolean isEdit = false;

    @Override
    public Object setLayout() {
        return R.layout.fragment_downloading;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        //初始化RecyclerView
        mDownloadAdapter = new DownloadAdapter(mChannelBeans);
        recyclerView_down.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView_down.setAdapter(mDownloadAdapter);
        // In edit mode the click toggles one item, then recounts and refreshes the bottom bar. For
        // example, with 3 series and 2 checked, the check-all icon stays normal and the label
        // reads Delete(2) in red and is clickable. Outside edit mode, a series with exactly one
        // episode plays that episode from index 0, a series with several episodes opens its list,
        // and a null or empty episode list does nothing.
        mDownloadAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isEdit) {
                mDownloadAdapter.setCheckedSingleData(position);
                int checkedCount = getCheckedCount();
                iv_check_all.setImageResource(mChannelBeans.size() == checkedCount ? R.drawable.ic_check_pressed : R.drawable.ic_check_normal);
                if (checkedCount == 0) {
                    tv_delete.setText(R.string.delete);
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                } else {
                    tv_delete.setText(getString(R.string.delete) + "(" + checkedCount + ")");
                    tv_delete.setClickable(true);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }
            } else {
                List<ChannelEpisode> episode = mChannelBeans.get(position).getEpisode();
                if (episode != null && !episode.isEmpty()) {
                    //跳转
                    if (episode.size() == 1) {
                        getParentFragments().getSupportDelegate().
                                start(PlayV2LocalFragment.newInstance(mChannelBeans.get(position), 0));
                    } else {
                        getParentFragments().getSupportDelegate()
                                .start(DownLoadSingleListFragment.newInstance(mChannelBeans.get(position)));
                    }
                }
            }
        });
        // Collects the checked series, then gathers the task data of every episode in them, so
        // deleting a series removes all of its downloaded episodes in one call.
        tv_delete.setOnClickListener(v -> {
            //获取选中的数据
            List<ChannelBean> channelBeans = new ArrayList<>();
            for (int i = 0; i < mChannelBeans.size(); i++) {
                if (mChannelBeans.get(i).isChecked()) {
                    channelBeans.add(mChannelBeans.get(i));
                }
            }
            List<M3U8Task> taskDataList = new ArrayList<>();
            for (int i = 0; i < channelBeans.size(); i++) {
                List<ChannelEpisode> episodes = channelBeans.get(i).getEpisode();
                for (int j = 0; j < episodes.size(); j++) {
                    taskDataList.add(episodes.get(j).getDoneInfo().getTaskData());
                }
            }
            //弹窗提示
            XPopup.Builder builder = new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4));
            ConfirmPopupView confirmDeleteAll = builder.asConfirm("删除下载的视频", "确定要删除选择的下载视频吗？", () -> {
                // On success the list is reloaded and the bottom bar is reset on the UI thread.
                // The exit-edit event posted afterwards is also received by this fragment's own
                // handler, which clears isEdit. onFail and onError only log, so edit mode and the
                // current selection stay as they are.
                M3U8DownloaderPro.getInstance().deleteDoneLocal(taskDataList, new OnDeleteTaskListener() {
                    @Override
                    public void onStart() {
                        LogUtils.eTag("XDD", "onStart");
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.eTag("XDD", "onSuccess");
                        //刷新当前列表
                        initData();
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDownloadAdapter.updateEditState(false);
                                layout_bottom.setVisibility(View.GONE);
                                tv_delete.setText(R.string.delete);
                                tv_delete.setClickable(false);
                                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                                iv_check_all.setImageResource(R.drawable.ic_check_normal);
                                //回调通知父级退出编辑状态
                                EventBus.getDefault().post(new DownLoadTaskEvent("download_exit_edit"));
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        LogUtils.eTag("XDD", "onFail");
                    }

                    @Override
                    public void onStart(M3U8Task task) {
                        LogUtils.eTag("XDD", "onStart");
                    }

                    @Override
                    public void onError(M3U8Task task, Throwable errorMsg) {
                        LogUtils.eTag("XDD", "onError: " + errorMsg.getMessage());
                    }
                });
            });
            confirmDeleteAll.show();
        });
        // If not every series is checked, all of them become checked. If all are already checked,
        // the new state is the opposite of the first item's state, which clears every check. For
        // example, with 4 of 4 checked the count drops to 0, and the delete label greys out and is
        // no longer clickable.
        layout_check_all.setOnClickListener(v -> {
            int checkedCount = getCheckedCount();
            if (mChannelBeans.size() != checkedCount) {
                mDownloadAdapter.setCheckedAllData(true);
            } else {
                mDownloadAdapter.setCheckedAllData(!mChannelBeans.get(0).isChecked());
            }
            int count = getCheckedCount();
            if (mChannelBeans.size() == count) {
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            } else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }
            if (count == 0) {
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
            } else {
                tv_delete.setText(getString(R.string.delete) + "(" + count + ")");
                tv_delete.setClickable(true);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }
        });

        //初始化展示admob
        AdView adView = new AdView(mActivity);
        // The container may not have been laid out yet at this point, which is why getAdSize falls
        // back to the screen width.
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the ad width from pixels to dp and truncates it. The width is the container's
     * width, or the screen width when the container still measures 0. For example, 1080 px at
     * density 2.75 gives 392 dp. The result is an anchored adaptive banner size for the current
     * orientation.
     */
    private AdSize getAdSize(FrameLayout container_ad) {
        // Determine the screen width to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidthPixels = container_ad.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                mActivity, adWidth);
    }

    /**
     * Runs on the main thread. Enter-edit is ignored when the list is empty, so edit mode cannot
     * start with nothing to select.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadTaskEvent event) {
        switch (event.getType()) {
            case "download_enter_edit":
                if (mChannelBeans.size() != 0) {
                    mDownloadAdapter.updateEditState(true);
                    layout_bottom.setVisibility(View.VISIBLE);
                    isEdit = true;
                }
                break;
            case "download_exit_edit":
                mDownloadAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                isEdit = false;
                break;
            case "download_success":
                if (!isEdit) {
                    initData();
                }
                break;
        }
    }

    /**
     * Groups done-info rows by the text before "@" and uses the text after it as the episode
     * title, so every task name must contain "@". For example, "ShowA@Ep2" with sort 2 and
     * "ShowA@Ep1" with sort 1 become one series, ShowA, with episodes Ep1 then Ep2. The poster
     * comes from the first row in a group, and the series channel type comes from the last row.
     * Series order follows HashMap key order.
     */
    @Override
    protected void initData() {
        //获取下载成功的数据
        List<M3u8DoneInfo> all = M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().getAll();
        List<ChannelBean> channelBeans = new ArrayList<>();
        Map<String, List<M3u8DoneInfo>> mapData = new HashMap<>();
        if (all != null && all.size() != 0) {
            for (int i = 0; i < all.size(); i++) {
                String[] names = all.get(i).getTaskName().split("@");
                if (mapData.containsKey(names[0])) {
                    Objects.requireNonNull(mapData.get(names[0])).add(all.get(i));
                } else {
                    List<M3u8DoneInfo> value = new ArrayList<>();
                    value.add(all.get(i));
                    mapData.put(names[0], value);
                }
            }
            Set<String> keys = mapData.keySet();
            for (String key : keys) {
                List<M3u8DoneInfo> m3u8DoneInfos = mapData.get(key);
                ChannelBean channelBean = new ChannelBean();
                channelBean.setTitle(key);
                channelBean.setImageUrl(Objects.requireNonNull(m3u8DoneInfos).get(0).getTaskPoster());
                //剧集列表，按sort排序
                List<ChannelEpisode> episode = new ArrayList<>();
                for (M3u8DoneInfo doneInfo : m3u8DoneInfos) {
                    String[] titles = doneInfo.getTaskName().split("@");
                    ChannelEpisode channelEpisode = new ChannelEpisode();
                    channelEpisode.setTitle(titles[1]);
                    channelEpisode.setPlayUrl(M3U8Downloader.getInstance().getM3U8Path(doneInfo.getTaskData()));
                    channelEpisode.setDoneInfo(doneInfo);
                    channelEpisode.setHistoryPosition(doneInfo.getWatchPosition());
                    channelEpisode.setHistoryDuration(doneInfo.getWatchDuration());
                    channelEpisode.setChannelType(doneInfo.getChannelType());
                    channelEpisode.setSort(doneInfo.getSort());
                    episode.add(channelEpisode);
                    channelBean.setChannelType(doneInfo.getChannelType());
                }
                // Sorts episodes in ascending order of their sort value.
                Collections.sort(episode, new Comparator<ChannelEpisode>() {
                    @Override
                    public int compare(ChannelEpisode o1, ChannelEpisode o2) {
                        return o1.getSort() - o2.getSort();
                    }
                });
                channelBean.setEpisode(episode);
                channelBeans.add(channelBean);
            }
        }
        // The list swap and view changes run on the UI thread. The show/hide edit event is posted
        // only while the fragment is visible to the user, so a hidden tab does not change the
        // parent's edit control.
        ViewUtils.runOnUiThread(() -> {
            mChannelBeans = channelBeans;
            mDownloadAdapter.updateData(mChannelBeans);
            if (mChannelBeans.isEmpty()) {
                layout_no.setVisibility(View.VISIBLE);
                recyclerView_down.setVisibility(View.GONE);
            } else {
                layout_no.setVisibility(View.GONE);
                recyclerView_down.setVisibility(View.VISIBLE);
            }
            if (isSupportVisible()) {
                if (!mChannelBeans.isEmpty()) {
                    EventBus.getDefault().post(new DownLoadTaskEvent("download_show_edit"));
                } else {
                    EventBus.getDefault().post(new DownLoadTaskEvent("download_hide_edit"));
                }
            }
        });
    }

    private int getCheckedCount() {
        int total = 0;
        for (ChannelBean channelBean : mChannelBeans) {
            if (channelBean.isChecked()) {
                total++;
            }
        }
        return total;
    }

    /**
     * Reloads the list each time the fragment becomes visible. It then posts show or hide based on
     * mChannelBeans as it stands right after the initData call.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        initData();
        if (mChannelBeans.size() != 0) {
            EventBus.getDefault().post(new DownLoadTaskEvent("download_show_edit"));
        } else {
            EventBus.getDefault().post(new DownLoadTaskEvent("download_hide_edit"));
        }
    }

    /**
     * The fragment receives events only between onStart and onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public static DownLoadFinishFragment newInstance() {
        return new DownLoadFinishFragment();
    }
}
