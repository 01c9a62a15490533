/*
 * Carries a list of ComicInfo items with page numbers and URLs; the defaults describe an empty
 * page 1 of 1.
 */
package com.bramenia.eprendre.base.utils

data class ComicPage(
    var list:List<ComicInfo> = listOf(),
    var currentPage:Int = 1,
    var totalPage:Int = 1,
    var currentUrl:String = "",
    var nextUrl:String = "",
    var size:Int = 0
)
