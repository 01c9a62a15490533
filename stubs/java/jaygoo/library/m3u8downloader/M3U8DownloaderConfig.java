// Stand-in for the m3u8 downloader's settings (not served): how many tasks download at once; the rest wait.
package jaygoo.library.m3u8downloader;

public class M3U8DownloaderConfig {
    private static final int DOWNLOAD_COUNT = 3;

    public static int getDownloadCount() {
        return DOWNLOAD_COUNT;
    }
}
