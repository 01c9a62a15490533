package com.bramenia.eprendre.base.utils

/**
 * A row of a source's home page: its UIEnums type and its data (a title, or the JSON of its
 * comics).
 */
data class UIInfo(
    var type: Int = 0,
    var data: String = ""
)
