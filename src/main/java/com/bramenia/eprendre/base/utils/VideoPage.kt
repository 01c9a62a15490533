/*
 * The defaults describe one empty first page: page 1 of 1, with no URLs and a size of 0.
 */
package com.bramenia.eprendre.base.utils

data class VideoPage(
    var list: List<Channel> = emptyList(),
    var currentPage: Int = 1,              // 当前第几页 默认 1
    var totalPage: Int = 1,                // 总页数
    var currentUrl: String = "",           // 当前页Url
    var nextUrl: String = "",              // 下一页的url
    var size: Int = 0,                     //显示数据的条数
)
