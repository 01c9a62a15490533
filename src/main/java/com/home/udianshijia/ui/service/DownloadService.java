/*
 * Runs m3u8 downloads in the background and mirrors their state in notifications, driven by
 * EventBus events. On creation it registers for events, calls DownloadPresenter.updatePauseState,
 * and re-queues every row of the downloading table with staggered delays. Events are handled on
 * the main thread and switched on a type string. "start_url" queues a task, and "download_listen"
 * creates a notification and puts the service in the foreground with it. Progress and success
 * events update the notification found by task name, while pause and error remove it. The map from
 * task name to notification is the state that links a listen event to the events that follow it.
 */
package com.home.udianshijia.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.home.udianshijia.ui.bean.DownLoadBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jaygoo.library.m3u8downloader.M3U8DownloaderPro;
import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.OnTaskDownloadListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.control.DownloadPresenter;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;
import jaygoo.library.m3u8downloader.server.DownLoadTaskEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getSimpleName();

    /**
     * Keyed by the "title@episode" task name built in the "start_url" branch. Entries are added on
     * listen and are not removed by any handler here.
     */
    Map<String,DownloadNotification> downloadNotificationHashMap = new HashMap<>();
    /** The notification last passed to startForeground. */
    private DownloadNotification mForegroundNotification;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.eTag(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.eTag(TAG, "onCreate");
        // Registration happens before the re-queue below, so events from resumed tasks find this
        // subscriber.
        EventBus.getDefault().register(this);
        DownloadPresenter.updatePauseState();
        startPauseDownloadTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadTaskEvent event) {
        switch (event.getType()) {
            case "start_url":
                DownLoadBean downLoadBean = (DownLoadBean) event.getMessage();
                int channelId = downLoadBean.getChannelId();
                String urlStr = downLoadBean.getChannelEpisode().getPlayUrl();
                String channelTitle = downLoadBean.getTitle();
                // This name is both the map key and the string DownloadNotification splits on "@"
                // to build its title.
                String title = downLoadBean.getTitle()+"@"+downLoadBean.getChannelEpisode().getTitle();
                String image = downLoadBean.getImageUrl();
                int channelType = downLoadBean.getChannelEpisode().getChannelType();
                int sort = downLoadBean.getChannelEpisode().getSort();

                //下载任务
                DownloadPresenter.addM3u8Task(this, channelId, urlStr, title, image,channelType,sort, mOnTaskDownloadListener);
                LogUtils.eTag(TAG, "START_URL--url: " + urlStr + "  channel-title:  " + channelTitle+"  title:  "+ downLoadBean.getChannelEpisode().getTitle());

                break;
            case "download_listen":
                M3U8Task taskListen = (M3U8Task) event.getMessage();

                DownloadNotification downloadNotification = new DownloadNotification();
                downloadNotification.initNotification(this,taskListen.getName(),taskListen.getChannelType(),taskListen.getChannelId(),taskListen.getSort());
                // Each listen event moves the foreground state to the newest task's notification.
                // mForegroundNotification records which one, so pause or error can tell whether to
                // leave the foreground.
                startForeground(downloadNotification.getNotifiyId(), downloadNotification.getNotification());
                mForegroundNotification = downloadNotification;
                // A second listen for the same name replaces the earlier notification, which then
                // gets no more updates from these handlers.
                downloadNotificationHashMap.put(taskListen.getName(),downloadNotification);

                break;
            case "download_progress":
                M3U8Task taskProgress = (M3U8Task) event.getMessage();
                // Progress for a name with no earlier listen event is ignored.
                DownloadNotification notificationProgress = downloadNotificationHashMap.get(taskProgress.getName());
                if(notificationProgress != null){
                    notificationProgress.onUpdateProgress(taskProgress.getName(),(int) taskProgress.getProgress(),taskProgress.getChannelType());
                }
                break;
            case "download_success":
                M3U8Task taskSec = (M3U8Task) event.getMessage();
                DownloadNotification notification = downloadNotificationHashMap.get(taskSec.getName());
                if (notification != null) {
                    // Success updates the notification but does not call stopForeground, so the
                    // service stays in the foreground.
                    notification.onFinished(taskSec.getName(),(int) taskSec.getProgress(), taskSec.getChannelType());
                }
                break;
            // Pause and error both remove the notification, the foreground one with the service's
            // foreground state. A later progress event for the same name posts it again under the
            // same id; a resumed task starts the foreground again.
            case "download_pause":
            case "download_error":
                M3U8Task taskErr = (M3U8Task) event.getMessage();
                DownloadNotification notificationEr = downloadNotificationHashMap.get(taskErr.getName());
                if(notificationEr != null){
                    // Only the notification last passed to startForeground ends the foreground
                    // state; stopForeground(true) removes that notification too, and cancel then
                    // acts on an id already removed.
                    if (notificationEr == mForegroundNotification) {
                        stopForeground(true);
                    }
                    notificationEr.cancel();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Resumes every task in the downloading table, one every 200 ms on the UI thread. For example,
     * three rows start at 200, 400 and 600 ms. The counter in the array gives the same value as i
     * + 1.
     */
    private void startPauseDownloadTask() {
        List<M3u8DownloadingInfo> list = M3U8dbManager.getInstance(M3U8Library.getContext())
                .downingDao().getAll();
        // A null or empty table schedules nothing.
        if (list != null && list.size() != 0) {
            final int[] index = {1};
            for (int i = 0; i < list.size(); i++) {
                M3u8DownloadingInfo info = list.get(i);
                ViewUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the "start_url" path, no listener is passed, so these tasks
                        // report only through the events handled above.
                        M3U8DownloaderPro.getInstance().download(info.getChannelId(),info.getTaskData(), info.getTaskName(),info.getTaskPoster(),info.getChannelType(),info.getSort(), null);
                    }
                }, 200 * index[0]);
                index[0]++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.eTag(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is used only as a started service.
        return null;
    }

    /**
     * Every callback is empty; all notification changes in this class come from the EventBus
     * handler instead.
     */
    private OnTaskDownloadListener mOnTaskDownloadListener = new OnTaskDownloadListener() {
        @Override
        public void onStart(M3U8Task task) {

        }

        @Override
        public void onListen(M3U8Task task) {

        }


        @Override
        public void onProgress(M3U8Task task) {

        }

        @Override
        public void onPause(M3U8Task task) {

        }

        @Override
        public void onSuccess(M3U8Task task) {

        }

        @Override
        public void onDownloading(M3U8Task task, long totalFileSize, long itemFileSize, int totalTs, int curTs, String url) {

        }

        @Override
        public void onError(M3U8Task task, Throwable errorMsg) {

        }

        @Override
        public void onStartDownload(M3U8Task task, int totalTs, int curTs) {

        }
    };
}
