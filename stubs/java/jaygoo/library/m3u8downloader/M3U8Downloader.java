// Stand-in for the m3u8 downloader's file layout (not served): each task's segments and local playlist live in
// files/m3u8/<taskId>/, where taskId is the MD5 of the playlist url.
package jaygoo.library.m3u8downloader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

public class M3U8Downloader {
    static final String LOCAL_PLAYLIST = "local.m3u8";
    private static final M3U8Downloader INSTANCE = new M3U8Downloader();

    public static M3U8Downloader getInstance() {
        return INSTANCE;
    }

    /** The local playlist of a downloaded task: it names the segments next to it. */
    public String getM3U8Path(M3U8Task task) {
        return new File(getTaskDir(task.getUrl()), LOCAL_PLAYLIST).getPath();
    }

    static File getTaskDir(String url) {
        return new File(new File(M3U8Library.getContext().getFilesDir(), "m3u8"), getTaskId(url));
    }

    public static String getTaskId(String url) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
