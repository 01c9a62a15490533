package com.bramenia.eprendre.base.utils

/**
 * A video channel as a source describes it.
 */
data class Channel(
    var title: String = "",
    var year: String = "",
    var vodClass: String = "",
    var director: String = "",
    var mainCharactor: String = "",
    var description: String = ""
)
