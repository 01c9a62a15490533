package com.home.bramenia.utils

import com.home.bramenia.net.bean.Result
import com.bramenia.eprendre.base.utils.ComicPage
import com.bramenia.tvcat.net.inter.IGeComicCategoryListCallback

internal fun deliverResult(
    callback: IGeComicCategoryListCallback,
    result: Result<ComicPage>
) {
    callback.onResult(result)
}
