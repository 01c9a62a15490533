// Stand-in for the m3u8 downloader's task listener (not served): called from the download threads.
package jaygoo.library.m3u8downloader;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

public interface OnTaskDownloadListener {
    void onStart(M3U8Task task);

    void onListen(M3U8Task task);

    void onStartDownload(M3U8Task task, int totalTs, int curTs);

    void onDownloading(M3U8Task task, long totalFileSize, long itemFileSize, int totalTs, int curTs, String url);

    void onProgress(M3U8Task task);

    void onSuccess(M3U8Task task);

    void onPause(M3U8Task task);

    void onError(M3U8Task task, Throwable errorMsg);
}
