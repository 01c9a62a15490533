/*
 * One page of book results, with paging counters and the current and next URLs.
 */
package com.bramenia.eprendre.base.utils

data class Category(
    val list: List<Book>,
    val currentPage: Int,
    val totalPage: Int,
    val currentUrl: String,
    val nextUrl: String
)
