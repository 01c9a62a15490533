// Stand-in for the m3u8 downloader's delete listener (not served): onStart() first, onStart(task) per task, then
// onSuccess() from a worker thread (onFail() when there was nothing to delete).
package jaygoo.library.m3u8downloader;

import jaygoo.library.m3u8downloader.bean.M3U8Task;

public interface OnDeleteTaskListener {
    void onStart();

    void onStart(M3U8Task task);

    void onSuccess();

    void onFail();

    void onError(M3U8Task task, Throwable errorMsg);
}
