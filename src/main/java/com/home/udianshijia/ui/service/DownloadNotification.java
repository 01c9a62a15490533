/*
 * Builds and updates one download progress notification per instance on a low-importance
 * "download" channel. initNotification must run first: it sets the id, creates the channel on
 * Android O and later, builds a title from the "@"-separated task name, and posts the first
 * notification. It also keeps the builder and manager for later calls. onUpdateProgress and
 * onFinished rewrite the text and progress bar on that builder and post again under the same id,
 * and cancel removes the notification. The id and the first built notification are exposed so a
 * service can use them for its foreground state.
 */
package com.home.udianshijia.ui.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.LogUtils;
import com.home.udianshijia.MainActivity;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.R;

public class DownloadNotification extends  BaseNotification{

    private NotificationCompat.Builder mBuilder;
    private NotificationManager mManager;
    /**
     * Stays 1 until initNotification replaces it.
     */
    private int mNotifiyId = 1;
    private Notification mNotification;
    private static final String CHANNEL_ID = "download";
    private static final String CHANNEL_NAME = "正在下载";


    public void initNotification(Context context , String contentTitle, int channelType,int parentId, int sort) {
        LogUtils.eTag("XDD", "initNotification:  "+parentId+"  "+sort);
        // The id is the sum of parentId and sort, e.g. parentId 100 and sort 3 give 103; pairs
        // with the same sum, such as 101 and 2, share one notification slot.
        mNotifiyId = parentId+sort;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context,CHANNEL_ID,CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        }

        // The name is expected as "title@episode"; the TV and variety branches read index 1, so a
        // name without "@" throws ArrayIndexOutOfBoundsException there.
        String[] splitStr = contentTitle.split("@");
        String title;
        if (channelType == ChannelEnums.TV.type()) {
            // For example "Show@5" with the TV type gives "Show 第5集".
            title = splitStr[0] + " 第"+splitStr[1]+"集";
        } else if (channelType == ChannelEnums.VARIETY.type()){
            title = splitStr[0] + " " + splitStr[1]+"期";
        } else {
            title = splitStr[0];
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("download_ui","download_ui");
        // NEW_TASK with CLEAR_TASK clears any existing task and starts MainActivity fresh, with
        // the "download_ui" extra marking where it came from.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every instance share one PendingIntent
        // whose extras are replaced. FLAG_IMMUTABLE is required when targeting Android 12 or
        // later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT);

        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // The notification is silent, alerts only once, and is hidden on the lock screen, so
        // repeated progress posts make no sound. The bar starts at 0 of 100.
        mBuilder.setContentTitle("正在下载")
                .setContentText(title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setProgress(100, 0, false)
                .setContentIntent(pendingIntent)
                .setOnlyAlertOnce(true)
                .setSilent(true)
                .setPriority(Notification.PRIORITY_LOW).setVisibility(Notification.VISIBILITY_SECRET)
                .build();

        // mNotification is set only here and keeps the initial state; later updates post new
        // builds without changing it.
        mNotification = mBuilder.build();
        mManager.notify(mNotifiyId, mNotification);
    }

    /**
     * Does nothing until initNotification has set the manager and builder.
     */
    public void sendNotify() {
        if (mManager != null && mBuilder != null) {
            mManager.notify(mNotifiyId, mBuilder.build());
        }
    }

    /**
     * progress is read against the fixed maximum of 100. For example "Show@5" as TV at 42 gives
     * "Show 第5集(42%)", and the plain branch gives "Show (42%)".
     */
    public void onUpdateProgress(String taskName, int progress, int channelType) {
        if (mBuilder != null) {
            String[] splitStr = taskName.split("@");
            String title;
            if (channelType == ChannelEnums.TV.type()) {
                title = splitStr[0] + " 第"+splitStr[1]+"集"+"("+progress+"%"+")";
            } else if (channelType == ChannelEnums.VARIETY.type()){
                title = splitStr[0] + " " + splitStr[1]+"期"+"("+progress+"%"+")";
            } else {
                title = splitStr[0]+" "+"(" + progress+"%" + ")";
            }

            mBuilder.setProgress(100, progress, false).setContentText(title);
            sendNotify();
        }
    }

    /**
     * 下载完成
     */
    public void onFinished(String taskName, int progress, int channelType) {
        if (mBuilder != null) {
            String[] splitStr = taskName.split("@");
            String title;
            if (channelType == ChannelEnums.TV.type()) {
                title = splitStr[0] + " 第"+splitStr[1]+"集"+"("+progress+"%"+")";
            } else if (channelType == ChannelEnums.VARIETY.type()){
                title = splitStr[0] + " " + splitStr[1]+"期"+"("+progress+"%"+")";
            } else {
                title = splitStr[0]+" "+"("+progress+"%"+")";
            }

            // On finish, the notification becomes visible on the lock screen and auto-cancel is
            // turned on, so tapping it dismisses it.
            mBuilder.setProgress(100, progress, false).setContentText(title).setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setAutoCancel(true);
            sendNotify();
        }
    }

    /**
     * 关闭
     */
    public void cancel() {
        // Removes the notification with the same id that every post used.
        if (mManager != null) {
            mManager.cancel(mNotifiyId);
        }
    }

    @Override
    public int getNotifiyId() {
        return mNotifiyId;
    }

    @Override
    public Notification getNotification() {
        return mNotification;
    }

    /**
     * NotificationChannel exists only on API 26 and later. Creating a channel whose id already
     * exists does not change its importance.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context,String channId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

}
