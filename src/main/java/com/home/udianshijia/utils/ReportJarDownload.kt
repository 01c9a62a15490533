/*
 * Two helpers turn a jar download's outcome into one callback call: failure with the length, or
 * success.
 */
package com.home.udianshijia.utils

import com.bramenia.tvcat.net.inter.IJarDownloadCallback

internal fun reportEmptyContent(callback: IJarDownloadCallback, expectedLength: Int) {
    callback.onFailure("Invalid content length: $expectedLength")
}

internal fun reportSuccess(callback: IJarDownloadCallback) {
    callback.onSuccess()
}
