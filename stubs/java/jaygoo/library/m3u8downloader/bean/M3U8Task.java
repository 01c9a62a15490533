// Stand-in for the m3u8 downloader's task (not served): one playlist download, keyed by its url, with the app's
// channel fields, its state, progress (percent) and last segment speed.
package jaygoo.library.m3u8downloader.bean;

import java.util.Locale;

public class M3U8Task {
    public static final int PENDING = -1;
    public static final int DEFAULT = 0;
    public static final int PREPARE = 1;
    public static final int DOWNLOADING = 2;
    public static final int SUCCESS = 3;
    public static final int ERROR = 4;
    public static final int PAUSE = 5;
    public static final int ENOSPC = 6;

    private final String url;
    private final String name;
    private final String poster;
    private final int channelId;
    private final int channelType;
    private final int sort;
    private volatile int state;
    private volatile float progress;
    private volatile long speed;

    public M3U8Task(String url, String name, String poster, int channelId, int channelType, int sort, int state) {
        this.url = url;
        this.name = name;
        this.poster = poster;
        this.channelId = channelId;
        this.channelType = channelType;
        this.sort = sort;
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    /** "title@episode". */
    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** Bytes per second of the last segment. */
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getFormatSpeed() {
        if (speed >= 1024 * 1024) return String.format(Locale.ROOT, "%.1fMB/s", speed / (1024f * 1024f));
        if (speed >= 1024) return String.format(Locale.ROOT, "%.1fKB/s", speed / 1024f);
        return speed + "B/s";
    }
}
