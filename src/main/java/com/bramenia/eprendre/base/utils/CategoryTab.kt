package com.bramenia.eprendre.base.utils

/**
 * A comic home tab: its title and the source URL its page loads.
 */
data class CategoryTab(
    var title: String = "",
    var url: String = ""
)
