package com.bramenia.eprendre.base.utils

/**
 * 漫画信息数据类，用于表示漫画的详细信息。
 * @property id 唯一 ID。
 * @property comicId 漫画 ID。
 * @property title 标题。
 * @property imageUrl 图片链接。
 * @property bannerImage 横幅图像链接。
 * @property description 描述。
 * @property focus 焦点词。
 * @property score 评分。
 * @property videoCount 视频数量。
 * @property latestOrder 最新顺序。
 * @property period 持续时间。
 * @property playUrl 播放链接。
 * @property remarks 备注。
 * @property sort 排序顺序。
 * @property author 作者。
 * @property vodClass 视频分类。
 * @property isPictures 是否是图片合集。
 * @property historyEpisode 历史集数，用于续播。
 * @property historyEpisodeIntro 历史集数名称，用于续播。
 * @property historyPosition 历史位置，用于续播。
 * @property historyDuration 历史时长，用于续播。
 * @property isFavior 是否点赞。
 * @property isChecked 是否勾选。
 * @property isVault 是否是收藏信息。
 * @property updateTime 更新时间。
 * @property comics 漫画链接列表。
 * @property episodes 剧集列表。
 */
data class ComicInfo(
    var id: Long = generateUniqueId(), // 唯一 ID
    var comicId: String = "", // ID，唯一标识
    var title: String = "", // 标题
    var imageUrl: String = "", // 图片链接
    var bannerImage: String = "", // 横幅图像链接
    var description: String = "", // 描述
    var focus: String = "", // 焦点词
    var score: Float = 0f, // 评分
    var videoCount: Int = 0, // 视频数量
    var latestOrder: Int = 0, // 播放顺序
    var period: String = "", // 持续时间
    var playUrl: String = "", // 播放链接
    var remarks: String = "", // 备注
    var sort: Int = 0, // 排序
    var author: String = "", // 作者
    var vodClass: String = "", // 分类
    var isPictures: Boolean = false, //漫画
    var historyEpisode: Int = 0, // 续播集数
    var historyEpisodeIntro: String = "", // 续播集数名称
    var historyPosition: Long = 0L, // 续播时间
    var historyDuration: Long = 0L, // 续播时长
    var isFavior: Boolean = false, // 是否点赞
    var isChecked: Boolean = false, // 是否勾选
    var isVault: Boolean = false, // 是否收藏
    var updateTime: String = "", // 更新时间
    var comics: List<String> = listOf(), // 漫画
    var episodes: List<ComicInfo> = listOf()
)
