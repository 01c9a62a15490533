/*
 * Base contract for a content source. Subclasses supply the identity fields, home tabs, category
 * menus, an audio URL extractor, and the recommend, rank and detail lookups. The suspend category,
 * search and episode methods return empty ComicPage or ComicInfo objects unless overridden. The
 * capability flags default to discoverable, searchable and cacheable, with premium, login, WebView
 * and multi-page support turned off.
 */
package com.bramenia.eprendre.base.sources

import com.bramenia.eprendre.base.utils.CategoryMenu
import com.bramenia.eprendre.base.utils.CategoryTab
import com.bramenia.eprendre.base.utils.ComicInfo
import com.bramenia.eprendre.base.utils.ComicPage
import com.bramenia.eprendre.base.utils.UIInfo
import com.bramenia.exprendre.base.sources.AudioUrlExtractor

abstract class UComic {
    abstract val origin: Int

    abstract val sourceId: String
    abstract val url: String
    abstract val name: String
    /**
     * Optional; defaults to an empty string rather than null.
     */
    open val desc: String
        get() = ""
    abstract val icon: String
    abstract val homeCategory: List<CategoryTab>
    abstract val categoryMenus: List<CategoryMenu>

    abstract val audioUrlExtractor: AudioUrlExtractor


    open fun isPremium(): Boolean = false

    open suspend fun getCategoryList(url: String, page: Int): ComicPage {
        return ComicPage()
    }

    open suspend fun search(keywords: String, page: Int): ComicPage {

        return ComicPage()
    }

    /**
     * Overrides cannot declare their own default, so a caller that omits total always gets 10.
     */
    abstract fun getRecommendList(total: Int = 10): List<ComicInfo>
    abstract fun getHomeRecommendUI(url: String): List<UIInfo>

    abstract fun getRankAllData(url: String): ComicPage

    open suspend fun getComicEpisodeInfo(url: String): ComicInfo {
        return ComicInfo()
    }

    abstract fun getComicDetailInfo(url: String): ComicInfo

    open fun isDiscoverable(): Boolean = true

    open fun isSearchable(): Boolean = true

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun reset() {

    }

    open fun isCacheable(): Boolean = true

    open fun isLoginRequired(): Boolean {
        return false
    }

    open fun isWebViewCompatible(): Boolean {
        return false
    }

    open fun isWebViewNotRequired(): Boolean {
        return false
    }

    open fun isMultipleEpisodePages(): Boolean {
        return false
    }
}
