/*
 * Searches every loaded source at once for one keyword and page, and hands merged results to a
 * callback. Each source runs in its own async coroutine that adds its items and counts to shared
 * Ref holders and emits a Result into resultFlow. A separately launched coroutine collects that
 * flow, can merge titles, and forwards results. Empty pages and failures reach the callback only
 * once the empty and failed counts add up to the number of sources.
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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 并发搜索所有源
 */
suspend fun CoroutineScope.searchAllSources(
    keywords: String,
    page: Int,
    allComics: MutableList<ComicInfo>,
    totalPages: Ref.IntRef,
    emptyCount: Ref.IntRef,
    resultFlow: MutableSharedFlow<Result<Pair<List<ComicInfo>, Int>>>,
    failedCount: Ref.IntRef,
    isMerge: Boolean,
    callback: IGetComicSearchResultCallback
) {
    UComicJarLoader.mSources.forEach { source ->
        async {
            try {
                val comicPage =  source.search(keywords,page)
                // allComics accumulates across sources, so each emitted result carries every
                // item gathered so far, not just this source's page.
                allComics.addAll(comicPage.list)
                // The largest page count wins. Sources reporting 3 and 5 give 5.
                totalPages.element = max(totalPages.element, comicPage.totalPage)
                // Empty pages count toward the check below: with three sources, two empty and one
                // failed give 3, which lets the result through.
                if (comicPage.list.isEmpty()) emptyCount.element++

                val result = Result<Pair<List<ComicInfo>, Int>>().success(Pair(allComics, totalPages.element)  )
                // Non-empty pages are emitted at once, while an empty page is emitted only when it
                // completes the count, so the collector still gets a result when nothing was
                // found.
                if (comicPage.list.isNotEmpty()) {
                    resultFlow.emit(result)
                } else if (emptyCount.element + failedCount.element == UComicJarLoader.mSources.size) {
                    resultFlow.emit(result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.eTag("UComicJarLoader", "Error searching source: ${source.name} - ${e.message}")
                // The failure is counted before emitting so that the collector's count check can
                // include it.
                failedCount.element++
                val result =  Result<Pair<List<ComicInfo>, Int>>().fail("Error searching source: ${e.message}")
                resultFlow.emit(result)
            }
        }
    }

    // 启动一个协程，处理 resultFlow 中的数据
    launch {
        resultFlow.collect { result ->
            if (result.code == 200) {
                val list = result.data?.first ?: listOf()
                // A missing count stays null here and becomes 0 when passed to the callback.
                val totalPages = result.data?.second
                // 根据 isMerge 来决定是否去重
                val distinctList = if (isMerge) {
                    // Titles that differ only in spaces merge, keeping the first. "One Piece" and
                    // "OnePiece" become one entry.
                    list.groupBy { it.title.replace(" ", "") }.map { it.value.first() }
                } else {
                    list
                }

                // The callback always runs on the main thread.
                withContext(Dispatchers.Main) {
                    callback.onResult(Result<Pair<List<ComicInfo>, Int>>().success(Pair(distinctList, totalPages ?: 0)))
                }

            } else if (failedCount.element + emptyCount.element == UComicJarLoader.mSources.size) {
                withContext(Dispatchers.Main) {
                    callback.onResult(result)
                }
            }
        }
    }
}
