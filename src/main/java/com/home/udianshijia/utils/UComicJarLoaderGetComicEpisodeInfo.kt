/*
 * Loads the detail of one comic from the current UComic source in a single attempt. It then passes
 * a success or failure Result to the callback on the main dispatcher.
 */
package com.home.udianshijia.utils

import com.home.udianshijia.net.bean.Result
import com.bramenia.eprendre.base.utils.ComicInfo
import com.bramenia.tvcat.net.inter.IGeComicEpisodeInfoCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Getting comic episode info (detail)
 */
private suspend fun getComicEpisodeInfo(url: String, callback: IGeComicEpisodeInfoCallback) {
    try {
        val source = UComicJarLoader.getCurrentSource()
        if (source == null) {
            val result = Result<ComicInfo>().fail("Current UComic source is null")
            withContext(Dispatchers.Main) {
                callback.onResult(result)
            }
            return
        }

        val comicInfo = source.getComicEpisodeInfo(url)
        val result = Result<ComicInfo>().success(comicInfo)
        withContext(Dispatchers.Main) {
            callback.onResult(result)
        }
    } catch (e: Exception) {
        // Any exception raised while loading becomes a failure Result carrying its message. Unlike
        // the category list fetch, this one is not retried.
        e.printStackTrace()
        val result = Result<ComicInfo>().fail("Error: ${e.message}")
        withContext(Dispatchers.Main) {
            callback.onResult(result)
        }
    }
}
