/*
 * Declares the app's server calls as RxJava Observables, each wrapping its payload in Result, so
 * callers depend on this contract rather than on HTTP details. ServerHttpMethods implements it by
 * delegating to the Retrofit ServerService. Because Retrofit Observables are cold, no request is
 * made until the returned Observable is subscribed.
 */
package com.home.udianshijia.net.data;

import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.MacGbook;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.bean.UJarVersion;
import com.home.udianshijia.net.bean.VideoVipBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface IServerHttpInterface {
    Observable<Result<Object>> getNewAppVersion(String packageName);

    Observable<Result<List<UJarVersion>>> getAPPJarResource(String appPackage, long appVersion);

    /**
     * Takes a bean rather than a raw body; the implementation serializes it to JSON before
     * posting.
     */
    Observable<Result<Boolean>> addChannelPushMore(ChannelBean body);

    Observable<Result<Object>> addGBook(MacGbook body);

    Observable<Result<List<TabCategory>>> getTabCategory();

    Observable<Result<Map<String, Object>>> getHomeChannel(int type);

    Observable<Result<Object>> getChannelById(int type, long channelId, long albumId, String title);

    /**
     * typeIds goes out as one repeated types query parameter per element.
     */
    Observable<Result<PageBean<Object>>> findChannelsByType(int type, int page, int offset, int sortType, List<String> typeIds);

    /**
     * The category filters are strings here, while findChannels takes plot as an int.
     */
    Observable<Result<PageBean<Object>>> findChannelsByCategory(int type, int page, int offset, String sort, String region, String plot, String year);

    Observable<Result<PageBean<Object>>> findChannelsBySearch(int page, int offset, String title);

    Observable<Result<List<VideoVipBean>>> getVideoVip(int type);

    /**
     * The V2 calls for home channels, tab categories, channel categories and category filtering
     * reach the same endpoint paths as their non-V2 counterparts, as the ServerService annotations
     * show.
     */
    Observable<Result<Map<String, Object>>> getHomeChannelV2(int type);

    Observable<Result<List<TabCategory>>> getTabCategoryV2();

    Observable<Result<Object>> getChannelByIdV2(int channelId);

    Observable<Result<List<SearchChannelBean>>> getSearchHotChannels();

    Observable<Result<PageBean<Object>>> findChannelsByPopularityV2(int type, int page, int offset);

    Observable<Result<List<ChannelCategoryBean>>> getChannelCategoryV2(int type);

    Observable<Result<List<ChannelCategoryBean>>> getChannelCategory(int type);

    Observable<Result<List<TabCategory>>> getRankTabCategoryV2();

    Observable<Result<PageBean<Object>>> findChannelsByCategoryV2(int type, int page, int offset, String sort, String region, String plot, String year);

    Observable<Result<PageBean<Object>>> findChannelsBySortTypeV2(int type, int page, int offset, String sort);

    /**
     * score is a float and is sent as its decimal text.
     */
    Observable<Result<PageBean<Object>>> findShortPlayHomeChannels(int page, int offset, float score);

    Observable<Result<PageBean<Object>>> findChannels(
            int type,
            int page,
            int offset,
            String sort,
            String region,
            int plot,
            String year
    );
}
