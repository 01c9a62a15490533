/*
 * Shows the channels of one type in a three-column grid, filtered by four horizontal rows of
 * choices: sort, plot, region and year. onBindView reads the type argument, wires the four row
 * adapters, the grid and the refresh layout, then calls initData. initData fetches the category
 * groups, fills the rows, and once the fourth group is present it starts the first channel query.
 * Row clicks and load-more call initAllChannels with the label at each row's stored position. Page
 * 1 replaces the grid's list, and later pages append to it. The page counter, the four positions
 * and all the lists are shared between the click handlers and the network callbacks.
 */
package com.home.udianshijia.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelCategoryBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.adapter.RecommendAdapter;
import com.home.udianshijia.ui.rank.adapter.ChannelCategoryAdapter;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.utils.GridItemDecoration;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AllCategoryFragment extends ProxyFragment {


    /**
     * Page size sent with every channel query: 24 records per page.
     */
    private static final int OFFSET = 24;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.recyclerView_sort)
    RecyclerView recyclerView_sort;
    @BindView(R.id.recyclerView_plot)
    RecyclerView recyclerView_plot;
    @BindView(R.id.recyclerView_region)
    RecyclerView recyclerView_region;
    @BindView(R.id.recyclerView_year)
    RecyclerView recyclerView_year;
    @BindView(R.id.smartRefreshLayout_rank)
    SmartRefreshLayout smartRefreshLayout_rank;
    @BindView(R.id.recyclerView_data)
    RecyclerView recyclerView_data;
    private ChannelCategoryAdapter mChannelCategorySortAdapter;
    private ChannelCategoryAdapter mChannelCategoryPlotAdapter;
    private ChannelCategoryAdapter mChannelCategoryRegionAdapter;
    private ChannelCategoryAdapter mChannelCategoryYearAdapter;
    /**
     * Each list backs the adapter of the same row. initData later swaps in the server's child
     * lists, and each adapter is handed the new list at the same time.
     */
    private List<ChannelCategoryBean> mChannelCategorySort = new ArrayList<>();
    private List<ChannelCategoryBean> mChannelCategoryPlot = new ArrayList<>();
    private List<ChannelCategoryBean> mChannelCategoryRegion = new ArrayList<>();
    private List<ChannelCategoryBean> mChannelCategoryYear = new ArrayList<>();
    private RecommendAdapter mChannelAdapter;
    private List<ChannelBean> mChannelList = new ArrayList<>();
    /**
     * Starts at 0. Each page-1 query sets it to 1, and each load-more adds one before the request
     * goes out.
     */
    private int mPage = 0;
    private int mChannelType = 0;
    /**
     * Index into the matching row's list. All four start at 0, the first entry of each row, and
     * keep their value when a refresh reloads the rows.
     */
    private int mSortPosition = 0;
    private int mRegionPosition = 0;
    private int mPlotPosition = 0;
    private int mYearPosition = 0;

    @Override
    public Object setLayout() {
        return R.layout.fragment_channel_all_category;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View root) {

        // Expects creation through newInstance, which stores the channel type under "type".
        mChannelType = getArguments().getInt("type");

        setLoadSir(smartRefreshLayout_rank);

        showLoading();

        // An unknown type makes the title show TV's label, because of the fallback in
        // ChannelEnums.
        tv_title.setText(ChannelEnums.getDesByType(mChannelType));

        iv_back.setOnClickListener(v -> pop());

        iv_search.setOnClickListener(view1 -> {
            start(SearchFragment.newInstance(mChannelType, getString(R.string.qing_yu_nian)));
        });

        // The row starts with the empty field list and only gets entries once initData succeeds.
        mChannelCategorySortAdapter = new ChannelCategoryAdapter(mChannelCategorySort);
        recyclerView_sort.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_sort.setAdapter(mChannelCategorySortAdapter);
        // A click stores the position and marks that chip checked before querying, so the query
        // reads the new choice.
        mChannelCategorySortAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.mSortPosition = position;
            mChannelCategorySortAdapter.setItemChecked(position);
            // The query reads all four rows, which fewer than four groups leave partly empty.
            if (!isFilterLoaded()) {
                return;
            }
            // Requests page 1 with the label of every row. isFirst is false here, so the callback
            // finishes the load-more indicator, not the refresh one.
            initAllChannels(false, false, true, mChannelType,
                    mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel()
            );
        });

        // Same click flow as the sort row. Unlike the sort row, initData puts the group entry
        // itself at index 0 here, so position 0 sends the group's own label.
        mChannelCategoryPlotAdapter = new ChannelCategoryAdapter(mChannelCategoryPlot);
        recyclerView_plot.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_plot.setAdapter(mChannelCategoryPlotAdapter);
        mChannelCategoryPlotAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.mPlotPosition = position;
            mChannelCategoryPlotAdapter.setItemChecked(position);
            if (!isFilterLoaded()) {
                return;
            }
            initAllChannels(false, false, true, mChannelType,
                    mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel()
            );
        });

        mChannelCategoryRegionAdapter = new ChannelCategoryAdapter(mChannelCategoryRegion);
        recyclerView_region.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_region.setAdapter(mChannelCategoryRegionAdapter);
        mChannelCategoryRegionAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.mRegionPosition = position;
            mChannelCategoryRegionAdapter.setItemChecked(position);
            if (!isFilterLoaded()) {
                return;
            }
            initAllChannels(false, false, true, mChannelType,
                    mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel()
            );
        });

        mChannelCategoryYearAdapter = new ChannelCategoryAdapter(mChannelCategoryYear);
        recyclerView_year.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView_year.setAdapter(mChannelCategoryYearAdapter);
        mChannelCategoryYearAdapter.setOnItemClickListener((adapter, view, position) -> {
            this.mYearPosition = position;
            mChannelCategoryYearAdapter.setItemChecked(position);
            if (!isFilterLoaded()) {
                return;
            }
            initAllChannels(false, false, true, mChannelType,
                    mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel()
            );
        });

        // initAllChannels updates the adapter's type before each query, so the type given here
        // only covers what is shown before the first query.
        mChannelAdapter = new RecommendAdapter(mChannelList, mChannelType);
        // Transparent 6dp gaps between cells and along all four outer edges, so the grid's edges
        // are spaced like its interior.
        GridItemDecoration gridItemDecoration = new GridItemDecoration(RecyclerView.VERTICAL);
        gridItemDecoration.dividerColor(Color.TRANSPARENT);
        gridItemDecoration.drawFirstColBefore(true, Color.TRANSPARENT);
        gridItemDecoration.drawFirstRowBefore(true, Color.TRANSPARENT);
        gridItemDecoration.drawLastRowAfter(true, Color.TRANSPARENT);
        gridItemDecoration.drawLastColAfter(true, Color.TRANSPARENT);
        gridItemDecoration.dividerHeight(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_6), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_6));
        recyclerView_data.addItemDecoration(gridItemDecoration);
        // Vertical scrolling is turned off for the grid itself, which leaves it to the enclosing
        // views.
        recyclerView_data.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_data.setAdapter(mChannelAdapter);
        mChannelAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Routing uses each item's own channel type, SHORTPLAY being 4, not mChannelType. So a
            // mixed list routes item by item.
            if (ChannelEnums.SHORTPLAY.type() == mChannelList.get(position).getChannelType()) {
                //如果是短剧，进入短剧剧集页面
                start(ShortPlayEpisodeFragment.newInstance(mChannelList.get(position), -1));
            } else {
                start(PlayV2Fragment.newInstance(mChannelList.get(position)));
            }
        });

        smartRefreshLayout_rank.setRefreshHeader(new ClassicsHeader(mActivity));
        smartRefreshLayout_rank.setRefreshFooter(new ClassicsFooter(mActivity));

        // Pull-to-refresh reloads the rows first. The channel query that initData starts (or its
        // else branch) is what ends the refresh indicator.
        smartRefreshLayout_rank.setOnRefreshListener(refreshLayout -> initData());
        // Reads the current label of every row, so it is skipped until a successful initData has
        // filled all four lists.
        smartRefreshLayout_rank.setOnLoadMoreListener(refreshLayout -> {
            if (!isFilterLoaded()) {
                smartRefreshLayout_rank.finishLoadMore(false);
                return;
            }
            initAllChannels(false, true, false, mChannelType,
                    mChannelCategorySort.get(mSortPosition).getLabel(),
                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                    mChannelCategoryYear.get(mYearPosition).getLabel()
            );
        });

        // The first load goes through the same path as a pull-to-refresh.
        initData();

    }

    /** All four filter rows have entries: a channel query reads the chosen label of each. */
    private boolean isFilterLoaded() {
        return !(mChannelCategorySort.isEmpty() || mChannelCategoryRegion.isEmpty() || mChannelCategoryPlot.isEmpty() || mChannelCategoryYear.isEmpty());
    }

    /**
     * Group 0 becomes the sort row exactly as sent. Groups 1 to 3 each get the group bean inserted
     * at index 0 of their own children. Each row is filled only if its group exists. Example: a
     * response with 2 groups fills sort and plot, leaves region and year empty, finishes the
     * refresh and sends no channel query. Only 4 or more groups start one.
     */
    private void initData() {
        RemoteRepository.getInstance()
                .getChannelCategoryV2(bindToLifecycle(), mChannelType, new DataResult<>((result, state) -> {
                    if (state.isSuccess()) {
                        showContent();
                        List<ChannelCategoryBean> data = result.getData();
                        if (data != null && data.size() >= 1) {
                            mChannelCategorySort = data.get(0).getChildren();
                            mChannelCategorySortAdapter.setNewInstance(mChannelCategorySort);
                            mChannelCategorySortAdapter.notifyDataSetChanged();
                        }
                        if (data != null && data.size() >= 2) {
                            mChannelCategoryPlot = data.get(1).getChildren();
                            // Inserting at index 0 shifts every child one place, so a plot group
                            // with 5 children gives a row of 6.
                            mChannelCategoryPlot.add(0, data.get(1));
                            mChannelCategoryPlotAdapter.setNewInstance(mChannelCategoryPlot);
                            mChannelCategoryPlotAdapter.notifyDataSetChanged();
                        }
                        if (data != null && data.size() >= 3) {
                            mChannelCategoryRegion = data.get(2).getChildren();
                            mChannelCategoryRegion.add(0, data.get(2));
                            mChannelCategoryRegionAdapter.setNewInstance(mChannelCategoryRegion);
                            mChannelCategoryRegionAdapter.notifyDataSetChanged();
                        }
                        if (data != null && data.size() >= 4) {
                            mChannelCategoryYear = data.get(3).getChildren();
                            mChannelCategoryYear.add(0, data.get(3));
                            mChannelCategoryYearAdapter.setNewInstance(mChannelCategoryYear);
                            mChannelCategoryYearAdapter.notifyDataSetChanged();

                            // isFirst true makes the callback finish the pull-to-refresh indicator
                            // started by onRefresh.
                            initAllChannels(true, false, true, mChannelType,
                                    mChannelCategorySort.get(mSortPosition).getLabel(),
                                    mChannelCategoryRegion.get(mRegionPosition).getLabel(),
                                    mChannelCategoryPlot.get(mPlotPosition).getLabel(),
                                    mChannelCategoryYear.get(mYearPosition).getLabel()
                            );

                        } else {
                            // No channel query follows to end the refresh.
                            smartRefreshLayout_rank.finishRefresh(true);
                        }
                    } else {
                        // On a failed category request, the rows and grid keep their previous
                        // contents under the failure state.
                        smartRefreshLayout_rank.finishRefresh(false);
                        showFailure();
                    }
                }));

    }

    /**
     * isMore picks the page: the next page for load-more, page 1 otherwise. The callback then
     * appends to or replaces mChannelList. sort, region, plot and year are the labels chosen in
     * each row and are passed as they are.
     */
    private void initAllChannels(boolean isFirst, boolean isMore, boolean isSwitchData, int type,
                                 String sort, String region, String plot, String year) {

        if (isMore) {
            mPage += 1;
        } else {
            mPage = 1;
        }

        // Updated before the request, so the adapter already has the new type when the results
        // arrive.
        mChannelAdapter.updateChannelType(type);

        RemoteRepository.getInstance()
                .findChannelsByCategoryV2(bindToLifecycle(), type, mPage, OFFSET,
                        sort, region, plot, year, new DataResult<>((result, state) -> {
                            // The indicator is finished before the result is checked, so it stops
                            // on success and on failure alike.
                            if (isFirst) {
                                smartRefreshLayout_rank.finishRefresh(true);
                            } else {
                                smartRefreshLayout_rank.finishLoadMore(true);
                            }
                            if (state.isSuccess()) {
                                // Only types 10, 11 and 12 switch the content state here. For the
                                // others, the content state comes from initData's showContent.
                                if (ChannelEnums.isWebUrl(mChannelType)) {
                                    showContent();
                                }
                                // The payload is converted to PageBean by a JSON round trip, and
                                // its records are then converted the same way into a ChannelBean
                                // list.
                                PageBean dataBean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), PageBean.class);
                                if (dataBean != null) {
                                    List<ChannelBean> channels = GsonUtils.fromJson(GsonUtils.toJson(dataBean.getRecords()), new TypeToken<List<ChannelBean>>() {
                                    }.getType());
                                    // An empty page clears the grid on page 1. On load-more it
                                    // leaves the loaded items as they are.
                                    if (channels == null || channels.size() == 0) {
                                        if (!isMore) {
                                            mChannelList.clear();
                                        }
                                    } else {
                                        if (isMore) {
                                            mChannelList.addAll(channels);
                                        } else {
                                            // Page 1 replaces the list itself with the parsed one,
                                            // so later pages append to that new list.
                                            mChannelList = channels;
                                        }
                                    }
                                } else {
                                    if (!isMore) {
                                        mChannelList.clear();
                                    }
                                }
                                // The adapter is handed mChannelList on every success, because
                                // page 1 may have replaced it with a new list.
                                mChannelAdapter.setNewInstance(mChannelList);
                                mChannelAdapter.notifyDataSetChanged();
                            } else {
                                // On failure, other types keep whatever was on screen; the refresh
                                // indicator was already finished above. A failed next page is not
                                // counted, so the next load-more asks for it again.
                                if (isMore) {
                                    mPage--;
                                }
                                // The failure state replaces the screen only for types 10, 11 and
                                // 12.
                                if (ChannelEnums.isWebUrl(mChannelType)) {
                                    showFailure();
                                }
                            }
                        }));

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The status bar is light while this screen is visible and switched back when it is
        // hidden.
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        BarUtils.setStatusBarLightMode(mActivity, false);
    }


    /**
     * Example: newInstance(ChannelEnums.MOVIE.type()) stores 1, so the screen shows MOVIE's label
     * and queries type 1.
     */
    public static AllCategoryFragment newInstance(int type) {
        AllCategoryFragment fragment = new AllCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


}
