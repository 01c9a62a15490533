/*
 * Calls each RemoteRepository endpoint with the arguments the screens pass and checks the payloads
 * served by the ApiServer's fixed data. Every request goes through await, which hands the
 * repository a DataResult callback, pumps the Robolectric main looper while the call finishes, and
 * checks that the callback came on the main looper with the expected success flag. Results typed
 * Object or PageBean<Object> are turned into typed beans by a GsonUtils toJson then fromJson round
 * trip in the helpers. server() starts the server and sets api.base.url once;
 * serverDownGivesFailureState stops it and must restart it on the same port, because port and repo
 * are shared static state.
 */
package com.home.udianshijia.net;

import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.net.bean.AppVersion;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.NetState;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.bean.UJarVersion;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.stub.ApiServer;
import com.home.udianshijia.ui.bean.HomeTitleChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.enums.RegionEnums;
import com.home.udianshijia.ui.enums.SortEnums;
import com.home.udianshijia.ui.enums.YearEnums;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import static org.junit.Assert.*;

/** Issue 4: each endpoint family through RemoteRepository, called as the screens call it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RemoteRepositoryTest {
    /** A lifecycle that never ends, as bindToLifecycle() gives while a screen is shown. */
    private static final LifecycleTransformer<Object> LIFE = RxLifecycle.bind(BehaviorSubject.create());
    /**
     * The port the server actually listens on. URL assertions compare against it, and the restart
     * after the failure test reuses it.
     */
    private static int port;
    private static RemoteRepository repo;

    /**
     * Sets api.base.url before the first call to RemoteRepository.getInstance.
     */
    @BeforeClass
    public static void server() throws Exception {
        port = ApiServer.start(0); // the running server's port if another test class started it
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
        repo = RemoteRepository.getInstance();
    }

    @Test
    public void tabsAndHomePayload() {
        Result<List<TabCategory>> tabs = await(true, d -> repo.getTabCategoryV2(LIFE, d)); // HomeFragment
        List<String> titles = new ArrayList<>();
        List<Integer> params = new ArrayList<>();
        for (TabCategory t : tabs.getData()) { titles.add(t.getTitle()); params.add(t.getParam()); }
        // 推荐 carries param -1 and each type tab carries its type value, e.g. 电视剧 0 and 韩剧 10.
        assertEquals(Arrays.asList("推荐", "电视剧", "电影", "综艺", "动漫", "短剧", "纪录片", "韩剧", "美剧", "泰剧"), titles);
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 4, 5, 10, 11, 12), params);

        // TvFragment of the 电视剧 tab (channelType 0) asks with the type's typeId.
        Result<Map<String, Object>> tv = await(true, d -> repo.getHomeChannelV2(LIFE, ChannelEnums.getTypeIdByType(0), d));
        Map<String, Object> home = tv.getData();
        // The banner for type 0 holds channels 101 and 104, decoded from the raw map value.
        assertEquals(Arrays.asList(101L, 104L), ids(channels(home.get("banner"))));
        List<HomeTitleChannelBean> sections = GsonUtils.fromJson(GsonUtils.toJson(home.get("titleChannels")),
                new TypeToken<List<HomeTitleChannelBean>>() {}.getType());
        assertEquals(Arrays.asList("正在热播", "新片上线", "高分好评"), sectionTitles(sections));
        assertEquals(Arrays.asList(101L, 103L), ids(sections.get(2).getChannels())); // score >= 8
        // Every channel in every section of the 电视剧 home must be of type 0.
        for (HomeTitleChannelBean s : sections) for (ChannelBean c : s.getChannels()) assertEquals(0, c.getChannelType());
        assertEquals(Arrays.asList(101L, 103L, 102L, 104L), ids(channels(home.get("popularity"))));
        assertEquals("长河明月", home.get("search"));

        // The 推荐 tab (param -1): one section per type.
        Result<Map<String, Object>> rec = await(true, d -> repo.getHomeChannelV2(LIFE, ChannelEnums.getTypeIdByType(-1), d));
        List<HomeTitleChannelBean> all = GsonUtils.fromJson(GsonUtils.toJson(rec.getData().get("titleChannels")),
                new TypeToken<List<HomeTitleChannelBean>>() {}.getType());
        // The section titles must equal the tab titles without 推荐, in the same order.
        assertEquals(titles.subList(1, titles.size()), sectionTitles(all));
    }

    @Test
    public void channelByIdHasSourcesAndEpisodes() {
        Result<Object> r = await(true, d -> repo.getChannelByIdV2(LIFE, 101, d)); // PlayV2Fragment
        // getData() is an untyped Object, so it is re-serialised and parsed as a ChannelBean.
        ChannelBean bean = GsonUtils.fromJson(GsonUtils.toJson(r.getData()), ChannelBean.class);
        assertEquals("长河明月", bean.getTitle());
        assertEquals("线路一", bean.getSources().get(0).getTitle());
        assertEquals("线路二", bean.getSources().get(1).getTitle());
        List<ChannelEpisode> streams = bean.getSources().get(0).getStreams();
        assertEquals(24, streams.size());
        assertEquals(20, bean.getSources().get(1).getStreams().size());
        assertEquals("1", streams.get(0).getTitle());
        // The play URL must point back at this test's port, with channel 101, source 0 and episode
        // 1 in the path.
        assertTrue(streams.get(0).getPlayUrl().endsWith(":" + port + "/hls/101/0/1.m3u8"));

        Result<Object> movie = await(true, d -> repo.getChannelByIdV2(LIFE, 201, d));
        ChannelBean m = GsonUtils.fromJson(GsonUtils.toJson(movie.getData()), ChannelBean.class);
        assertEquals("正片", m.getSources().get(1).getStreams().get(0).getTitle());

        // An unknown id still reaches the success callback, but with code 404 and null data.
        Result<Object> none = await(true, d -> repo.getChannelByIdV2(LIFE, 999, d));
        assertEquals(404, none.getCode());
        assertNull(none.getData());
    }

    @Test
    public void categoryChipsFilterTheGrid() {
        Result<List<ChannelCategoryBean>> r = await(true, d -> repo.getChannelCategoryV2(LIFE, 0, d)); // AllCategoryFragment
        List<ChannelCategoryBean> groups = r.getData();
        assertEquals(Arrays.asList("排序", "类型", "地区", "年份"), labels(groups));
        assertEquals(Arrays.asList("人气榜", "热播榜", "新上线", "点击量"), labels(groups.get(0).getChildren()));
        assertEquals(Arrays.asList("古装", "言情", "家庭", "都市", "武侠", "偶像", "青春"), labels(groups.get(1).getChildren()));
        assertEquals(Arrays.asList("内地", "港剧", "台湾"), labels(groups.get(2).getChildren()));
        assertEquals(Arrays.asList("2022", "2021", "2019", "2010-2000"), labels(groups.get(3).getChildren()));

        // The screen sends the chosen chip labels; a group's own label (position 0) means all.
        String sort = groups.get(0).getChildren().get(0).getLabel();
        // Region 地区 and year 年份 are group labels, so they filter nothing and only the type 古装
        // narrows the grid to 101 and 103. The explicit type argument on await fixes T for the
        // records call.
        List<ChannelBean> costume = records(RemoteRepositoryTest.<Result<PageBean<Object>>>await(true,
                d -> repo.findChannelsByCategoryV2(LIFE, 0, 1, 24, sort, "地区", "古装", "年份", d)));
        assertEquals(Arrays.asList(101L, 103L), ids(costume));
        for (ChannelBean c : costume) assertTrue(c.getTypes().contains("古装"));
        // Region 港剧 with the year range 2010-2000 and any type leaves only 103.
        List<ChannelBean> hk = records(RemoteRepositoryTest.<Result<PageBean<Object>>>await(true,
                d -> repo.findChannelsByCategoryV2(LIFE, 0, 1, 24, sort, "港剧", "类型", "2010-2000", d)));
        assertEquals(Collections.singletonList(103L), ids(hk));
        List<ChannelBean> y2022 = records(RemoteRepositoryTest.<Result<PageBean<Object>>>await(true,
                d -> repo.findChannelsByCategoryV2(LIFE, 0, 1, 24, sort, "地区", "类型", "2022", d)));
        assertEquals(Collections.singletonList(104L), ids(y2022));
        assertTrue(y2022.get(0).getPeriod().startsWith("2022"));
    }

    @Test
    public void sortAndPopularityListsPage() {
        // TvFragment load-more: all types, 12 a page, by popularity.
        Result<PageBean<Object>> p1 = await(true, d -> repo.findChannelsByType(LIFE, -1, 1, 12, SortEnums.POPULARITY.type(), new ArrayList<>(), d));
        Result<PageBean<Object>> p2 = await(true, d -> repo.findChannelsByType(LIFE, -1, 2, 12, SortEnums.POPULARITY.type(), new ArrayList<>(), d));
        assertEquals(1, p1.getData().getCurrent());
        assertEquals(2, p2.getData().getCurrent());
        List<Long> ids1 = ids(records(p1)), ids2 = ids(records(p2));
        assertEquals(12, ids1.size());
        assertEquals(9, ids2.size());
        HashSet<Long> both = new HashSet<>(ids1);
        both.addAll(ids2);
        assertEquals(21, both.size());
        assertEquals(Arrays.asList(602L, 601L), ids1.subList(0, 2)); // best scores first

        // ChannelSortFragment: 热播榜 (weekly hits), 20 a page.
        Result<PageBean<Object>> hot = await(true, d -> repo.findChannelsBySortTypeV2(LIFE, 0, 1, 20, SortEnums.HOT.des(), d));
        assertEquals(Arrays.asList(101L, 104L, 102L, 103L), ids(records(hot)));
        // Over all 21 channels, page 2 of 20 holds only the 21st, the one with the fewest weekly
        // hits.
        Result<PageBean<Object>> hot2 = await(true, d -> repo.findChannelsBySortTypeV2(LIFE, -1, 2, 20, SortEnums.HOT.des(), d));
        assertEquals(2, hot2.getData().getCurrent());
        assertEquals(Collections.singletonList(602L), ids(records(hot2))); // the fewest weekly hits

        // PlayV2Fragment recommendations for a TV channel, 21 a page.
        Result<PageBean<Object>> pop = await(true, d -> repo.findChannelsByPopularityV2(LIFE, 0, 1, 21, d));
        assertEquals(1, pop.getData().getCurrent());
        assertEquals(Arrays.asList(101L, 103L, 102L, 104L), ids(records(pop)));
    }

    @Test
    public void searchHotListAndTabs() {
        // Search matches on the title: 星河 finds 201 and 104, and every hit's title must contain
        // it.
        Result<PageBean<Object>> hit = await(true, d -> repo.findChannelsBySearch(LIFE, 1, 20, "星河", d)); // SearchFragment
        List<ChannelBean> found = records(hit);
        assertEquals(Arrays.asList(201L, 104L), ids(found));
        for (ChannelBean c : found) assertTrue(c.getTitle().contains("星河"));
        // A miss is still a success with empty records, not null data.
        Result<PageBean<Object>> miss = await(true, d -> repo.findChannelsBySearch(LIFE, 1, 20, "没有这部片", d));
        assertTrue(miss.getData().getRecords().isEmpty());

        // Nine hot groups. Each group's title maps to a type through getTypeByDes, and each
        // group's count must equal its channel list size.
        Result<List<SearchChannelBean>> hot = await(true, d -> repo.getSearchHotChannels(LIFE, d));
        assertEquals(9, hot.getData().size());
        for (SearchChannelBean group : hot.getData()) {
            int type = ChannelEnums.getTypeByDes(group.getTitle());
            assertEquals(group.getChannels().size(), group.getCount());
            for (ChannelBean c : group.getChannels()) assertEquals(type, c.getChannelType());
        }
        assertEquals(101L, hot.getData().get(0).getChannels().get(0).getId()); // 电视剧: most daily hits

        // SearchTabFragment: the 全部 tab filters nothing, a type tab sorts that type.
        Result<PageBean<Object>> all = await(true, d -> repo.findChannels(LIFE, ChannelEnums.getTypeByDes("全部"), 1, 20,
                SortEnums.getDesByType(SortEnums.POPULARITY.type()), RegionEnums.ALL.des(), -2, YearEnums.ALL.des(), d));
        List<Long> allIds = ids(records(all));
        assertEquals(20, allIds.size());
        assertEquals(Arrays.asList(602L, 601L), allIds.subList(0, 2));
        // The 电影 tab sorted by 新上线 gives the three movies in the order 201, 202, 203.
        Result<PageBean<Object>> movies = await(true, d -> repo.findChannelsBySortTypeV2(LIFE, ChannelEnums.getTypeByDes("电影"), 1, 20,
                SortEnums.getDesByType(SortEnums.NEW_ONLINE.type()), d));
        assertEquals(Arrays.asList(201L, 202L, 203L), ids(records(movies)));
    }

    @Test
    public void shortPlayFeed() {
        Result<PageBean<Object>> feed = await(true, d -> repo.findShortPlayHomeChannels(LIFE, 1, 10, 5.5f, d)); // ShortPlayFragment
        List<ChannelBean> shorts = records(feed);
        // The four short plays are compared as a set here; the repeat call below then pins their
        // order.
        assertEquals(new HashSet<>(Arrays.asList(501L, 502L, 503L, 504L)), new HashSet<>(ids(shorts)));
        for (ChannelBean c : shorts) {
            assertEquals(ChannelEnums.SHORTPLAY.type(), c.getChannelType());
            assertFalse(c.getSources().get(0).getStreams().isEmpty());
        }
        Result<PageBean<Object>> again = await(true, d -> repo.findShortPlayHomeChannels(LIFE, 1, 10, 5.5f, d));
        assertEquals(ids(shorts), ids(records(again))); // one feed, one order
        // All four fit on page 1 of 10, so page 2 reports current 2 with no records.
        Result<PageBean<Object>> next = await(true, d -> repo.findShortPlayHomeChannels(LIFE, 2, 10, 5.5f, d));
        assertEquals(2, next.getData().getCurrent());
        assertTrue(next.getData().getRecords().isEmpty());
    }

    @Test
    public void pushMoreCountsRequests() {
        Result<Object> r = await(true, d -> repo.getChannelByIdV2(LIFE, 102, d));
        ChannelBean bean = GsonUtils.fromJson(GsonUtils.toJson(r.getData()), ChannelBean.class);
        bean.setChannelId(102); // as PlayV2Fragment does
        // Two pushes for the same channel must raise the returned total by exactly one.
        Result<Boolean> first = await(true, d -> repo.addChannelPushMore(LIFE, bean, d));
        Result<Boolean> second = await(true, d -> repo.addChannelPushMore(LIFE, bean, d));
        assertTrue(first.getData());
        assertEquals(first.getTotal() + 1, second.getTotal());
        // A bean with only an unknown channelId still gets a success callback, but with false
        // data.
        ChannelBean unknown = new ChannelBean();
        unknown.setChannelId(999);
        Result<Boolean> no = await(true, d -> repo.addChannelPushMore(LIFE, unknown, d));
        assertFalse(no.getData());
    }

    @Test
    public void appVersionAndJarList() {
        // The version must be newer than 21781, and its file URL must point at this server.
        Result<Object> r = await(true, d -> repo.getNewAppVersion(LIFE, "com.overseas.bramenia", d)); // HomeFragment
        AppVersion v = GsonUtils.fromJson(GsonUtils.toJson(r.getData()), AppVersion.class);
        assertTrue(v.getVersionCode() > 21781L); // the screen's threshold for the update popup
        assertEquals("新版本 2.2.0", v.getTitle());
        assertTrue(v.getFileUrl().startsWith("http://127.0.0.1:" + port + "/"));
        // Another package name gets a Result whose data is null; await only requires the Result
        // itself to be non-null.
        Result<Object> none = await(true, d -> repo.getNewAppVersion(LIFE, "com.example.other", d));
        assertNull(none.getData());

        Result<List<UJarVersion>> jars = await(true, d -> repo.getAPPJarResource(LIFE, AppUtils.getAppPackageName(), AppUtils.getAppVersionCode(), d)); // ComicFragment
        assertEquals(1, jars.getData().size());
        UJarVersion jar = jars.getData().get(0);
        assertEquals("COMIC", jar.getTypeClass());
        assertEquals(Long.valueOf(1), jar.getJarVersion());
        assertEquals("http://127.0.0.1:" + port + "/jar/ucomic.jar", jar.getUrl());
        Result<List<UJarVersion>> old = await(true, d -> repo.getAPPJarResource(LIFE, AppUtils.getAppPackageName(), 0, d));
        assertTrue(old.getData().isEmpty()); // the jar needs app version 1 or later
    }

    /**
     * After stop, requests must end in the failure state with a non-null Result but null data.
     */
    @Test
    public void serverDownGivesFailureState() throws Exception {
        ApiServer.stop();
        try {
            Result<List<TabCategory>> tabs = await(false, d -> repo.getTabCategoryV2(LIFE, d));
            assertNull(tabs.getData());
            Result<Object> channel = await(false, d -> repo.getChannelByIdV2(LIFE, 101, d));
            assertNull(channel.getData());
        } finally {
            assertEquals(port, ApiServer.start(port)); // back on the same port for the other tests
        }
    }

    /** Makes one request as a screen does and idles the main looper until its DataResult fires there (at most 10 s). */
    @SuppressWarnings("unchecked")
    private static <T> T await(boolean success, Consumer<DataResult<T>> request) {
        Object[] got = new Object[3];
        request.accept(new DataResult<>((result, state) -> {
            got[0] = result;
            got[1] = state;
            got[2] = Looper.myLooper() == Looper.getMainLooper();
        }));
        for (long end = System.currentTimeMillis() + 10_000; got[1] == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(10_000_000L);
        }
        assertNotNull("no callback", got[1]);
        assertEquals(true, got[2]);
        assertEquals(success, ((NetState) got[1]).isSuccess());
        assertNotNull(got[0]);
        return (T) got[0];
    }

    /**
     * Turns a raw JSON value (a list of maps) into ChannelBeans by serialising it again and
     * parsing it with a list TypeToken.
     */
    private static List<ChannelBean> channels(Object json) {
        return GsonUtils.fromJson(GsonUtils.toJson(json), new TypeToken<List<ChannelBean>>() {}.getType());
    }

    /**
     * Throws if the page or its data is null, so it suits only success results.
     */
    private static List<ChannelBean> records(Result<PageBean<Object>> r) {
        return channels(r.getData().getRecords());
    }

    private static List<Long> ids(List<ChannelBean> channels) {
        List<Long> out = new ArrayList<>();
        for (ChannelBean c : channels) out.add(c.getId());
        return out;
    }

    private static List<String> sectionTitles(List<HomeTitleChannelBean> sections) {
        List<String> out = new ArrayList<>();
        for (HomeTitleChannelBean s : sections) out.add(s.getTitle());
        return out;
    }

    private static List<String> labels(List<ChannelCategoryBean> beans) {
        List<String> out = new ArrayList<>();
        for (ChannelCategoryBean b : beans) out.add(b.getLabel());
        return out;
    }
}
