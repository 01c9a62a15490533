/*
 * Shows the search results for one channel category. It has a thumbnail for the first hit, the
 * full hit list below it, an empty-state block when nothing matched, a two-column grid of
 * recommendations and an adaptive banner ad. onBindView reads the title and hits from the
 * arguments and wires every list and click handler. initData then fetches recommendations, and
 * showRecommend shows or hides that block. Every tap sends a channel, by its type, to either the
 * short-play episode screen or PlayV2Fragment.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.enums.RegionEnums;
import com.home.udianshijia.ui.enums.SortEnums;
import com.home.udianshijia.ui.enums.YearEnums;
import com.home.udianshijia.ui.home.adapter.ChannelAdapter;
import com.home.udianshijia.ui.home.adapter.SearchChannelAdapter;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchTabFragment extends BaseLazyFragment {

    /**
     * Category title from the arguments; initData uses it to pick the request and to look up the
     * channel type.
     */
    private String mTitle;
    private List<ChannelBean> mChannels = new ArrayList<>();
    /**
     * Starts empty and is replaced only by a non-empty server result, so an empty or failed
     * response keeps whatever list was there before.
     */
    private List<ChannelBean> mRecommendList = new ArrayList<>();
    @BindView(R.id.recyclerView_search)
    RecyclerView recyclerView_search;
    @BindView(R.id.layout_no)
    LinearLayoutCompat layout_no;
    @BindView(R.id.iv_thumb)
    RoundedImageView iv_thumb;
    @BindView(R.id.recyclerView_recommend)
    RecyclerView recyclerView_recommend;
    @BindView(R.id.layout_recommend)
    LinearLayout layout_recommend;
    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    private SearchChannelAdapter mSearchChannelAdapter;
    private ChannelAdapter mChannelAdapter;

    @Override
    public Object setLayout() {
        return R.layout.fragment_search_tab;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");
        mChannels = bundle.getParcelableArrayList("channels");
        // A null or empty hit list shows layout_no and hides the thumbnail and the list, so the
        // thumbnail's index-0 click cannot be reached.
        if (mChannels != null && !mChannels.isEmpty()) {
            layout_no.setVisibility(View.GONE);
            iv_thumb.setVisibility(View.VISIBLE);
            recyclerView_search.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(mChannels.get(0).getImageUrl()).placeholder(R.drawable.ic_pic_480_270).into(iv_thumb);
        } else {
            layout_no.setVisibility(View.VISIBLE);
            iv_thumb.setVisibility(View.GONE);
            recyclerView_search.setVisibility(View.GONE);
        }

        mSearchChannelAdapter = new SearchChannelAdapter(mChannels);
        // Vertical scrolling is off for both lists in this fragment, so neither scrolls by itself.
        recyclerView_search.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_search.setAdapter(mSearchChannelAdapter);
        mSearchChannelAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (ChannelEnums.SHORTPLAY.type() == mChannels.get(position).getChannelType()) {
                getParentFragments().getSupportDelegate().start(ShortPlayEpisodeFragment.newInstance(mChannels.get(position), -1));
            } else {
                getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mChannels.get(position)));
            }
        });
        // The thumbnail always stands for the first hit and routes it the same way as a list tap.
        iv_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChannelEnums.SHORTPLAY.type() == mChannels.get(0).getChannelType()) {
                    getParentFragments().getSupportDelegate().start(ShortPlayEpisodeFragment.newInstance(mChannels.get(0), -1));
                } else {
                    getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mChannels.get(0)));
                }
            }
        });

        // Bound to the initial empty list; initData swaps in fetched data through setNewInstance.
        mChannelAdapter = new ChannelAdapter(mRecommendList);
        recyclerView_recommend.setLayoutManager(new GridLayoutManager(mActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_recommend.setAdapter(mChannelAdapter);
        // The handler reads the field at tap time rather than a captured list, so it follows
        // mRecommendList after initData reassigns it.
        mChannelAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (ChannelEnums.SHORTPLAY.type() == mRecommendList.get(position).getChannelType()) {
                getParentFragments().getSupportDelegate().start(ShortPlayEpisodeFragment.newInstance(mRecommendList.get(position), -1));
            } else {
                getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mRecommendList.get(position)));
            }
        });

        AdView adView = new AdView(mActivity);
        // getAdSize falls back to the screen width when the container has no width yet.
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Clearing the container leaves the new AdView as its only child, which onDestroyView
        // relies on when it destroys child 0.
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroyView() {
        // The banner goes with the view; a new bind builds another.
        if (container_ad.getChildCount() > 0) {
            ((AdView) container_ad.getChildAt(0)).destroy();
        }
        super.onDestroyView();
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, using the container
     * width converted from pixels to density-independent units.
     */
    private AdSize getAdSize(FrameLayout container_ad) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = container_ad.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Dividing pixels by density gives dp, truncated. A 1080-pixel width at density 3.0 gives
        // 360, and 1000 pixels at 2.75 gives 363.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    @Override
    protected void initData() {
        // Picks a random sort type in the inclusive range from POPULARITY's type to
        // NEW_ONLINE_HOT's type. If those were 1 and 4, Math.random() times 4 runs from 0.0 to
        // just under 4.0. The cast keeps 0 to 3, and adding 1 gives 1 to 4.
        int sort = (int) (Math.random() * (SortEnums.NEW_ONLINE_HOT.type() - SortEnums.POPULARITY.type() + 1)) + SortEnums.POPULARITY.type();

        // A title equal to the literal "全部" uses findChannels with the all-region and all-year
        // filters and -2. Any other title uses findChannelsBySortTypeV2 with only the type, 1, 20
        // and the sort.
        if ("全部".equals(mTitle)) {
            RemoteRepository.getInstance().findChannels(bindToLifecycle(), ChannelEnums.getTypeByDes(mTitle),
                    1, 20, SortEnums.getDesByType(sort), RegionEnums.ALL.des(),
                    -2, YearEnums.ALL.des(),
                    new DataResult<>(((result, state) -> {
                        if (state.isSuccess()) {
                            // The payload is turned into JSON and parsed back as a PageBean. Its
                            // records go through the same round trip into a typed ChannelBean
                            // list.
                            PageBean pageBean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), PageBean.class);
                            if (pageBean != null) {
                                List<ChannelBean> selectList = GsonUtils.fromJson(GsonUtils.toJson(pageBean.getRecords()), new TypeToken<List<ChannelBean>>() {
                                }.getType());
                                // A null or empty record list leaves mRecommendList unchanged, but
                                // showRecommend and the adapter refresh still run.
                                if (selectList != null && selectList.size() != 0) {
                                    mRecommendList = selectList;
                                }
                                showRecommend();

                                // Gives the adapter the current list, so the grid's positions
                                // match the list the click handler reads.
                                mChannelAdapter.setNewInstance(mRecommendList);
                                mChannelAdapter.notifyDataSetChanged();
                            } else {
                                showRecommend();
                            }
                        } else {
                            showRecommend();
                        }
                    })));
        } else {
            // Uses the same parsing as the branch above, with the same rule of keeping the old
            // list when the result is empty.
            RemoteRepository.getInstance().findChannelsBySortTypeV2(bindToLifecycle(), ChannelEnums.getTypeByDes(mTitle),
                    1, 20, SortEnums.getDesByType(sort),
                    new DataResult<>(((result, state) -> {
                        if (state.isSuccess()) {
                            PageBean pageBean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), PageBean.class);
                            if (pageBean != null) {
                                List<ChannelBean> selectList = GsonUtils.fromJson(GsonUtils.toJson(pageBean.getRecords()), new TypeToken<List<ChannelBean>>() {
                                }.getType());
                                if (selectList != null && selectList.size() != 0) {
                                    mRecommendList = selectList;
                                }
                                showRecommend();

                                mChannelAdapter.setNewInstance(mRecommendList);
                                mChannelAdapter.notifyDataSetChanged();
                            } else {
                                showRecommend();
                            }
                        } else {
                            showRecommend();
                        }
                    })));
        }
    }

    /**
     * Hides the recommendation block when mRecommendList is null or empty and shows it otherwise.
     * It posts the change to the UI thread, so the request callback can call it from any thread.
     */
    private void showRecommend() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRecommendList == null || mRecommendList.size() == 0) {
                    layout_recommend.setVisibility(View.GONE);
                } else {
                    layout_recommend.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Creates the fragment with no arguments. onBindView reads "title" and "channels" from
     * getArguments, so a bundle must be set before the view is bound.
     */
    public static SearchTabFragment newInstance() {
        return new SearchTabFragment();
    }
}
