/*
 * Shows the list of unfinished M3U8 downloads, lets the user start, pause or resume each task, and
 * in edit mode select tasks and delete them. initData reloads the list from the downloader's
 * database into mVideoTaskItems and hands it to the adapter. Adapter callbacks arrive through
 * mItemDownloadListener and drive the downloader. Edit mode is switched on and off by
 * DownLoadTaskEvent messages received between onStart and onStop. The fragment also posts its own
 * events to say whether an edit button should show and when editing ends. A banner ad fills
 * container_ad once the view is bound.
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
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.ui.home.adapter.DownloadingAdapter;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import jaygoo.library.m3u8downloader.M3U8DownloaderConfig;
import jaygoo.library.m3u8downloader.M3U8DownloaderPro;
import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.OnDeleteTaskListener;
import jaygoo.library.m3u8downloader.OnTaskDownloadListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.control.DownloadPresenter;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;
import jaygoo.library.m3u8downloader.server.DownLoadTaskEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载中
 */
public class DownLoadingFragment extends BaseLazyFragment {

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
     * Replaced wholesale by initData. getCheckedCount, the delete handler and the click handler
     * all read the checked flags and task states from this field.
     */
    private List<M3u8DownloadingInfo> mVideoTaskItems = new ArrayList<>();
    private DownloadingAdapter mDownloadingAdapter;
    //是否处于编辑状态
    private boolean isEdit = false;
    private boolean isFirst = true;
    /**
     * Minimum gap in milliseconds between two accepted row clicks outside edit mode.
     */
    private static final long WAIT_TIME = 600L;
    /**
     * Time of the last accepted row click; starting at 0 lets the first click always pass.
     */
    private long TOUCH_TIME = 0;

