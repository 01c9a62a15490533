/*
 * Shows one home tab for a channel type: a banner carousel, a column of titled channel sections
 * and a popularity list that pages in more items. initHomeData fills all three from one
 * home-channel response and then mixes in native ads as they load. onBindView wires the views, and
 * its click handlers open play or listing screens through the delegate from getParentFragments().
 * initData shows the loading state and starts the fetch, pull-to-refresh repeats it, and load-more
 * calls getMoreData, which appends to the same list. Scroll position and visibility changes are
 * posted as HomeEvent messages so an outer screen can switch its bar and search hint.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.bean.HomeAdBean;
import com.home.udianshijia.ui.bean.HomeTitleChannelBean;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.enums.SortEnums;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.adapter.BannerImageAdapter;
import com.home.udianshijia.ui.home.adapter.ChannelHomeAdapter;
import com.home.udianshijia.ui.home.adapter.HomeTitleChannelAdapter;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.ui.user.FavoriteChannelFragment;
import com.home.udianshijia.ui.user.VaultFragment;
import com.home.udianshijia.utils.CommonConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Built through newInstance, which stores the channel type that onBindView reads back from the
 * arguments.
 */
public class TvFragment extends BottomItemFragment {

    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.layout_function)
    LinearLayoutCompat layout_function;
    @BindView(R.id.recyclerView_home)
    RecyclerView recyclerView_home;

    @BindView(R.id.recyclerView_recommend)
    RecyclerView recyclerView_recommend;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.tv_all_channel)
    TextView tv_all_channel;
    @BindView(R.id.tv_channel_sort)
    TextView tv_channel_sort;
    @BindView(R.id.tv_channel_vault)
    TextView tv_channel_vault;
    @BindView(R.id.tv_channel_favior)
    TextView tv_channel_favior;


    private BannerImageAdapter mBannerImageAdapter;

    private HomeTitleChannelAdapter mHomeTitleChannelAdapter;

    private ChannelHomeAdapter mChannelHomeAdapter;

    /**
     * Backs the banner click handler, so click positions index this list, native-ad entries
     * included once they are inserted.
     */
    private List<ChannelBean> mBanners = new ArrayList<>();
    /**
     * Popularity list read by the item click handlers; initHomeData replaces it and getMoreData
     * appends to it.
     */
    private List<ChannelBean> mNewOnlineChannels = new ArrayList<>();

    /**
     * Title sections alternate with ad placeholders: even indices hold sections and odd indices
     * hold AD_NATIVE entries.
     */
    private List<HomeAdBean> mHomeAdList = new ArrayList<>();

    /**
     * Channel type from the arguments; the RECOMMEND type collapses the function row and turns off
     * load-more.
     */
    private int mChannelType;


    /**
     * Scroll offset at the last scrollbar post, which postScroll compares with 120 px to detect a
     * crossing.
     */
    private int scrollPosition = 0;


    /**
     * Last page of the popularity list shown; initHomeData resets it to 1 and getMoreData stores
     * the page the server reports.
     */
    private int mPage = 2;
    private int mOffset = 0;

    /**
     * Page size passed to findChannelsByType on each load-more.
     */
    private static final int OFFSET = 12;

    /**
     * Search hint from the home response, posted again each time the tab becomes visible.
     */
    private String mSearchTitle;

    @Override
    public Object setLayout() {
        return R.layout.fragment_tv;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View root) {
        this.setLoadSir(smartRefreshLayout);
        // A key missing from the arguments makes getInt return 0.
        mChannelType = getArguments().getInt("channelType");
        mBannerImageAdapter = new BannerImageAdapter(mActivity, mBanners);
        mBanner.addBannerLifecycleObserver(mActivity)//添加生命周期观察者
                .setAdapter(mBannerImageAdapter)
                .setIndicator(new CircleIndicator(mActivity));
        // Short-play items open the episode screen with -1 as the second argument; any other type
        // opens PlayV2Fragment.
        mBanner.setOnBannerListener((data, position) -> {
            if (ChannelEnums.SHORTPLAY.type() == mBanners.get(position).getChannelType()) {
                getParentFragments().getSupportDelegate().start(ShortPlayEpisodeFragment.newInstance(mBanners.get(position), -1));
            } else {
                getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mBanners.get(position)));
            }
        });
        mBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the visible tab posts, so carousels in background tabs send no banner
                // events.
                if (isSupportVisible()) {
                    EventBus.getDefault().post(new HomeEvent("banner", true));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // On the recommend tab the function row shrinks to the dp_8 height and turns invisible,
        // leaving a small gap where its buttons were.
        if (mChannelType == ChannelEnums.RECOMMEND.type()) {
            int dp8 = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
            ViewGroup.LayoutParams layoutParams = layout_function.getLayoutParams();
            layoutParams.height = dp8;
            layout_function.setLayoutParams(layoutParams);
            layout_function.setVisibility(View.INVISIBLE);
        }

        mHomeTitleChannelAdapter = new HomeTitleChannelAdapter(mActivity, getParentFragments().getSupportDelegate(), mHomeAdList, mChannelType);
        // Vertical scrolling is off so the outer NestedScrollView does all the scrolling for this
        // list.
        recyclerView_home.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_home.setAdapter(mHomeTitleChannelAdapter);

        mChannelHomeAdapter = new ChannelHomeAdapter(mNewOnlineChannels);
        recyclerView_recommend.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_recommend.setAdapter(mChannelHomeAdapter);
        mChannelHomeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ChannelEnums.SHORTPLAY.type() == mNewOnlineChannels.get(position).getChannelType()) {
                getParentFragments().getSupportDelegate().start(ShortPlayEpisodeFragment.newInstance(mNewOnlineChannels.get(position), -1));
            } else {
                getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mNewOnlineChannels.get(position)));
            }
        });
        mChannelHomeAdapter.addChildClickViewIds(R.id.layout_vault);
        mChannelHomeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.layout_vault) {
                // updateVault runs first, and the item's new vault flag then decides whether the
                // channel is added to or removed from the stored vault list.
                mChannelHomeAdapter.updateVault(position);
                if (mNewOnlineChannels.get(position).isVault()) {
                    CommonConfig.setVaultChannels(mNewOnlineChannels.get(position));
                } else {
                    CommonConfig.removeVaultChannel(mNewOnlineChannels.get(position));
                }
            }
        });


        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(mActivity).setAccentColor(0xFFFFFFFF));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Refresh reloads the whole home response, while load-more only appends popularity pages.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> initHomeData());
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> getMoreData());


        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            postScroll(scrollY);
        });

        tv_all_channel.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(AllCategoryFragment.newInstance(mChannelType));
        });
        tv_channel_sort.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(ChannelSortFragment.newInstance(mChannelType));
        });
        tv_channel_vault.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(VaultFragment.newInstance(mChannelType));
        });
        tv_channel_favior.setOnClickListener(v -> {
            getParentFragments().getSupportDelegate().start(FavoriteChannelFragment.newInstance());
        });
        if (mChannelType == ChannelEnums.RECOMMEND.type()) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected void initData() {
        // The loading state appears before the first request; later refreshes use the refresh
        // header instead.
        showLoading();
        initHomeData();
    }

    private void initHomeData() {
        RemoteRepository.getInstance().getHomeChannelV2(bindToLifecycle(), ChannelEnums.getTypeIdByType(mChannelType), new DataResult<>((dataResult, state) -> {
            // Runs on success and on failure, so the refresh header always stops.
            smartRefreshLayout.finishRefresh(true);
            if (state.isSuccess()) {
                showContent();
                Map<String, Object> res = dataResult.getData();
                // An empty map returns early and leaves every section as it was.
                if (res == null || res.size() == 0) {
                    return;
                }
                // Each section arrives as an untyped map value, so it is turned back into JSON and
                // parsed into the target list type.
                List<ChannelBean> banners = GsonUtils.fromJson(GsonUtils.toJson(res.get("banner")), new TypeToken<List<ChannelBean>>() {
                }.getType());
                if (banners == null || banners.size() == 0) {
                    mBanner.setVisibility(View.GONE);
                } else {
                    mBanner.setVisibility(View.VISIBLE);

                    mBanners = banners;
                    mBannerImageAdapter.setDatas(banners);
                    // a native ad goes in after every third banner
                    int[] index = {1};
                    AdLoader adLoader = new AdLoader.Builder(mActivity, "ca-app-pub-0000000000000000/0000000000")
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    ChannelBean bean = new ChannelBean();
                                    bean.setItemType(ChannelBean.AD_NATIVE);
                                    bean.setNativeAd(nativeAd);
                                    // Example with 7 banners: the first ad goes to index 3 (size
                                    // becomes 8), the second to 6 (size 9), the third to 9, which
                                    // appends at the end. The index advances even when an ad is
                                    // skipped.
                                    int pos = index[0] * 3;
                                    if (pos <= mBanners.size()) {
                                        mBanners.add(pos, bean);
                                        // Adapter updates go through runOnUiThread so they run on
                                        // the main thread.
                                        ViewUtils.runOnUiThread(() -> {
                                            mBannerImageAdapter.setDatas(mBanners);
                                            mBannerImageAdapter.notifyItemInserted(pos);
                                        });
                                    }
                                    index[0] += 1;
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {

                                }
                            })
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .build())
                            .build();
                    // Computed before any ad is inserted, so 7 banners request ceil(7 / 3.0) = 3
                    // ads.
                    int adCount = (int) Math.ceil(mBanners.size() / 3.0);
                    adLoader.loadAds(new AdRequest.Builder().build(), adCount);
                }

                // A search value that is not a String throws ClassCastException here.
                mSearchTitle = (String) res.get("search");
                EventBus.getDefault().post(new HomeEvent("search", mSearchTitle, mChannelType));

                List<HomeTitleChannelBean> titleChannels = GsonUtils.fromJson(GsonUtils.toJson(res.get("titleChannels")), new TypeToken<List<HomeTitleChannelBean>>() {
                }.getType());
                if (titleChannels != null && !titleChannels.isEmpty()) {
                    // Rebuilt on each refresh, so 3 title channels give 6 entries: section, ad,
                    // section, ad, section, ad.
                    mHomeAdList.clear();
                    for (int i = 0; i < titleChannels.size(); i++) {
                        HomeAdBean homeAdBean = new HomeAdBean();
                        homeAdBean.setChannels(titleChannels.get(i).getChannels());
                        homeAdBean.setTitle(titleChannels.get(i).getTitle());
                        mHomeAdList.add(homeAdBean);
                        HomeAdBean adNative = new HomeAdBean();
                        adNative.setType(HomeAdBean.AD_NATIVE);
                        mHomeAdList.add(adNative);
                    }
                    ViewUtils.runOnUiThread(() -> {
                        mHomeTitleChannelAdapter.setNewInstance(mHomeAdList);
                        mHomeTitleChannelAdapter.notifyItemRangeChanged(0, mHomeAdList.size());
                    });
                    // each loaded ad replaces a random channel in every other title section
                    int[] position = {2};
                    AdLoader adLoader = new AdLoader.Builder(mActivity, "ca-app-pub-0000000000000000/0000000000")
                            .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    // The slot starts at 2 and moves by 2, so ads go to sections
                                    // at indices 2, 4, 6 and the first section is skipped. Failed
                                    // loads and sections without channels also use up a slot.
                                    if (position[0] < mHomeAdList.size()) {
                                        HomeAdBean homeAdBean = mHomeAdList.get(position[0]);
                                        if (homeAdBean.getChannels() == null || homeAdBean.getChannels().isEmpty()) {
                                            position[0] += 2;
                                            return;
                                        }

                                        Random random = new Random();
                                        // A random channel in the section is changed into an ad
                                        // item in place, and only that section row is redrawn.
                                        int pos = random.nextInt(homeAdBean.getChannels().size());
                                        ChannelBean bean = homeAdBean.getChannels().get(pos);
                                        bean.setItemType(ChannelBean.AD_NATIVE);
                                        bean.setNativeAd(nativeAd);
                                        ViewUtils.runOnUiThread(() -> mHomeTitleChannelAdapter.notifyItemChanged(position[0]));

                                    }
                                    position[0] += 2;
                                }
                            })
                            .withAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    position[0] += 2;
                                }
                            })
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .build())
                            .build();
                    // Asks for as many ads as there are entries, twice the section count, but only
                    // slots below the list size are filled.
                    adLoader.loadAds(new AdRequest.Builder().build(), mHomeAdList.size());
                }


                List<ChannelBean> channels = GsonUtils.fromJson(GsonUtils.toJson(res.get("popularity")), new TypeToken<List<ChannelBean>>() {
                }.getType());
                // With no popularity data the previous list and page stay as they are.
                if (channels == null || channels.size() == 0) {
                    return;
                }
                // Page resets to 1 so the next load-more asks for page 2.
                mPage = 1;
                this.mNewOnlineChannels = channels;
                mChannelHomeAdapter.setNewInstance(channels);
                mChannelHomeAdapter.notifyDataSetChanged();
            } else {
                showNetError();
            }
        }));
    }

    private void getMoreData() {
        // Asks for the page after the last one returned (the first load shows page 1).
        RemoteRepository.getInstance().findChannelsByType(bindToLifecycle(), mChannelType, mPage + 1, OFFSET, SortEnums.POPULARITY.type(), new ArrayList<>(), new DataResult<>((dataResult, state) -> {
            smartRefreshLayout.finishLoadMore(true);
            if (state.isSuccess()) {
                // mPage updates as soon as the page parses, even if its records turn out empty and
                // nothing is appended.
                PageBean pageBean = GsonUtils.fromJson(GsonUtils.toJson(dataResult.getData()), PageBean.class);
                if (pageBean == null) {
                    return;
                }
                // Takes the server's current page so the next request continues from it.
                mPage = pageBean.getCurrent();

                List<ChannelBean> channels = GsonUtils.fromJson(GsonUtils.toJson(pageBean.getRecords()), new TypeToken<List<ChannelBean>>() {
                }.getType());
                if (channels == null || channels.size() == 0) {
                    return;
                }
                mNewOnlineChannels.addAll(channels);
                mChannelHomeAdapter.setNewInstance(mNewOnlineChannels);
                mChannelHomeAdapter.notifyDataSetChanged();
            }
        }));

    }

    /**
     * Posts false once scrolling passes 120 px and true when it comes back to 120 or less. For
     * example, scrolling from 0 to 130 posts false, further moves above 120 post nothing, and
     * returning to 100 posts true. Reaching 0 always posts true.
     */
    private void postScroll(int scrollY) {
        if (scrollY > 120 && scrollPosition <= 120) {
            EventBus.getDefault().post(new HomeEvent("scrollbar", false));
            scrollPosition = scrollY;
        } else if (scrollY <= 120 && scrollPosition > 120) {
            EventBus.getDefault().post(new HomeEvent("scrollbar", true));
            scrollPosition = scrollY;
        } else if (scrollY == 0) {
            EventBus.getDefault().post(new HomeEvent("scrollbar", true));
            scrollPosition = scrollY;
        }
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        // Goes through initData so the loading state shows again before the retry request.
        initData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // With the position reset to 0, a tab shown past 120 posts false, one at 0 posts true, and
        // one at 1 to 120 posts nothing.
        scrollPosition = 0;
        // scrollView is null whenever the views are unbound.
        if (scrollView != null) {
            postScroll(scrollView.getScrollY());
        }
        // Announces this tab's search hint again; it is null until a load succeeds.
        EventBus.getDefault().post(new HomeEvent("search", mSearchTitle, mChannelType));

    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Resets in the same way so the bar state is checked again when the tab is hidden.
        scrollPosition = 0;
        if (scrollView != null) {
            postScroll(scrollView.getScrollY());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the channel type under "channelType", the key onBindView reads.
     */
    public static TvFragment newInstance(int channelType) {
        TvFragment fragment = new TvFragment();
        Bundle args = new Bundle();
        args.putInt("channelType", channelType);
        fragment.setArguments(args);
        return fragment;
    }
}
