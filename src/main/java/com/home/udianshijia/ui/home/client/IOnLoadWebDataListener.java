/*
 * Receives what MiddlewareWebViewClient reports: a found m3u8 URL, a finished page, or a timeout
 * with its model.
 */
package com.home.udianshijia.ui.home.client;

public interface IOnLoadWebDataListener {
    void onM3u8(String m3u8);
    void onPageFinished();
    void onTimeOutLoad(int model);
}
