/*
 * Shows a paged ranking of one channel type in hot order, with pull to refresh and load more.
 * initData(true) reloads page 1 and initData(false) asks for the next page. Its callback closes
 * the refresh or load-more indicator, converts the response into a PageBean and a ChannelBean
 * list, then replaces or appends rows, ranks the first three and hands the list to the adapter. A
 * failure rolls back the page counter on load more and shows a network error; retry asks for the
 * same page again. Tapping a row opens the short-play episode page or the player, depending on the
 * channel's type.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.enums.SortEnums;
import com.home.udianshijia.ui.home.adapter.ChannelSortAdapter;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChannelSortFragment extends ProxyFragment {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    private int mChannelType = 0;
    private ChannelSortAdapter mChannelSortAdapter;
    @BindView(R.id.recyclerView_sort)
    RecyclerView recyclerView_sort;
    @BindView(R.id.smartRefreshLayout_rank)
    SmartRefreshLayout smartRefreshLayout_rank;
    private int mPage = 0;
    private static final int OFFSET = 20;
    private List<ChannelBean> mChannels = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_channel_sort;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        // The type comes from newInstance and is reused for the search page and every request.
        mChannelType = getArguments().getInt("type");
        setLoadSir(smartRefreshLayout_rank);
        showLoading();
        iv_back.setOnClickListener(v -> pop());
        iv_search.setOnClickListener(v -> start(SearchFragment.newInstance(mChannelType, getString(R.string.qing_yu_nian))));
        initData(true);
        mChannelSortAdapter = new ChannelSortAdapter(mChannels);
        recyclerView_sort.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView_sort.setAdapter(mChannelSortAdapter);
        mChannelSortAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // Short-play channels open their episode list (-1 is passed as the episode); all other
            // types open the player.
            if (ChannelEnums.SHORTPLAY.type() == mChannels.get(position).getChannelType()) {
                start(ShortPlayEpisodeFragment.newInstance(mChannels.get(position), -1));
            } else {
                start(PlayV2Fragment.newInstance(mChannels.get(position)));
            }
        });
        smartRefreshLayout_rank.setRefreshHeader(new ClassicsHeader(mActivity));
        smartRefreshLayout_rank.setRefreshFooter(new ClassicsFooter(mActivity));
        smartRefreshLayout_rank.setOnRefreshListener(refreshLayout -> initData(true));
        smartRefreshLayout_rank.setOnLoadMoreListener(refreshLayout -> initData(false));
    }

    private void initData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
        }
        // OFFSET (20) is sent with the page number; the result is requested in hot order.
        RemoteRepository.getInstance().findChannelsBySortTypeV2(bindToLifecycle(), mChannelType, mPage, OFFSET, SortEnums.HOT.des(), new DataResult<>((result, state) -> {
            if (isRefresh) {
                smartRefreshLayout_rank.finishRefresh(true);
            } else {
                smartRefreshLayout_rank.finishLoadMore(true);
            }
            if (state.isSuccess()) {
                // The response data is untyped, so it is serialised back to JSON and parsed as a
                // PageBean; the records are converted to channels the same way.
                PageBean pageBean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), PageBean.class);
                if (pageBean != null) {
                    // The page number reported by the server replaces the local counter, so the
                    // next load more continues from there.
                    mPage = pageBean.getCurrent();
                    List<ChannelBean> channels = GsonUtils.fromJson(GsonUtils.toJson(pageBean.getRecords()), new TypeToken<List<ChannelBean>>() {
                    }.getType());
                    if (channels != null) {
                        if (isRefresh) {
                            showContent();
                            // A refresh replaces the list reference, so the adapter only sees the
                            // new list through setNewInstance below.
                            mChannels = channels;
                        } else {
                            // A retry after a failed next page covers the list until this.
                            showContent();
                            mChannels.addAll(channels);
                        }
                        // Ranks 1 to 3 are set again after every page; with fewer than three
                        // channels, no rank is set.
                        if (mChannels.size() >= 3) {
                            mChannels.get(0).setSort(1);
                            mChannels.get(1).setSort(2);
                            mChannels.get(2).setSort(3);
                        }
                        mChannelSortAdapter.setNewInstance(mChannels);
                        mChannelSortAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result is shown only for the first page; a later page without
                        // records leaves the current list on screen.
                        if (mPage == 1) {
                            showEmpty();
                        }
                    }
                } else {
                    if (mPage == 1) {
                        showEmpty();
                    }
                }
            } else {
                // A failed next page is not counted, so a retry asks for it again.
                if (!isRefresh) {
                    // For example, with page 2 shown, load more raises the counter to 3; a failure
                    // puts it back to 2.
                    mPage--;
                }
                showNetError();
            }
        }));
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        showLoading();
        // Retry reloads as a refresh on page 1. Otherwise it acts as load more, which advances
        // mPage, left at the last page shown, to the failed page before requesting.
        initData(mPage == 1);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The light status bar is used only while this page is visible and is turned off when the
        // page is left.
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        BarUtils.setStatusBarLightMode(mActivity, false);
    }

    /**
     * The type is stored under the key that onBindView reads.
     */
    public static ChannelSortFragment newInstance(int type) {
        ChannelSortFragment fragment = new ChannelSortFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
