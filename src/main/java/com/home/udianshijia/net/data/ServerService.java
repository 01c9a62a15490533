/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method's annotation picks GET or POST
 * and a path constant from Apis, and its @Query or @Body parameters build the request. Every call
 * returns an RxJava Observable of Result, which is parsed by whatever converter the Retrofit
 * instance was built with. ServerHttpMethods forwards to these methods one to one, and it builds
 * the JSON bodies for the two POST calls.
 */
package com.home.udianshijia.net.data;

import com.home.udianshijia.net.api.Apis;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.bean.UJarVersion;
import com.home.udianshijia.net.bean.VideoVipBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServerService {



    /**
     * Retrofit omits a query parameter whose value is null, so a null packageName sends no
     * packageName parameter at all.
     */
    @GET(Apis.GET_NEW_APP_VERSION)
    Observable<Result<Object>> getNewAppVersion(@Query("packageName") String packageName);

    /**
     * appVersion is a long and is sent as its decimal text, so 120 becomes appVersion=120.
     */
    @GET(Apis.GET_APP_JAR_RESOURCE)
    Observable<Result<List<UJarVersion>>> getAPPJarResource(
            @Query("appPackage") String appPackage,
            @Query("appVersion") long appVersion);

    /**
     * The RequestBody is sent exactly as given, and its content type is the one set when it was
     * created.
     */
    @POST(Apis.ADD_CHANNEL_PUSH_MORE)
    Observable<Result<Boolean>> addChannelPushMore(@Body RequestBody body);

    @GET(Apis.GET_TAB_CATEGORY)
    Observable<Result<List<TabCategory>>> getTabCategory();

    @GET(Apis.GET_HOME_CHANNEL)
    Observable<Result<Map<String, Object>>> getHomeChannel(@Query("type") int type);

    @GET(Apis.GET_CHANNEL_BY_ID)
    Observable<Result<Object>> getChannelById(@Query("type") int type, @Query("channelId") long channelId, @Query("albumId") long albumId, @Query("title") String title);

    @GET(Apis.FIND_CHANNELS_BY_TYPE)
    Observable<Result<PageBean<Object>>> findChannelsByType(@Query("type") int type, @Query("page") int page, @Query("offset") int offset,
                                                            @Query("sortType") int sortType, @Query("types") List<String> typeAryIds);

    @GET(Apis.GET_CHANNELS_BY_CATEGORY)
    Observable<Result<PageBean<Object>>> findChannelsByCategory(@Query("type") int type, @Query("page") int page, @Query("offset") int offset,
                                                                @Query("sort") String sort, @Query("region") String region, @Query("plot") String plot, @Query("year") String year);

    @GET(Apis.FIND_CHANNELS_BY_SEARCH)
    Observable<Result<PageBean<Object>>> findChannelsBySearch(@Query("page") int page, @Query("offset") int offset,
                                                              @Query("title") String title);

    @GET(Apis.GET_VIDEO_VIP)
    Observable<Result<List<VideoVipBean>>> getVideoVip(@Query("type") int type);

    /**
     * Uses the same path and query as getHomeChannel; the two differ only in their Java name.
     */
    @GET(Apis.GET_HOME_CHANNEL)
    Observable<Result<Map<String, Object>>> getHomeChannelV2(@Query("type") int type);

    /**
     * Shares its path with getTabCategory.
     */
    @GET(Apis.GET_TAB_CATEGORY)
    Observable<Result<List<TabCategory>>> getTabCategoryV2();

    @GET(Apis.GET_CHANNEL_BY_ID_V2)
    Observable<Result<Object>> getChannelByIdV2(@Query("channelId") int channelId);

    @GET(Apis.GET_SEARCH_HOT_CHANNELS)
    Observable<Result<List<SearchChannelBean>>> getSearchHotChannels();

    @GET(Apis.FIND_CHANNELS_BY_POPULARITY_V2)
    Observable<Result<PageBean<Object>>> findChannelsByPopularityV2(
            @Query("type") int type,
            @Query("page") int page,
            @Query("offset") int offset);

    /**
     * getChannelCategoryV2 and getChannelCategory map to one path with the same type parameter.
     */
    @GET(Apis.GET_CHANNEL_CATEGORY)
    Observable<Result<List<ChannelCategoryBean>>> getChannelCategoryV2(@Query("type") int type);

    @GET(Apis.GET_CHANNEL_CATEGORY)
    Observable<Result<List<ChannelCategoryBean>>> getChannelCategory(@Query("type") int type);

    @GET(Apis.GET_RANK_TAB_CATEGORY)
    Observable<Result<List<TabCategory>>> getRankTabCategoryV2();

    @GET(Apis.GET_CHANNELS_BY_CATEGORY)
    Observable<Result<PageBean<Object>>> findChannelsByCategoryV2(@Query("type") int type,
                                                                  @Query("page") int pageNumber,
                                                                  @Query("offset") int pageSize,
                                                                  @Query("sort") String sortTypeId,
                                                                  @Query("region") String areaTypeId,
                                                                  @Query("plot") String plot,
                                                                  @Query("year") String yearTypeId);

    @GET(Apis.FIND_CHANNELS_BY_SORT_TYPE)
    Observable<Result<PageBean<Object>>> findChannelsBySortTypeV2(
            @Query("type") int type,
            @Query("page") int page,
            @Query("offset") int offset,
            @Query("sort") String sort);


    @POST(Apis.ADD_GBOOK_V2)
    Observable<Result<Object>> addGBook(@Body RequestBody body);

    /**
     * The float is written as text, so 8.0f becomes score=8.0, not score=8.
     */
    @GET(Apis.FIND_SHORT_PLAY_HOME_CHANNELS)
    Observable<Result<PageBean<Object>>> findShortPlayHomeChannels(
            @Query("page") int page,
            @Query("offset") int offset,
            @Query("score") float score);

    /**
     * Unlike findChannelsByCategory, plot is an int here, so it is always sent, even when it is 0.
     * Any null string among the other filters is dropped from the query.
     */
    @GET(Apis.FIND_CHANNELS)
    Observable<Result<PageBean<Object>>> findChannels(
            @Query("type") int type,
            @Query("page") int page,
            @Query("offset") int offset,
            @Query("sort") String sort,
            @Query("region") String region,
            @Query("plot") int plot,
            @Query("year") String year);

}
