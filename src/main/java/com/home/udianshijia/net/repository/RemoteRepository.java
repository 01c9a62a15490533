/*
 * Turns each remote request into a callback on a caller-supplied DataResult, so callers never
 * handle the reactive stream themselves. One eagerly built instance holds a single
 * ServerHttpMethods, and every method asks it for a stream, composes RxAdapter's schedulers
 * transformer, and subscribes with an anonymous BaseObserver. On success the server's Result is
 * handed on unchanged, with a NetState that carries its message and true. On failure the code and
 * message are logged under TAG, and the caller gets an empty Result with a NetState that carries
 * the code as text and false. Only getChannelById and getChannelByIdV2 also compose the caller's
 * lifecycle transformer into the chain.
 */
package com.home.udianshijia.net.repository;

import com.blankj.utilcode.util.LogUtils;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.MacGbook;
import com.home.udianshijia.net.bean.NetState;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.bean.UJarVersion;
import com.home.udianshijia.net.bean.VideoVipBean;
import com.home.udianshijia.net.data.BaseObserver;
import com.home.udianshijia.net.data.ServerHttpMethods;
import com.home.udianshijia.net.http.RxAdapter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;
import java.util.Map;

/**
 * Implements IRemoteSource with one method per endpoint. Each method returns as soon as it has
 * subscribed, so its answer arrives later through DataResult.setResult, called once from whichever
 * BaseObserver hook fires.
 */
public class RemoteRepository implements IRemoteSource {

    /**
     * Built once in the constructor and shared by every request made through the singleton.
     * Nothing reassigns it afterwards, although it is not declared final.
     */
    private ServerHttpMethods serverHttpMethods;

    /**
     * Evaluates to "RemoteRepository" and is used only as the log tag in the onFailure hooks.
     */
    private static final String TAG = RemoteRepository.class.getSimpleName();

    /**
     * Built during class initialization, so the first use of the class, normally getInstance, also
     * constructs the ServerHttpMethods.
     */
    private static final RemoteRepository S_REQUEST_MANAGER = new RemoteRepository();

    /**
     * Private, so S_REQUEST_MANAGER remains the only instance and all callers share one
     * ServerHttpMethods.
     */
    private RemoteRepository() {
        serverHttpMethods = new ServerHttpMethods();
    }

    /**
     * Returns the same object on every call. No lazy check or locking is needed because the field
     * is filled during class initialization, which the JVM runs once per class loader.
     */
    public static RemoteRepository getInstance() {
        return S_REQUEST_MANAGER;
    }

