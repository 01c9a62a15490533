/*
 * Shows a ranked catalogue: a row of channel tabs, four filter rows and a three-column grid of
 * channels, paged through a pull-to-refresh layout. Two requests start together. One fills the tab
 * row. The other fetches the filter categories for the current channel type, fills the sort, plot,
 * region and year rows, and then asks for page 1 of channels using the label chosen in each row.
 * Tapping a tab resets every filter position and reloads the rows and the grid, while tapping a
 * filter or pulling up re-queries only the grid. The channel type, the chosen positions and the
 * page number are shared fields that every request reads.
 */
package com.home.udianshijia.ui.rank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.TabCategory;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.home.SearchFragment;
import com.home.udianshijia.ui.home.adapter.RecommendAdapter;
import com.home.udianshijia.ui.rank.adapter.ChannelCategoryAdapter;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.utils.GridItemDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lives inside a parent fragment, and every screen it opens is started through the parent's
 * support delegate rather than its own.
 */
public class RankListFragment extends BottomItemFragment {

    @BindView(R.id.smartRefreshLayout_rank)
    SmartRefreshLayout smartRefreshLayout_rank;
    @BindView(R.id.recyclerView_channel)
    RecyclerView recyclerView_channel;
    @BindView(R.id.recyclerView_sort)
    RecyclerView recyclerView_sort;
    @BindView(R.id.recyclerView_plot)
    RecyclerView recyclerView_plot;
    @BindView(R.id.recyclerView_region)
    RecyclerView recyclerView_region;
    @BindView(R.id.recyclerView_year)
    RecyclerView recyclerView_year;
    @BindView(R.id.recyclerView_data)
    RecyclerView recyclerView_data;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    /**
     * One adapter per row. Each is handed a new list with setNewInstance whenever its backing list
     * field is replaced, so the field and the adapter point at the same list that the tap handlers
     * index into.
     */
    private ChannelCategoryAdapter mChannelCategoryAdapter;
    private ChannelCategoryAdapter mChannelCategorySortAdapter;
    private ChannelCategoryAdapter mChannelCategoryPlotAdapter;
    private ChannelCategoryAdapter mChannelCategoryRegionAdapter;
    private ChannelCategoryAdapter mChannelCategoryYearAdapter;
    private RecommendAdapter mChannelAdapter;

    /**
     * These start empty, so isFilterLoaded stays false and no channel query runs until the first
     * category reply has filled all four filter rows.
     */
    private List<ChannelCategoryBean> mChannelCategory = new ArrayList<>();
    private List<ChannelCategoryBean> mChannelCategorySort = new ArrayList<>();
    private List<ChannelCategoryBean> mChannelCategoryPlot = new ArrayList<>();
    private List<ChannelCategoryBean> mChannelCategoryRegion = new ArrayList<>();
    private List<ChannelCategoryBean> mChannelCategoryYear = new ArrayList<>();
    /**
     * Grid contents. A fresh query replaces this object, while a load-more appends to it.
     */
    private List<ChannelBean> mChannelList = new ArrayList<>();

    /**
     * Page sent with the last channel request, stepped back when a next page fails. Each fresh
     * query sets it to 1 and each load-more raises it, so 0 is never sent.
     */
    private int mPage = 0;
    /**
     * Sort value of the last tapped tab, sent with both the category request and the channel
     * request. It is 0 until a tab is tapped, so the first category load uses type 0.
     */
    private int mChannelType = 0;
    /**
     * Chosen index in each filter row. These survive pull-to-refresh and retry and reset to 0 only
     * when a tab is tapped. In the plot, region and year rows, index 0 is the parent category
     * entry that loadRankData puts in front.
     */
    private int mSortPosition = 0;
    private int mRegionPosition = 0;
    private int mPlotPosition = 0;
    private int mYearPosition = 0;

    /**
     * Sent unchanged, right after the page number, in every channel request.
     */
    private final static int OFFSET = 24;

