// Stand-in for the m3u8 downloader's "downloading" row (not served): a task not finished yet. getTaskData() gives
// the task (its url is the key the downloader takes); the checked flag is for the app's edit mode only.
package jaygoo.library.m3u8downloader.db.table;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

public class M3u8DownloadingInfo {
    private final int id;
    private final String taskId;
    private final String taskData;
    private final String taskName;
    private final String taskPoster;
    private int taskState;
    private final int taskSize;
    private final long fileSize;
    private final int channelType;
    private final int sort;
    private final int channelId;
    private boolean checked;

    public M3u8DownloadingInfo(int id, String taskId, String taskData, String taskName, String taskPoster, int taskState,
                               int taskSize, long fileSize, int channelType, int sort, int channelId) {
        this.id = id;
        this.taskId = taskId;
        this.taskData = taskData;
        this.taskName = taskName;
        this.taskPoster = taskPoster;
        this.taskState = taskState;
        this.taskSize = taskSize;
        this.fileSize = fileSize;
        this.channelType = channelType;
        this.sort = sort;
        this.channelId = channelId;
    }

    public int getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public M3U8Task getTaskData() {
        M3U8Task task = new M3U8Task(taskData, taskName, taskPoster, channelId, channelType, sort, taskState);
        task.setProgress(taskSize);
        return task;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskPoster() {
        return taskPoster;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    /** Percent downloaded. */
    public int getTaskSize() {
        return taskSize;
    }

    /** Bytes downloaded. */
    public long getFileSize() {
        return fileSize;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getSort() {
        return sort;
    }

    public int getChannelId() {
        return channelId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isInitialTask() {
        return taskState == M3U8Task.DEFAULT;
    }

    public boolean isRunningTask() {
        return taskState == M3U8Task.PREPARE || taskState == M3U8Task.DOWNLOADING;
    }

    public boolean isInterruptTask() {
        return taskState == M3U8Task.PAUSE || taskState == M3U8Task.ERROR || taskState == M3U8Task.ENOSPC;
    }

    public boolean isPendingTask() {
        return taskState == M3U8Task.PENDING;
    }
}
