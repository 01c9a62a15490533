/*
 * Channel kinds, each carrying a type code, a display label and a separate typeId.
 */
package com.bramenia.eprendre.base.utils

enum class ChannelEnums(val type: Int, val des: String, val typeId: Int) {
    /**
     * ALL and RECOMMEND share type and typeId -1, so neither numeric code tells them apart.
     */
    ALL(-1, "全部", -1),
    RECOMMEND(-1, "推荐", -1),
    TV(0, "电视剧", 2),
    MOVIE(1, "电影", 1),
    VARIETY(2, "综艺", 3),
    CARTOON(3, "动漫", 4),
    SHORTPLAY(4, "短剧", 38),
    DOCUMENTARY(5, "纪录片", 30),
    SPORTS(8, "体育", -1),
    KOREAN(10, "韩剧", 15),
    AMERICAN(11, "美剧", 16),
    THAILAND(12, "泰剧", 17);
}
