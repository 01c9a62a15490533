/*
 * Holds one page of a JSON video response that Gson fills through the @SerializedName keys;
 * pagecount maps to pageCount, and limit is read as a string.
 */
package com.bramenia.eprendre.base.utils

import com.google.gson.annotations.SerializedName

data class MacVodData(
    @SerializedName("code")
    var code: Int? = null,
    @SerializedName("msg")
    var msg: String? = null,
    @SerializedName("page")
    var page: Int? = null,
    @SerializedName("pagecount")
    var pageCount: Int? = null,
    @SerializedName("limit")
    var limit: String? = null,
    @SerializedName("total")
    var total: Int? = null,
    @SerializedName("list")
    var list: List<MacChannel>? = listOf(),
)
