package com.bramenia.tvcat.net.inter;

/**
 * Told whether the comic plug-in jar was downloaded.
 */
public interface IJarDownloadCallback {
    void onSuccess();

    void onFailure(String msg);
}
