/*
 * Mutable, nullable group of channel streams with a title and a sort value.
 */
package com.bramenia.eprendre.base.utils

data class ChannelStreamTitle(
    var title: String? = null,
    var sort: Int? = 0,
    var streams: List<Channel>? = emptyList()
)
