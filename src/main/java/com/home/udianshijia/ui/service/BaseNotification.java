/*
 * Declares the operations a download notification provides; in DownloadNotification,
 * initNotification sets the id and builder that the other methods then use to post or cancel.
 */
package com.home.udianshijia.ui.service;

import android.app.Notification;
import android.content.Context;

/**
 * Lifecycle of one download's notification: init, progress updates, finish, cancel.
 */
public abstract class BaseNotification {

    /**
     * DownloadNotification uses parentId plus sort as the notification id.
     */
    public abstract void initNotification(Context context , String contentTitle, int channelType,int parentId, int sort);

    public abstract void sendNotify();

    public abstract void onUpdateProgress(String taskName, int progress, int channelType);

    public abstract void onFinished(String taskName, int progress, int channelType);

    public abstract void cancel();

    public abstract int getNotifiyId();

    /**
     * DownloadService passes this to startForeground.
     */
    public abstract Notification getNotification();
}
