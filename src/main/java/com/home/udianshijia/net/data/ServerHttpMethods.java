/*
 * Supplies the concrete server client by overriding BaseHttpClient's hooks for the base address,
 * the Retrofit service interface and the interceptor list, then fulfils IServerHttpInterface by
 * forwarding each call to the inherited mService. GET calls pass their arguments straight through.
 * The two POST calls first turn their bean into JSON and wrap it in a RequestBody through
 * createBody. No method here subscribes or sets schedulers, so threading and error handling are
 * left to the caller's Observable chain and observer, such as a BaseObserver.
 */
package com.home.udianshijia.net.data;

import com.blankj.utilcode.util.GsonUtils;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.MacGbook;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.bean.UJarVersion;
import com.home.udianshijia.net.bean.VideoVipBean;
import com.home.udianshijia.net.http.BaseHttpClient;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerHttpMethods extends BaseHttpClient<ServerService> implements IServerHttpInterface {
    /**
     * Retrofit requires a base URL that ends in a slash, and the relative paths in ServerService's
     * annotations are resolved against it.
     */
    @Override
    protected String baseUrl() {
        return "https://api.videoserver.example/";
    }

    /**
     * Must name the same interface as the generic argument, since mService is called through
     * ServerService methods.
     */
    @Override
    protected Class<ServerService> getRetrofitService() {
        return ServerService.class;
    }

    /**
     * Builds a fresh list on each call, holding one interceptor that stamps every outgoing request
     * with a TOKEN header.
     */
    @Override
    protected List<Interceptor> addInterceptorList() {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // newBuilder copies the original request, and header() replaces any TOKEN value
                // already present instead of adding a second one; only the rebuilt request
                // continues down the chain.
                Request request = chain.request().newBuilder()
                        .header("TOKEN", "YOUR_API_TOKEN")
                        .build();
                return chain.proceed(request);
            }
        });
        return interceptors;
    }

    /**
     * Apart from the two POST calls, each override below passes its arguments unchanged to the
     * service method of the same name and returns that Observable unsubscribed.
     */
    @Override
    public Observable<Result<List<TabCategory>>> getTabCategory() {
        return mService.getTabCategory();
    }

    @Override
    public Observable<Result<Map<String, Object>>> getHomeChannel(int type) {
        return mService.getHomeChannel(type);
    }

    @Override
    public Observable<Result<Object>> getChannelById(int type, long channelId, long albumId, String title) {
        return mService.getChannelById(type, channelId, albumId, title);
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsByType(int type, int page, int offset, int sortType, List<String> typeIds) {
        return mService.findChannelsByType(type, page, offset, sortType, typeIds);
    }

    @Override
    public Observable<Result<List<VideoVipBean>>> getVideoVip(int type) {
        return mService.getVideoVip(type);
    }

    @Override
    public Observable<Result<List<ChannelCategoryBean>>> getChannelCategory(int type) {
        return mService.getChannelCategory(type);
    }


    @Override
    public Observable<Result<PageBean<Object>>> findChannelsByCategory(int type, int page, int offset, String sort, String region, String plot, String year) {
        return mService.findChannelsByCategory(type, page, offset, sort, region, plot, year);
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsBySearch(int page, int offset, String title) {
        return mService.findChannelsBySearch(page, offset, title);
    }

    /**
     * Serializes the bean with Gson first, because the service method accepts only a ready-made
     * RequestBody and does no conversion of its own.
     */
    @Override
    public Observable<Result<Boolean>> addChannelPushMore(ChannelBean body) {
        return mService.addChannelPushMore(createBody(GsonUtils.toJson(body)));
    }

    @Override
    public Observable<Result<List<TabCategory>>> getTabCategoryV2() {
        return mService.getTabCategoryV2();
    }

    @Override
    public Observable<Result<Map<String, Object>>> getHomeChannelV2(int type) {
        return mService.getHomeChannelV2(type);
    }

    @Override
    public Observable<Result<Object>> getChannelByIdV2(int channelId) {
        return mService.getChannelByIdV2(channelId);
    }

    @Override
    public Observable<Result<List<SearchChannelBean>>> getSearchHotChannels() {
        return mService.getSearchHotChannels();
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsByPopularityV2(int type, int page, int offset) {
        return mService.findChannelsByPopularityV2(type, page, offset);
    }

    @Override
    public Observable<Result<List<ChannelCategoryBean>>> getChannelCategoryV2(int type) {
        return mService.getChannelCategoryV2(type);
    }

    @Override
    public Observable<Result<List<TabCategory>>> getRankTabCategoryV2() {
        return mService.getRankTabCategoryV2();
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsByCategoryV2(int type, int page, int offset, String sort, String region, String plot, String year) {
        return mService.findChannelsByCategoryV2(type, page, offset, sort, region, plot, year);
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannelsBySortTypeV2(int type, int page, int offset, String sort) {
        return mService.findChannelsBySortTypeV2(type, page, offset, sort);
    }


    /**
     * Follows the same JSON-wrapping path as addChannelPushMore, but the result payload is
     * untyped.
     */
    @Override
    public Observable<Result<Object>> addGBook(MacGbook body) {
        return mService.addGBook(createBody(GsonUtils.toJson(body)));
    }

    /**
     * score travels as a query value, so 7.5f is sent as score=7.5.
     */
    @Override
    public Observable<Result<PageBean<Object>>> findShortPlayHomeChannels(int page, int offset, float score) {
        return mService.findShortPlayHomeChannels(page, offset, score);
    }

    @Override
    public Observable<Result<PageBean<Object>>> findChannels(int type, int page, int offset, String sort, String region, int plot, String year) {
        return mService.findChannels(type, page, offset, sort, region, plot, year);
    }

    @Override
    public Observable<Result<Object>> getNewAppVersion(String packageName) {
        return mService.getNewAppVersion(packageName);
    }

    @Override
    public Observable<Result<List<UJarVersion>>> getAPPJarResource(String appPackage, long appVersion) {
        return mService.getAPPJarResource(appPackage, appVersion);
    }

    /**
     * Wraps an already serialized JSON string with a JSON content type that declares UTF-8, and
     * the string is encoded with that charset.
     */
    private RequestBody createBody(String body) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
    }
}
