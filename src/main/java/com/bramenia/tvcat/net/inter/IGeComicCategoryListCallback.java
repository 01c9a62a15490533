package com.bramenia.tvcat.net.inter;

import com.home.udianshijia.net.bean.Result;
import com.bramenia.eprendre.base.utils.ComicPage;

/**
 * Receives one page of a comic category list from the current source.
 */
public interface IGeComicCategoryListCallback {
    void onResult(Result<ComicPage> result);
}
