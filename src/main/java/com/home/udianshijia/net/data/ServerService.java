package com.home.udianshijia.net.data;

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

/**
 * Retrofit endpoints. Paths are absolute, so they ignore any path in the base URL, and the v1, v2
 * and v3 prefixes are fixed per method. Every response is a Result envelope.
 */
public interface ServerService {



    @GET("/v3/api/app/channel/getNewAppVersion")
    Observable<Result<Object>> getNewAppVersion(@Query("packageName") String packageName);

    @GET("/v1/api/ujar/getAPPJarResource")
    Observable<Result<List<UJarVersion>>> getAPPJarResource(
            @Query("appPackage") String appPackage,
            @Query("appVersion") long appVersion);

    @POST("/v1/api/app/channel/addChannelPushMore")
    Observable<Result<Boolean>> addChannelPushMore(@Body RequestBody body);

    @GET("/v3/api/app/channel/getTabCategory")
    Observable<Result<List<TabCategory>>> getTabCategory();

    @GET("/v3/api/app/channel/getHomeChannel")
    Observable<Result<Map<String, Object>>> getHomeChannel(@Query("type") int type);

    @GET("/v1/api/app/channel/getChannelById")
    Observable<Result<Object>> getChannelById(@Query("type") int type, @Query("channelId") long channelId, @Query("albumId") long albumId, @Query("title") String title);

    @GET("/v3/api/app/channel/findChannelsByType")
    Observable<Result<PageBean<Object>>> findChannelsByType(@Query("type") int type, @Query("page") int page, @Query("offset") int offset,
                                                            @Query("sortType") int sortType, @Query("types") List<String> typeAryIds);

    @GET("/v3/api/app/channel/findChannelsByCategory")
    Observable<Result<PageBean<Object>>> findChannelsByCategory(@Query("type") int type, @Query("page") int page, @Query("offset") int offset,
                                                                @Query("sort") String sort, @Query("region") String region, @Query("plot") String plot, @Query("year") String year);

    @GET("/v3/api/app/channel/findChannelsBySearch")
    Observable<Result<PageBean<Object>>> findChannelsBySearch(@Query("page") int page, @Query("offset") int offset,
                                                              @Query("title") String title);

    @GET("/v1/api/app/channel/getVideoVip")
    Observable<Result<List<VideoVipBean>>> getVideoVip(@Query("type") int type);

    /**
     * This is the same path and query as getHomeChannel. getTabCategoryV2, getChannelCategoryV2
     * and findChannelsByCategoryV2 likewise share their counterparts' endpoints.
     */
    @GET("/v3/api/app/channel/getHomeChannel")
    Observable<Result<Map<String, Object>>> getHomeChannelV2(@Query("type") int type);

    @GET("/v3/api/app/channel/getTabCategory")
    Observable<Result<List<TabCategory>>> getTabCategoryV2();

    /**
     * The Java name is docid, but the server receives it as "channelId" on the v2 path.
     */
    @GET("/v2/api/app/channel/getChannelById")
    Observable<Result<Object>> getChannelByIdV2(@Query("channelId") int docid);

    @GET("/v3/api/app/channel/getSearchHotChannels")
    Observable<Result<List<SearchChannelBean>>> getSearchHotChannels();

    @GET("/v2/api/app/channel/findChannelsByPopularity")
    Observable<Result<PageBean<Object>>> findChannelsByPopularityV2(
            @Query("type") int type,
            @Query("page") int page,
            @Query("offset") int offset);

    @GET("/v3/api/app/channel/getChannelCategory")
    Observable<Result<List<ChannelCategoryBean>>> getChannelCategoryV2(@Query("type") int type);

    @GET("/v3/api/app/channel/getChannelCategory")
    Observable<Result<List<ChannelCategoryBean>>> getChannelCategory(@Query("type") int type);

    @GET("/v3/api/app/channel/getRankTabCategory")
    Observable<Result<List<TabCategory>>> getRankTabCategoryV2();

    @GET("/v3/api/app/channel/findChannelsByCategory")
    Observable<Result<PageBean<Object>>> findChannelsByCategoryV2(@Query("type") int type,
                                                                  @Query("page") int pageNumber,
                                                                  @Query("offset") int pageSize,
                                                                  @Query("sort") String sortTypeId,
                                                                  @Query("region") String areaTypeId,
                                                                  @Query("plot") String jobId,
                                                                  @Query("year") String yearTypeId);

    @GET("/v3/api/app/channel/findChannelsBySortType")
    Observable<Result<PageBean<Object>>> findChannelsBySortTypeV2(
            @Query("type") int type,
            @Query("page") int page,
            @Query("offset") int offset,
            @Query("sort") String sort);


    @POST("/v2/api/app/channel/addGBook")
    Observable<Result<Object>> addGBook(@Body RequestBody body);

    @GET("/v3/api/app/channel/findShortPlayHomeChannels")
    Observable<Result<PageBean<Object>>> findShortPlayHomeChannels(
            @Query("page") int page,
            @Query("offset") int offset,
            @Query("score") float score);

    @GET("/v3/api/app/channel/findChannels")
    Observable<Result<PageBean<Object>>> findChannels(
            @Query("type") int type,
            @Query("page") int page,
            @Query("offset") int offset,
            @Query("sort") String sort,
            @Query("region") String region,
            @Query("plot") int plot,
            @Query("year") String year);

}
