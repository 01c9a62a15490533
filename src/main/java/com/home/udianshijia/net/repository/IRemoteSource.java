/*
 * Declares the requests to the app's server: tabs, home rows, channel detail, filtered, ranked and
 * searched channel pages, hot searches, posts of a channel or guestbook entry, the app version and
 * plug-in jars. Every method returns void and takes a LifecycleTransformer, so a page can pass its
 * bindToLifecycle() and have the request follow its view. The outcome comes back through
 * DataResult.setResult as a Result envelope plus a NetState.
 */
package com.home.udianshijia.net.repository;

import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.MacGbook;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.bean.UJarVersion;
import com.home.udianshijia.net.bean.VideoVipBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;
import java.util.Map;

/**
 * The server requests the app makes; each delivers its outcome once to the given DataResult.
 */
public interface IRemoteSource {

    /**
     * Each TabCategory's param carries a channel type.
     */
    void getTabCategory(LifecycleTransformer lifecycle, DataResult<Result<List<TabCategory>>> result);

    /**
     * The home rows come back as an untyped map keyed by string.
     */
    void getHomeChannel(LifecycleTransformer lifecycle, int type, DataResult<Result<Map<String, Object>>> result);

    /**
     * Identifies the channel by type, a long channel id, an album id and a title; the data is an
     * untyped Object.
     */
    void getChannelById(LifecycleTransformer lifecycle, int type, long channelId, long albumId, String title, DataResult<Result<Object>> result);

    /**
     * page and offset select one page; the reply is a PageBean of untyped records, and sortType
     * and types narrow the list.
     */
    void findChannelsByType(LifecycleTransformer lifecycle, int type, int page, int offset, int sortType, List<String> types, DataResult<Result<PageBean<Object>>> result);

    void getVideoVip(LifecycleTransformer lifecycle, int type, DataResult<Result<List<VideoVipBean>>> result);

    void getChannelCategory(LifecycleTransformer lifecycle, int type, DataResult<Result<List<ChannelCategoryBean>>> result);

    /**
     * sort, region, plot and year are passed as strings, matching the filter groups
     * getChannelCategory returns as ChannelCategoryBean.
     */
    void findChannelsByCategory(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, String region, String plot, String year, DataResult<Result<PageBean<Object>>> result);

    /**
     * Pages the channels that match title, with the same page and offset pair as the other paged
     * calls.
     */
    void findChannelsBySearch(LifecycleTransformer lifecycle, int page, int offset, String title, DataResult<Result<PageBean<Object>>> result);

    void getSearchHotChannels(LifecycleTransformer lifecycle, DataResult<Result<List<SearchChannelBean>>> result);

    /**
     * Sends a whole ChannelBean; the Boolean data is the server's answer.
     */
    void addChannelPushMore(LifecycleTransformer lifecycle, ChannelBean channel, DataResult<Result<Boolean>> result);

    void getTabCategoryV2(LifecycleTransformer lifecycle, DataResult<Result<List<TabCategory>>> result);

    void getHomeChannelV2(LifecycleTransformer lifecycle, int type, DataResult<Result<Map<String, Object>>> result);

    /**
     * The V2 detail call takes only an int channel id, with no type, album id or title.
     */
    void getChannelByIdV2(LifecycleTransformer lifecycle, int channelId, DataResult<Result<Object>> result);

    void findChannelsByPopularityV2(LifecycleTransformer lifecycle, int type, int page, int offset, DataResult<Result<PageBean<Object>>> result);

    void getChannelCategoryV2(LifecycleTransformer lifecycle, int type, DataResult<Result<List<ChannelCategoryBean>>> result);

    void getRankTabCategoryV2(LifecycleTransformer lifecycle, DataResult<Result<List<TabCategory>>> result);

    void findChannelsByCategoryV2(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, String region, String plot, String year, DataResult<Result<PageBean<Object>>> result);

    void findChannelsBySortTypeV2(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, DataResult<Result<PageBean<Object>>> result);

    void addGBook(LifecycleTransformer lifecycle, MacGbook gbook, DataResult<Result<Object>> result);

    /**
     * Besides page and offset, a float score is sent with the request.
     */
    void findShortPlayHomeChannels(LifecycleTransformer lifecycle, int page, int offset, float score, DataResult<Result<PageBean<Object>>> result);

    /**
     * Unlike the two findChannelsByCategory calls, plot is an int here.
     */
    void findChannels(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, String region, int plot, String year, DataResult<Result<PageBean<Object>>> result);

    void getNewAppVersion(LifecycleTransformer lifecycle, String packageName, DataResult<Result<Object>> result);

    /**
     * Sends the app's package and its version code as a long, the type AppVersion.getVersionCode
     * uses, and receives a list of UJarVersion.
     */
    void getAPPJarResource(LifecycleTransformer lifecycle, String appPackage, long appVersion, DataResult<Result<List<UJarVersion>>> result);
}