    @Override
    public Object setLayout() {
        return R.layout.fragment_downloading;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // The adapter starts on the initial empty list; initData later swaps in the database rows.
        mDownloadingAdapter = new DownloadingAdapter(mVideoTaskItems);
        recyclerView_down.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_down.setAdapter(mDownloadingAdapter);
        mDownloadingAdapter.setOnItemListener(mItemDownloadListener);
        // Collects the task data of checked rows when tapped, before the dialog opens, so the
        // deletion uses the selection as it stood at that moment.
        tv_delete.setOnClickListener(v -> {
            List<M3U8Task> tasks = new ArrayList<>();
            for (int i = 0; i < mVideoTaskItems.size(); i++) {
                if (mVideoTaskItems.get(i).isChecked()) {
                    tasks.add(mVideoTaskItems.get(i).getTaskData());
                }
            }
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("删除下载的视频", "确定要删除选择的下载视频吗？", () -> {
                        // The result callbacks come from the downloader. Only onSuccess changes
                        // the UI; the others just log.
                        M3U8DownloaderPro.getInstance().cancelAndDelete(tasks, new OnDeleteTaskListener() {
                            @Override
                            public void onStart() {
                                LogUtils.eTag("XDD", "onStart");
                            }

                            @Override
                            public void onSuccess() {
                                LogUtils.eTag("XDD", "onSuccess");
                                // Moves the reset onto the main thread, since it touches views and
                                // the adapter.
                                ViewUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reloads from the database so deleted tasks disappear. It
                                        // then resets the bottom bar and delete button to their
                                        // unselected look.
                                        initData();
                                        mDownloadingAdapter.updateEditState(false);
                                        layout_bottom.setVisibility(View.GONE);
                                        tv_delete.setText(R.string.delete);
                                        tv_delete.setClickable(false);
                                        tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                                        iv_check_all.setImageResource(R.drawable.ic_check_normal);
                                        // Also reaches this fragment's own onMessageEvent while it
                                        // is registered, which is what sets isEdit back to false.
                                        EventBus.getDefault().post(new DownLoadTaskEvent("download_exit_edit"));
                                    }
                                });
                            }

                            @Override
                            public void onFail() {
                                LogUtils.eTag("XDD", "onFail");
                            }

                            @Override
                            public void onStart(M3U8Task m3U8Task) {
                                LogUtils.eTag("XDD", "onStart");
                            }

                            @Override
                            public void onError(M3U8Task m3U8Task, Throwable errorMsg) {
                                LogUtils.eTag("XDD", "onError: " + errorMsg.getMessage());
                            }
                        });
                    })
                    .show();
        });
        // With 3 items and 1 checked, the count 1 differs from 3, so all are checked, the icon
        // turns pressed and the button reads delete(3). Tapping again with all 3 checked passes
        // !true, so all are unchecked, the count drops to 0 and delete is disabled. With no items
        // the size and count are both 0, so no data changes and the pressed icon is shown.
        layout_check_all.setOnClickListener(v -> {
            //全选，根据不全选状态选择
            int i = getCheckedCount();
            if (mVideoTaskItems.size() != i) {
                mDownloadingAdapter.setCheckedAllData(true);
            } else if (!mVideoTaskItems.isEmpty()) {
                mDownloadingAdapter.setCheckedAllData(!mVideoTaskItems.get(0).isChecked());
            }
            //判断是否全选
            int checkedCount = getCheckedCount();
            if (mVideoTaskItems.size() == checkedCount) {
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            } else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }
            //判断是否可以删除
            if (checkedCount == 0) {
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
            } else {
                tv_delete.setText(getString(R.string.delete) + "(" + checkedCount + ")");
                tv_delete.setClickable(true);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }
        });

        // Builds an adaptive banner sized to the container and loads it into container_ad,
        // replacing any view already there.
        AdView adView = new AdView(mActivity);
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the available width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.75 gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize(FrameLayout adContainerView) {
        // Determine the screen width to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // This is 0 until the container has been laid out, which is the case checked below.
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Delivered on the main thread, so it may touch views directly. It is only received between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadTaskEvent downLoadTaskEvent) {
        switch (downLoadTaskEvent.getType()) {
            case "download_enter_edit":
                // Edit mode is entered only when there is something to edit. Leaving it is
                // unconditional.
                if (mVideoTaskItems.size() != 0) {
                    //进入编辑状态
                    mDownloadingAdapter.updateEditState(true);
                    layout_bottom.setVisibility(View.VISIBLE);
                    isEdit = true;
                }
                break;
            case "download_exit_edit":
                //退出编辑状态
                mDownloadingAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                isEdit = false;
                break;
        }
    }

    //显示或隐藏编辑按钮
    private void showHideEditView() {
        if (mVideoTaskItems.size() != 0) {
            EventBus.getDefault().post(new DownLoadTaskEvent("download_show_edit"));
        } else {
            EventBus.getDefault().post(new DownLoadTaskEvent("download_hide_edit"));
        }
    }

    @Override
    protected void initData() {
        // The field is reassigned on the calling thread. Code that runs right after initData, such
        // as the size check in onSupportVisible, therefore already sees the new rows.
        mVideoTaskItems = M3U8dbManager.getInstance(M3U8Library.getContext()).downingDao().getAll();
        // The adapter, empty view and event posting are updated on the main thread, because delete
        // and adapter callbacks may call initData from elsewhere.
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDownloadingAdapter.setNewInstance(mVideoTaskItems);
                mDownloadingAdapter.notifyDataSetChanged();
                if (mVideoTaskItems.size() == 0) {
                    layout_no.setVisibility(View.VISIBLE);
                    recyclerView_down.setVisibility(View.GONE);
                } else {
                    layout_no.setVisibility(View.GONE);
                    recyclerView_down.setVisibility(View.VISIBLE);
                }
                //显示或隐藏编辑
                showHideEditView();
            }
        });
    }

    /**
     * Receives the adapter's per-row callbacks and turns them into downloader calls or selection
     * changes.
     */
    private DownloadingAdapter.OnItemListener mItemDownloadListener = new DownloadingAdapter.OnItemListener() {
        @Override
        public void onListenerInit(OnTaskDownloadListener onTaskDownloadListener, M3u8DownloadingInfo item) {
            // The downloader keys listeners by task URL, so the row's task id is first mapped to
            // its URL. The row's listener is then registered under that key.
            String taskUrl = DownloadPresenter.getTaskById(item.getTaskId());
            M3U8DownloaderPro.getInstance().addTaskListener(taskUrl, onTaskDownloadListener);
        }

        @Override
        public void onClick(int position, String taskId, String name, String posterUrl, OnTaskDownloadListener onTaskDownloadListener) {
            // In edit mode a tap only toggles that row's check and refreshes the delete button.
            // Outside edit mode it acts on the download.
            if (isEdit) {
                //编辑状态下
                mDownloadingAdapter.setCheckedSingleData(position);
                int i = getCheckedCount();
                //判断是否可以删除
                if (i == 0) {
                    tv_delete.setText(R.string.delete);
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                } else {
                    tv_delete.setText(getString(R.string.delete) + "(" + i + ")");
                    tv_delete.setClickable(true);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }
            } else {
                //不在编辑状态
                if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                    return;
                } else {
                    TOUCH_TIME = System.currentTimeMillis();
                }
                // Guards against a position from a list that initData has since replaced with
                // fewer rows.
                if (!mVideoTaskItems.isEmpty() && position < mVideoTaskItems.size()) {
                    M3u8DownloadingInfo task = mVideoTaskItems.get(position);
                    //获取task
                    String taskUrl = DownloadPresenter.getTaskById(taskId);
                    LogUtils.eTag("XDD", "[aaaaa]task:  " + taskId + " state:  " + task.getTaskState());
                    // Initial and interrupted tasks both go through download, which starts or
                    // resumes them. A running task is paused. A pending task only gets a toast
                    // with the configured download limit.
                    if (task.isInitialTask()) {//初始化状态。开始下载
                        M3U8DownloaderPro.getInstance().download(task.getChannelId(), taskUrl, task.getTaskName(), task.getTaskPoster(), task.getChannelType(), task.getSort(), onTaskDownloadListener);
                    } else if (task.isRunningTask()) {//正在下载中
                        M3U8DownloaderPro.getInstance().pause(taskUrl);
                    } else if (task.isInterruptTask()) {//暂停状态
                        M3U8DownloaderPro.getInstance().download(task.getChannelId(), taskUrl, task.getTaskName(), task.getTaskPoster(), task.getChannelType(), task.getSort(), onTaskDownloadListener);
                    } else if (task.isPendingTask()) {//排队中
                        ToastUtils.showShort(getString(R.string.downloading_max_num) + M3U8DownloaderConfig.getDownloadCount() + getString(R.string.downloading_max_hint));
                    }
                } else {
                    LogUtils.eTag("XDD", "[aaaaa]task  is null");
                }
            }
        }

        @Override
        public void onData(String name, int state) {
            // Updates every row whose name matches, so duplicate names all receive the state. The
            // adapter is not notified here.
            for (int i = 0; i < mVideoTaskItems.size(); i++) {
                if (mVideoTaskItems.get(i).getTaskName().equals(name)) {
                    mVideoTaskItems.get(i).setTaskState(state);
                }
            }
        }

        @Override
        public void onSuccess() {
            initData();
        }
    };

    /**
     * 获取被选中的数据
     */
    private int getCheckedCount() {
        // Counts rows whose checked flag is set. It is 0 for an empty list.
        int i = 0;
        for (M3u8DownloadingInfo it : mVideoTaskItems) {
            if (it.isChecked()) {
                i++;
            }
        }
        return i;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads on every return to view so the list reflects downloads that changed while
        // hidden. The edit-button event is then posted from the reloaded size.
        initData();
        if (mVideoTaskItems.size() != 0) {
            EventBus.getDefault().post(new DownLoadTaskEvent("download_show_edit"));
        } else {
            EventBus.getDefault().post(new DownLoadTaskEvent("download_hide_edit"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so edit-mode events sent while stopped are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public static DownLoadingFragment newInstance() {
        return new DownLoadingFragment();
    }
}
