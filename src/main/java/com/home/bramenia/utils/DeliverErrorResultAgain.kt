package com.home.bramenia.utils

import com.home.bramenia.net.bean.Result
import com.bramenia.eprendre.base.utils.ComicPage
import com.bramenia.tvcat.net.inter.IGeComicCategoryListCallback

internal fun deliverErrorResultAgain(
    callback: IGeComicCategoryListCallback,
    errorResult: Result<ComicPage>
) {
    callback.onResult(errorResult)
}
