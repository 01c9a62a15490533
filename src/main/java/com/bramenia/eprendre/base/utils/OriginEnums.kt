/*
 * Two kinds of source, each with an integer type and a label.
 */
package com.bramenia.eprendre.base.utils

enum class OriginEnums(
    val type: Int,
    val des: String
) {
    PARSE(0, "解析网站"),
    WEB(1, "资源网站")
}
