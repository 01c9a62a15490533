/*
 * Book metadata together with its episode list.
 */
package com.bramenia.eprendre.base.utils

data class BookDetail(
    val playList: List<Episode>,
    val intro: String? = "",
    val artist: String = "",
    val author: String = "",
    val episodesCount: Int = 0,
    val coverUrl: String = ""
) {
    /**
     * Declared in the body, so it is always empty and is left out of equals, hashCode and
     * toString.
     */
    val title: String = ""

}
