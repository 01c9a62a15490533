package com.bramenia.tvcat.net.inter;

import com.home.udianshijia.net.bean.Result;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.List;

import kotlin.Pair;

/**
 * Receives search results: the comics found and a count (see SearchData).
 */
public interface IGetComicSearchResultCallback {
    void onResult(Result<Pair<List<ComicInfo>, Integer>> result);
}
