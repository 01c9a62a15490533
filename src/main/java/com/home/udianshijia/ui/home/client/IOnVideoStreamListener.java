/*
 * Declares one callback, onEpisode, which passes an episode position as an int.
 */
package com.home.udianshijia.ui.home.client;

public interface IOnVideoStreamListener {
    void onEpisode(int position);
}
