// Stand-in for the m3u8 downloader's EventBus event (not served): the downloader posts "download_listen",
// "download_start", "download_progress", "download_success", "download_pause" and "download_error" with the M3U8Task
// as message; the app posts its own types with it too.
package jaygoo.library.m3u8downloader.server;

public class DownLoadTaskEvent {
    private final String type;
    private final Object message;

    public DownLoadTaskEvent(String type) {
        this(type, null);
    }

    public DownLoadTaskEvent(String type, Object message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public Object getMessage() {
        return message;
    }
}
