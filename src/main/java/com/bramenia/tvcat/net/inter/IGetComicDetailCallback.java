package com.bramenia.tvcat.net.inter;

import com.home.udianshijia.net.bean.Result;
import com.bramenia.eprendre.base.utils.ComicInfo;

/**
 * Receives a comic's detail from the current source.
 */
public interface IGetComicDetailCallback {
    void onResult(Result<ComicInfo> result);
}