    @Override
    public void getTabCategory(LifecycleTransformer lifecycle, DataResult<Result<List<TabCategory>>> result) {
        // The lifecycle argument is not composed here. The subscription therefore is not tied to
        // the caller's lifecycle, and setResult may still run after that lifecycle has ended.
        serverHttpMethods.getTabCategory()
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<List<TabCategory>>>() {

                    @Override
                    public void onSuccess(Result<List<TabCategory>> data) {
                        // The Result is passed on exactly as received, and the NetState takes its
                        // text from that Result's message. A true flag means BaseObserver reported
                        // success; it says nothing about whether the payload list is empty.
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The failure message from BaseObserver is only logged here; it never
                        // reaches the caller.
                        LogUtils.eTag(TAG, "getTabCategory---onFailure---code==" + code + "   msg==" + msg);
                        // The caller gets a freshly built empty Result rather than null, and the
                        // numeric code becomes the NetState text. For example, code 500 arrives as
                        // NetState("500", false), with the message left behind in the log.
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getHomeChannel(LifecycleTransformer lifecycle, int type, DataResult<Result<Map<String, Object>>> result) {
        // type is forwarded unchanged. The payload is an untyped String-to-Object map, so callers
        // must know the keys and value types the server sends.
        serverHttpMethods.getHomeChannel(type)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<Map<String, Object>>>() {

                    @Override
                    public void onSuccess(Result<Map<String, Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Unlike on success, the NetState built on the next line carries only the
                        // code, so this log line is the only place the failure text appears.
                        LogUtils.eTag(TAG, "getHomeChannel---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getChannelById(LifecycleTransformer lifecycle, int type, long channelId, long albumId, String title, DataResult<Result<Object>> result) {
        // One of the only two chains that apply the caller's lifecycle transformer, composed after
        // the schedulers transformer. Once RxLifecycle's bound lifecycle event fires, the stream
        // is cut off and a response that has not yet arrived is no longer delivered, so result may
        // never be set.
        serverHttpMethods.getChannelById(type, channelId, albumId, title)
                .compose(RxAdapter.schedulersTransformer())
                .compose(lifecycle)
                .subscribe(new BaseObserver<Result<Object>>() {

                    @Override
                    public void onSuccess(Result<Object> data) {
                        // Result<Object> leaves the channel payload untyped, so callers must cast
                        // or parse it. channelId and albumId are long here, while getChannelByIdV2
                        // takes an int id.
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getHomeChannel---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void findChannelsByType(LifecycleTransformer lifecycle, int type, int page, int offset, int sortType, List<String> types, DataResult<Result<PageBean<Object>>> result) {
        // page, offset, sortType and the types list are forwarded as given. This method checks no
        // range or null, so an empty or null list goes to ServerHttpMethods as is.
        serverHttpMethods.findChannelsByType(type, page, offset, sortType, types)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<PageBean<Object>>>() {

                    @Override
                    public void onSuccess(Result<PageBean<Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "findChannelsByType---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getVideoVip(LifecycleTransformer lifecycle, int type, DataResult<Result<List<VideoVipBean>>> result) {
        // Forwards type only. The VIP list arrives already typed as VideoVipBean, so callers need
        // no casting.
        serverHttpMethods.getVideoVip(type)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<List<VideoVipBean>>>() {

                    @Override
                    public void onSuccess(Result<List<VideoVipBean>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getVideoVip---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getChannelCategory(LifecycleTransformer lifecycle, int type, DataResult<Result<List<ChannelCategoryBean>>> result) {
        // Returns a typed ChannelCategoryBean list for the given type; getChannelCategoryV2 has
        // the same shape and calls a separate ServerHttpMethods method.
        serverHttpMethods.getChannelCategory(type)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<List<ChannelCategoryBean>>>() {

                    @Override
                    public void onSuccess(Result<List<ChannelCategoryBean>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getChannelCategory---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void findChannelsByCategory(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, String region, String plot, String year, DataResult<Result<PageBean<Object>>> result) {
        // Sort, region, plot and year are all Strings here and are passed in the same order they
        // arrive. findChannels has a similar signature but takes plot as an int.
        serverHttpMethods.findChannelsByCategory(type, page, offset, sort, region, plot, year)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<PageBean<Object>>>() {

                    @Override
                    public void onSuccess(Result<PageBean<Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "findChannelsByCategory---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void findChannelsBySearch(LifecycleTransformer lifecycle, int page, int offset, String title, DataResult<Result<PageBean<Object>>> result) {
        // Takes no type, so the search is not narrowed by category at this layer. title is passed
        // on without trimming or an emptiness check.
        serverHttpMethods.findChannelsBySearch(page, offset, title)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<PageBean<Object>>>() {

                    @Override
                    public void onSuccess(Result<PageBean<Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "findChannelsBySearch---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getSearchHotChannels(LifecycleTransformer lifecycle, DataResult<Result<List<SearchChannelBean>>> result) {
        // Takes only lifecycle and result. The hot list arrives typed as SearchChannelBean.
        serverHttpMethods.getSearchHotChannels()
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<List<SearchChannelBean>>>() {

                    @Override
                    public void onSuccess(Result<List<SearchChannelBean>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getSearchHotChannels---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void addChannelPushMore(LifecycleTransformer lifecycle, ChannelBean channel, DataResult<Result<Boolean>> result) {
        // A write request. The NetState flag only reflects BaseObserver's success path, so callers
        // must read the Boolean inside the Result to learn what the server answered.
        serverHttpMethods.addChannelPushMore(channel)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<Boolean>>() {

                    @Override
                    public void onSuccess(Result<Boolean> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getSearchHotChannels---onFailure---code==" + code + "   msg==" + msg);
                        // As elsewhere, a failed submission gives the caller an empty Result, so
                        // its Boolean is whatever Result's no-argument constructor leaves.
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    // v2

    @Override
    public void getTabCategoryV2(LifecycleTransformer lifecycle, DataResult<Result<List<TabCategory>>> result) {
        // The V2 methods keep exactly the same subscribe, success and failure pattern as those
        // above; only the ServerHttpMethods call and its parameters differ.
        serverHttpMethods.getTabCategoryV2()
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<List<TabCategory>>>() {

                    @Override
                    public void onSuccess(Result<List<TabCategory>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getTabCategoryV2---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getHomeChannelV2(LifecycleTransformer lifecycle, int type, DataResult<Result<Map<String, Object>>> result) {
        // Same map-shaped payload as getHomeChannel, fetched through getHomeChannelV2 with the
        // type forwarded unchanged.
        serverHttpMethods.getHomeChannelV2(type)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<Map<String, Object>>>() {

                    @Override
                    public void onSuccess(Result<Map<String, Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getHomeChannelV2---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getChannelByIdV2(LifecycleTransformer lifecycle, int channelId, DataResult<Result<Object>> result) {
        // The second lifecycle-bound chain. Its single int channelId replaces the type, album and
        // title arguments that getChannelById sends.
        serverHttpMethods.getChannelByIdV2(channelId)
                .compose(RxAdapter.schedulersTransformer())
                .compose(lifecycle)
                .subscribe(new BaseObserver<Result<Object>>() {

                    @Override
                    public void onSuccess(Result<Object> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getChannelByIdV2---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void findChannelsByPopularityV2(LifecycleTransformer lifecycle, int type, int page, int offset, DataResult<Result<PageBean<Object>>> result) {
        // Only type, page and offset are sent; there are no filter or sort arguments in this
        // query.
        serverHttpMethods.findChannelsByPopularityV2(type, page, offset)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<PageBean<Object>>>() {

                    @Override
                    public void onSuccess(Result<PageBean<Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "findChannelsByPopularityV2---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getChannelCategoryV2(LifecycleTransformer lifecycle, int type, DataResult<Result<List<ChannelCategoryBean>>> result) {
        // The success and failure handling here matches getChannelCategory line for line.
        serverHttpMethods.getChannelCategoryV2(type)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<List<ChannelCategoryBean>>>() {

                    @Override
                    public void onSuccess(Result<List<ChannelCategoryBean>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getChannelCategoryV2---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getRankTabCategoryV2(LifecycleTransformer lifecycle, DataResult<Result<List<TabCategory>>> result) {
        // Takes no type and returns the same TabCategory list shape as getTabCategoryV2.
        serverHttpMethods.getRankTabCategoryV2()
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<List<TabCategory>>>() {

                    @Override
                    public void onSuccess(Result<List<TabCategory>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getRankTabCategoryV2---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void findChannelsByCategoryV2(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, String region, String plot, String year, DataResult<Result<PageBean<Object>>> result) {
        // Keeps the seven-argument order of findChannelsByCategory and forwards every String
        // filter as received, including null.
        serverHttpMethods.findChannelsByCategoryV2(type, page, offset, sort, region, plot, year)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<PageBean<Object>>>() {

                    @Override
                    public void onSuccess(Result<PageBean<Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "findChannelsByCategoryV2---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void findChannelsBySortTypeV2(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, DataResult<Result<PageBean<Object>>> result) {
        // A reduced form of the category query that keeps only the sort String alongside type,
        // page and offset.
        serverHttpMethods.findChannelsBySortTypeV2(type, page, offset, sort)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<PageBean<Object>>>() {

                    @Override
                    public void onSuccess(Result<PageBean<Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "findChannelsBySortTypeV2---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void addGBook(LifecycleTransformer lifecycle, MacGbook gbook, DataResult<Result<Object>> result) {
        // Submits the MacGbook as given. The reply payload is untyped Object, so callers usually
        // need only the NetState flag and message.
        serverHttpMethods.addGBook(gbook)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<Object>>() {

                    @Override
                    public void onSuccess(Result<Object> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "addGBook---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void findShortPlayHomeChannels(LifecycleTransformer lifecycle, int page, int offset, float score, DataResult<Result<PageBean<Object>>> result) {
        // score is a float forwarded unchanged; this method takes no type or sort arguments.
        serverHttpMethods.findShortPlayHomeChannels(page, offset, score)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<PageBean<Object>>>() {

                    @Override
                    public void onSuccess(Result<PageBean<Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "findShortPlayHomeChannels---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void findChannels(LifecycleTransformer lifecycle, int type, int page, int offset, String sort, String region, int plot, String year, DataResult<Result<PageBean<Object>>> result) {
        // Differs from findChannelsByCategoryV2 only in taking plot as an int, which
        // ServerHttpMethods.findChannels receives directly.
        serverHttpMethods.findChannels(type, page, offset, sort, region, plot, year)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<PageBean<Object>>>() {

                    @Override
                    public void onSuccess(Result<PageBean<Object>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "findChannelsByCategoryV2---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getNewAppVersion(LifecycleTransformer lifecycle, String packageName, DataResult<Result<Object>> result) {
        // The package name is forwarded unchanged, and the version data comes back untyped inside
        // Result<Object>.
        serverHttpMethods.getNewAppVersion(packageName)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<Object>>() {

                    @Override
                    public void onSuccess(Result<Object> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getNewAppVersion---onFailure---code==" + code + "   msg==" + msg);
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }

    @Override
    public void getAPPJarResource(LifecycleTransformer lifecycle, String appPackage, long appVersion, DataResult<Result<List<UJarVersion>>> result) {
        // appVersion is a long, sent next to the package name. The reply is typed as a list of
        // UJarVersion entries.
        serverHttpMethods.getAPPJarResource(appPackage, appVersion)
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new BaseObserver<Result<List<UJarVersion>>>() {

                    @Override
                    public void onSuccess(Result<List<UJarVersion>> data) {
                        result.setResult(data, new NetState(data.getMsg(), true));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.eTag(TAG, "getAPPJarResource---onFailure---code==" + code + "   msg==" + msg);
                        // Follows the same rule as every other failure hook: an empty Result
                        // paired with a false NetState that holds the code as text.
                        result.setResult(new Result<>(), new NetState(String.valueOf(code), false));
                    }
                });
    }
}