    @Override
    public Object setLayout() {
        return R.layout.fragment_rank_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {

        // The loading view stays until initChannelTab answers, since only that reply calls
        // showContent, showEmpty or showNetError.
        setLoadSir(smartRefreshLayout_rank);
        showLoading();

        mChannelCategoryAdapter = new ChannelCategoryAdapter(mChannelCategory);
        recyclerView_channel.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_channel.setAdapter(mChannelCategoryAdapter);
        // The tapped tab's sort value becomes the channel type. The filter positions drop to 0 so
        // that the rows refetched for the new type open on their first entry, and loadRankData
        // then re-queries page 1.
        mChannelCategoryAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mChannelType = mChannelCategory.get(position).getSort();
            mChannelCategoryAdapter.setItemChecked(position);

            mSortPosition = 0;
            mRegionPosition = 0;
            mPlotPosition = 0;
            mYearPosition = 0;
            loadRankData();
        });

        mChannelCategorySortAdapter = new ChannelCategoryAdapter(mChannelCategorySort);
        recyclerView_sort.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_sort.setAdapter(mChannelCategorySortAdapter);
        // Reads all four filter lists at their stored positions, so, as for load-more, a tap
        // queries nothing until every list has entries. The query restarts at page 1.
        mChannelCategorySortAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mSortPosition = position;
            mChannelCategorySortAdapter.setItemChecked(position);
            if (!isFilterLoaded()) {
                return;
            }
            initAllChannels(false, false,
                    mChannelType, mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel());
        });

        mChannelCategoryPlotAdapter = new ChannelCategoryAdapter(mChannelCategoryPlot);
        recyclerView_plot.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_plot.setAdapter(mChannelCategoryPlotAdapter);
        // Works like the sort row, except that position 0 here selects the plot category itself,
        // which loadRankData places before its children.
        mChannelCategoryPlotAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mPlotPosition = position;
            mChannelCategoryPlotAdapter.setItemChecked(position);
            if (!isFilterLoaded()) {
                return;
            }
            initAllChannels(false, false,
                    mChannelType, mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel());
        });

        mChannelCategoryRegionAdapter = new ChannelCategoryAdapter(mChannelCategoryRegion);
        recyclerView_region.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_region.setAdapter(mChannelCategoryRegionAdapter);
        // As in the plot row, index 0 sends the region category's own label.
        mChannelCategoryRegionAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mRegionPosition = position;
            mChannelCategoryRegionAdapter.setItemChecked(position);
            if (!isFilterLoaded()) {
                return;
            }
            initAllChannels(false, false,
                    mChannelType, mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel());
        });

        mChannelCategoryYearAdapter = new ChannelCategoryAdapter(mChannelCategoryYear);
        recyclerView_year.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_year.setAdapter(mChannelCategoryYearAdapter);
        // As in the plot row, index 0 sends the year category's own label.
        mChannelCategoryYearAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mYearPosition = position;
            mChannelCategoryYearAdapter.setItemChecked(position);
            if (!isFilterLoaded()) {
                return;
            }
            initAllChannels(false, false,
                    mChannelType, mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel());
        });

        // Starts with the TV channel type; initAllChannels passes it the current type before each
        // query.
        mChannelAdapter = new RecommendAdapter(mChannelList, ChannelEnums.TV.type());
        // Transparent dividers on every side, including before the first row and column and after
        // the last, leave a 6dp gap around each cell.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(RecyclerView.VERTICAL);
        gridItemDecoration.dividerColor(Color.TRANSPARENT);
        gridItemDecoration.drawFirstColBefore(true, Color.TRANSPARENT);
        gridItemDecoration.drawFirstRowBefore(true, Color.TRANSPARENT);
        gridItemDecoration.drawLastRowAfter(true, Color.TRANSPARENT);
        gridItemDecoration.drawLastColAfter(true, Color.TRANSPARENT);
        gridItemDecoration.dividerHeight(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_6), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_6));
        recyclerView_data.addItemDecoration(gridItemDecoration);
        // Since the grid itself does not scroll, further pages come only from the refresh layout's
        // load-more footer.
        recyclerView_data.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            //禁止RecyclerView的滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_data.setAdapter(mChannelAdapter);
        mChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Picks the screen from the tapped item's own channel type, not from mChannelType.
            // Short plays open the episode screen, and everything else opens the player.
            if (ChannelEnums.SHORTPLAY.type() == mChannelList.get(position).getChannelType()) {
                getParentFragments().getSupportDelegate().start(ShortPlayEpisodeFragment.newInstance(mChannelList.get(position), -1));
            } else {
                getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mChannelList.get(position)));
            }
        });

        smartRefreshLayout_rank.setRefreshHeader(new ClassicsHeader(mActivity));
        smartRefreshLayout_rank.setRefreshFooter(new ClassicsFooter(mActivity));
        // Pull-to-refresh keeps the channel type and the filter positions and refetches the rows.
        // When all four rows come back, it reloads page 1, and that query ends the header.
        smartRefreshLayout_rank.setOnRefreshListener(refreshLayout -> loadRankData());
        smartRefreshLayout_rank.setOnLoadMoreListener(refreshLayout -> {
            // Without loaded rows the footer is released as failed and no request is sent.
            if (!isFilterLoaded()) {
                smartRefreshLayout_rank.finishLoadMore(false);
                return;
            }
            initAllChannels(false, true,
                    mChannelType, mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel());
        });

        iv_search.setOnClickListener(view -> {
            // Search opens for the TV channel type, with a fixed string resource as its second
            // argument.
            getParentFragments().getSupportDelegate().start(SearchFragment.newInstance(ChannelEnums.TV.type(), getString(R.string.qing_yu_nian)));
        });
    }

    /** All four filter rows have entries: a channel query reads the chosen label of each. */
    private boolean isFilterLoaded() {
        return !(mChannelCategorySort.isEmpty() || mChannelCategoryRegion.isEmpty() || mChannelCategoryPlot.isEmpty() || mChannelCategoryYear.isEmpty());
    }

    @Override
    protected void initData() {
        // Both requests start at once and may answer in either order. The filter rows do not wait
        // for the tabs, because loadRankData reads mChannelType, not the tab list.
        initChannelTab();
        loadRankData();
    }

    private void initChannelTab() {
        RemoteRepository.getInstance().getRankTabCategoryV2(bindToLifecycle(), new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                // Round-trips the raw data through JSON to get typed TabCategory objects.
                List<TabCategory> categories = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), new TypeToken<List<TabCategory>>() {
                }.getType());
                // A non-null but empty list still shows content, just with no tabs; only null
                // shows the empty view.
                if (categories != null) {
                    showContent();
                    List<ChannelCategoryBean> temp = new ArrayList<>();
                    for (int i = 0; i < categories.size(); i++) {
                        ChannelCategoryBean source = new ChannelCategoryBean();
                        // The title becomes the shown label, and param becomes the sort value that
                        // a tap later copies into mChannelType.
                        source.setLabel(categories.get(i).getTitle());
                        source.setSort(categories.get(i).getParam());
                        temp.add(source);
                    }
                    // The field is replaced rather than filled, so the click handler reads the
                    // same list the adapter now shows.
                    mChannelCategory = temp;
                    mChannelCategoryAdapter.setNewInstance(temp);
                    mChannelCategoryAdapter.notifyDataSetChanged();
                } else {
                    showEmpty();
                }
            } else {
                showNetError();
            }
        }));
    }


    private void loadRankData() {
        RemoteRepository.getInstance().getChannelCategoryV2(bindToLifecycle(), mChannelType, new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                // The parents are read in the order sort, plot, region, year. Each row is refilled
                // only if its parent is present; otherwise the row keeps its previous list.
                List<ChannelCategoryBean> categories = result.getData();
                //排序
                if (categories != null && categories.size() >= 1) {
                    // The sort row takes the children as they are, with no parent entry in front,
                    // unlike the other three rows.
                    mChannelCategorySort = categories.get(0).getChildren();
                    mChannelCategorySortAdapter.setNewInstance(mChannelCategorySort);
                    // Re-checks the stored position, so a pull-to-refresh keeps the earlier choice
                    // highlighted.
                    mChannelCategorySortAdapter.setItemChecked(mSortPosition);
                }
                //剧情
                if (categories != null && categories.size() >= 2) {
                    mChannelCategoryPlot = categories.get(1).getChildren();
                    // Putting the parent in front makes the row one entry longer than its
                    // children. For example, three plot children give a four-entry row, and index
                    // 0 sends the parent's label.
                    mChannelCategoryPlot.add(0, categories.get(1));
                    mChannelCategoryPlotAdapter.setNewInstance(mChannelCategoryPlot);
                    mChannelCategoryPlotAdapter.setItemChecked(mPlotPosition);
                }
                //地区
                if (categories != null && categories.size() >= 3) {
                    mChannelCategoryRegion = categories.get(2).getChildren();
                    mChannelCategoryRegion.add(0, categories.get(2));
                    mChannelCategoryRegionAdapter.setNewInstance(mChannelCategoryRegion);
                    mChannelCategoryRegionAdapter.setItemChecked(mRegionPosition);
                }
                //年代
                if (categories != null && categories.size() >= 4) {
                    mChannelCategoryYear = categories.get(3).getChildren();
                    mChannelCategoryYear.add(0, categories.get(3));
                    mChannelCategoryYearAdapter.setNewInstance(mChannelCategoryYear);
                    mChannelCategoryYearAdapter.setItemChecked(mYearPosition);

                    // Only a reply with at least four parents queries channels. Passing isFirst as
                    // true makes that reply end the pull-to-refresh header.
                    initAllChannels(true, false,
                            mChannelType, mChannelCategorySort.get(mSortPosition).getLabel(),
                            mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                            mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                            mChannelCategoryYear.get(mYearPosition).getLabel());
                } else {
                    // No results request follows to end the refresh.
                    smartRefreshLayout_rank.finishRefresh(true);
                }
            } else {
                // A failed category reply leaves every row and the grid as they were.
                smartRefreshLayout_rank.finishRefresh(false);
            }
        }));
    }

    /**
     * Sends one page request carrying the four filter labels. isMore decides whether the page
     * steps up and whether the reply appends; isFirst decides which indicator of the refresh
     * layout the reply ends. For example, starting from page 1, a load-more asks for page 2, and a
     * later filter tap goes back to page 1.
     */
    private void initAllChannels(boolean isFirst, boolean isMore, int channelType, String sort, String region, String plot, String year) {
        if (isMore) {
            mPage++;
        } else {
            mPage = 1;
        }
        // This is set before the request, so it changes even when the request then fails.
        mChannelAdapter.updateChannelType(channelType);
        RemoteRepository.getInstance().findChannelsByCategoryV2(bindToLifecycle(), channelType,
                mPage, OFFSET, sort, region, plot, year, new DataResult<>((result, state) -> {
                    // Runs before the success check, so a failed request also ends its indicator,
                    // reported as success. Filter taps pass isFirst as false, so their reply ends
                    // the footer.
                    if (isFirst) {
                        smartRefreshLayout_rank.finishRefresh(true);
                    } else {
                        smartRefreshLayout_rank.finishLoadMore(true);
                    }
                    if (state.isSuccess()) {

                        // The data is round-tripped through JSON twice: first into a PageBean,
                        // then its records into ChannelBean objects.
                        PageBean data = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), PageBean.class);
                        if (data != null) {
                            List<ChannelBean> channels = GsonUtils.fromJson(GsonUtils.toJson(data.getRecords()), new TypeToken<List<ChannelBean>>() {
                            }.getType());
                            // For a non-empty page, a fresh query swaps in the new list and a
                            // load-more appends it.
                            if (channels != null && channels.size() != 0) {
                                if (isMore) {
                                    mChannelList.addAll(channels);
                                } else {
                                    mChannelList = channels;
                                }
                            } else if (!isMore) {
                                mChannelList.clear();
                            }
                        } else if (!isMore) {
                            mChannelList.clear();
                        }

                        // Hands the list to the adapter every time, since a fresh query may have
                        // replaced the mChannelList object that item taps index into.
                        mChannelAdapter.setNewInstance(mChannelList);
                        mChannelAdapter.notifyDataSetChanged();
                    } else if (isMore) {
                        // A failed next page is not counted, so the next load-more asks for it
                        // again.
                        mPage--;
                    }
                }));
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        // Retry repeats both initial requests with the current channel type and filter positions.
        showLoading();
        initData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Applied each time the fragment becomes visible, not only once.
        BarUtils.setStatusBarLightMode(mActivity, false);
    }

    public static RankListFragment newInstance() {
        // Takes no arguments, so every field starts from its default.
        return new RankListFragment();
    }

}
