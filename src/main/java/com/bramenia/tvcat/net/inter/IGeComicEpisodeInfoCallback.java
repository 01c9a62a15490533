package com.bramenia.tvcat.net.inter;

import com.home.udianshijia.net.bean.Result;
import com.bramenia.eprendre.base.utils.ComicInfo;

/**
 * Receives an episode's data (its pictures) from the current source.
 */
public interface IGeComicEpisodeInfoCallback {
    void onResult(Result<ComicInfo> result);
}
