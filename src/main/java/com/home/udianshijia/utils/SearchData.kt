package com.home.udianshijia.utils

import com.bramenia.eprendre.base.utils.ComicInfo

/**
 * The payload of a comic search result, as IGetComicSearchResultCallback carries it (the same
 * Pair that SearchAllSources and SourceSearchTask deliver): the comics found so far and the
 * number of sources that have answered. Progress (percent done) is not carried; no reader uses it.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SearchData(Results: List<ComicInfo>, Count: Int, Progress: Int): Pair<List<ComicInfo>, Int> =
    Pair(Results, Count)
