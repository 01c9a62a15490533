/*
 * Runs a keyword search on every loaded source at once and streams the merged results to a
 * callback. Each source's coroutine adds its hits to the shared allComics list, raises the shared
 * page maximum, updates the empty or failed counters, and emits into resultFlow. A second
 * coroutine collects that flow and passes successes to the callback on the main thread. It holds
 * back errors until every source is accounted for. The caller supplies the list, counters and
 * flow, so any values already in them carry into these counts.
 */
package com.home.udianshijia.utils

import com.blankj.utilcode.util.LogUtils
import com.home.udianshijia.net.bean.Result
import com.bramenia.eprendre.base.utils.ComicInfo
import com.bramenia.tvcat.net.inter.IGetComicSearchResultCallback
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

class SourceSearchTask(
    private val keywords: String,
    private val pageNumber: Int,
    private val allComics: MutableList<ComicInfo>,
    private val totalPages: Ref.IntRef,
    private val emptyCount: Ref.IntRef,
    private val resultFlow: MutableSharedFlow<Result<Pair<List<ComicInfo>, Int>>>,
    private val failedCount: Ref.IntRef,
    private val callback: IGetComicSearchResultCallback
) {
    // Starts one search per source and a collector in the given scope, then returns without waiting
    fun run(scope: CoroutineScope): Unit = with(scope) {
        UComicJarLoader.mSources.forEach { source ->
            async {
                try {
                    val comicPage = source.search(keywords, pageNumber)
                    // Results accumulate across sources, so each later success carries the hits of
                    // every source that finished before it.
                    allComics.addAll(comicPage.list)
                    // Keeps the largest page count any source reported. For example, sources
                    // reporting 3 and 7 pages leave 7.
                    totalPages.element = max(totalPages.element, comicPage.totalPage)
                    if (comicPage.list.isEmpty()) {
                        emptyCount.element++
                    }
                    // The pair holds the shared list itself, not just this source's page.
                    val result = Result<Pair<List<ComicInfo>, Int>>().success(
                        Pair(
                            allComics,
                            totalPages.element
                        )
                    )
                    // A source with hits always emits; an empty source emits only when every
                    // source came back empty or failed, so one empty source pushes no update.
                    if (comicPage.list.isNotEmpty()) {
                        resultFlow.emit(result)
                    } else if (emptyCount.element + failedCount.element == UComicJarLoader.mSources.size) {
                        resultFlow.emit(result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtils.eTag(
                        "UComicJarLoader",
                        "Error searching source: ${source.name} - ${e.message}"
                    )
                    // Counted before emitting, so the collector's all-done check sees this
                    // failure.
                    failedCount.element++
                    val errorResult =
                        Result<Pair<List<ComicInfo>, Int>>().fail("Error searching source: ${e.message}")
                    // Every failure is emitted. The collector decides whether it reaches the
                    // callback.
                    resultFlow.emit(errorResult)
                }
            }
        }

        // Errors are only reported once every source has failed or come back empty
        launch {
            // Collecting a shared flow never completes on its own, so this coroutine runs until
            // the scope is cancelled.
            resultFlow.collect { result ->
                if (result.code == 200) {
                    // Rebuilds the success result so that null data becomes an empty list with
                    // zero pages.
                    val finalResult =
                        Result<Pair<List<ComicInfo>, Int>>().success(
                            Pair(
                                result.data?.first ?: emptyList(),
                                result.data?.second ?: 0
                            )
                        )
                    withContext(Dispatchers.Main) {
                        callback.onResult(finalResult)
                    }
                } else {
                    // With 4 sources, say 2 empty and 2 failed, the sum reaches 4 and this error
                    // is delivered. An error arriving while the sum is still below 4 is dropped.
                    if (failedCount.element + emptyCount.element == UComicJarLoader.mSources.size) {
                        withContext(Dispatchers.Main) {
                            callback.onResult(result)
                        }
                    }
                }
            }
        }
    }
}
