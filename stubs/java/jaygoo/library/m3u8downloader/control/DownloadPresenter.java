// Stand-in for the m3u8 downloader's app-facing helpers (not served): add a task, find a task's url by its id, mark
// tasks a dead process left running as paused, and keep the watched position of a finished download.
package jaygoo.library.m3u8downloader.control;

import android.content.Context;

import jaygoo.library.m3u8downloader.M3U8Downloader;
import jaygoo.library.m3u8downloader.M3U8DownloaderPro;
import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.OnTaskDownloadListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

public class DownloadPresenter {

    private static M3U8dbManager db() {
        return M3U8dbManager.getInstance(M3U8Library.getContext());
    }

    public static void updatePauseState() {
        db().downingDao().pauseUnfinished();
    }

    /** Adds the task to the downloading table and starts it, or queues it when enough tasks run already. */
    public static void addM3u8Task(Context context, int channelId, String url, String title, String image, int channelType,
                                   int sort, OnTaskDownloadListener listener) {
        M3U8DownloaderPro.getInstance().download(channelId, url, title, image, channelType, sort, listener);
    }

    /** The url (the downloader's key) of a downloading task; null when there is no such task. */
    public static String getTaskById(String taskId) {
        M3u8DownloadingInfo row = db().downingDao().get(taskId);
        return row == null ? null : row.getTaskData().getUrl();
    }

    public static void updateDoneWatch(M3U8Task task, long position, long duration) {
        db().doneDao().updateWatch(M3U8Downloader.getTaskId(task.getUrl()), position, duration);
    }
}
