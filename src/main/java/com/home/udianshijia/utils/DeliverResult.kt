/*
 * Hands a comic page result to the category-list callback's onResult without inspecting or
 * changing it.
 */
package com.home.udianshijia.utils

import com.home.udianshijia.net.bean.Result
import com.bramenia.eprendre.base.utils.ComicPage
import com.bramenia.tvcat.net.inter.IGeComicCategoryListCallback

internal fun deliverResult(
    callback: IGeComicCategoryListCallback,
    result: Result<ComicPage>
) {
    callback.onResult(result)
}
