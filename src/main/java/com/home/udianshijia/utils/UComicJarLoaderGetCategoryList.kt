/*
 * Fetches one page of a category listing from the current UComic source and passes a success or
 * failure Result to the callback on the main dispatcher. Fetch errors are retried after a
 * one-second pause. A missing source is reported at once.
 */
package com.home.udianshijia.utils

import com.home.udianshijia.net.bean.Result
import com.bramenia.eprendre.base.utils.ComicPage
import com.bramenia.tvcat.net.inter.IGeComicCategoryListCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Getting category list with retry logic
 */
private suspend fun getCategoryList(url: String, page: Int, callback: IGeComicCategoryListCallback) {
    val maxRetries = 3
    var retryCount = 0

    // Allows at most four attempts: the first try plus three retries, because the catch block
    // increments retryCount before this check.
    while (retryCount <= maxRetries) {
        try {
            val source = UComicJarLoader.getCurrentSource()
            // A null source gives a failure Result right away, with no retry.
            if (source == null) {
                val result = Result<ComicPage>().fail("Current UComic source is null")
                withContext(Dispatchers.Main) {
                    callback.onResult(result)
                }
                return
            }

            val comicPage = source.getCategoryList(url, page)
            val result = Result<ComicPage>().success(comicPage)
            withContext(Dispatchers.Main) {
                callback.onResult(result)
            }
            return
        } catch (e: Exception) {
            retryCount++
            if (retryCount > maxRetries) {
                e.printStackTrace()
                val result = Result<ComicPage>().fail("Failed after $maxRetries retries: ${e.message}")
                withContext(Dispatchers.Main) {
                    callback.onResult(result)
                }
                return
            }
            delay(1000) // Wait 1 second before retrying
        }
    }
}
