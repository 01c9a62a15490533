// Stand-in for the m3u8 downloader's "done" row (not served): a finished download with its size and the position
// watched so far. getTaskData() gives the task, whose url finds the local playlist.
package jaygoo.library.m3u8downloader.db.table;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

public class M3u8DoneInfo {
    private final int id;
    private final String taskId;
    private final String taskData;
    private final String taskName;
    private final String taskPoster;
    private final long fileSize;
    private final int channelType;
    private final long watchPosition;
    private final long watchDuration;
    private final int sort;
    private final int channelId;

    public M3u8DoneInfo(int id, String taskId, String taskData, String taskName, String taskPoster, long fileSize,
                        int channelType, long watchPosition, long watchDuration, int sort, int channelId) {
        this.id = id;
        this.taskId = taskId;
        this.taskData = taskData;
        this.taskName = taskName;
        this.taskPoster = taskPoster;
        this.fileSize = fileSize;
        this.channelType = channelType;
        this.watchPosition = watchPosition;
        this.watchDuration = watchDuration;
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
        M3U8Task task = new M3U8Task(taskData, taskName, taskPoster, channelId, channelType, sort, M3U8Task.SUCCESS);
        task.setProgress(100);
        return task;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskPoster() {
        return taskPoster;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getChannelType() {
        return channelType;
    }

    public long getWatchPosition() {
        return watchPosition;
    }

    public long getWatchDuration() {
        return watchDuration;
    }

    public int getSort() {
        return sort;
    }

    public int getChannelId() {
        return channelId;
    }
}
