package com.bramenia.tvcat.net.inter;

import com.home.udianshijia.net.bean.Result;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.List;

/**
 * Receives the recommended comics of the current source.
 */
public interface IGetComicRecommendListCallback {
    void onResult(Result<List<ComicInfo>> result);
}
