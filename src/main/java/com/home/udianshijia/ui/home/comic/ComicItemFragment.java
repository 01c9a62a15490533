/*
 * Fills one page of a comic source in one of two modes, chosen by the isRecommend argument: a
 * recommended home layout or a paged category grid. Both modes fetch through UComicJarLoader with
 * a callback, then switch to the UI thread to update the adapter and the base class's loading,
 * empty and failure states. Rows are kept in mHomeUIList as HomeUIBean type and data pairs. In
 * category mode each fetched page becomes one GRIDVIEW4 row holding that page's comics as JSON,
 * and load-more appends rows while mPage records the last page asked for. initData is the entry
 * point, and a retry runs it again.
 */
package com.home.udianshijia.ui.home.comic;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.ui.bean.HomeUIBean;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.home.comic.adapter.ComicHomeUIAdapter;
import com.home.udianshijia.utils.UComicJarLoader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bramenia.eprendre.base.utils.ComicInfo;
import com.bramenia.eprendre.base.utils.ComicPage;
import com.bramenia.eprendre.base.utils.UIEnums;
import com.bramenia.eprendre.base.utils.UIInfo;
import com.bramenia.tvcat.net.inter.IGeComicCategoryListCallback;
import com.bramenia.tvcat.net.inter.IGetHomeRecommendUICallback;

import java.util.ArrayList;
import java.util.List;

public class ComicItemFragment extends BottomItemFragment {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView recyclerView_item;
    private ComicHomeUIAdapter mComicHomeUIAdapter;

    private String mSourceTitle, mSourceUrl;
    private boolean isRecommend = false;
    /**
     * The last category page requested, counted from 1; the first fetch resets it to 1 and
     * loadMore raises it before each request.
     */
    private int mPage=1;

    private List<HomeUIBean> mHomeUIList = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_comic_item;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        recyclerView_item = rootView.findViewById(R.id.recyclerView_item);

        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // The loading, empty and failure states are attached to the refresh layout, so they cover
        // the list area.
        setLoadSir(mSmartRefreshLayout);

        Bundle bundle = getArguments();
        mSourceTitle = bundle.getString("sourceTitle");
        mSourceUrl = bundle.getString("sourceUrl");
        isRecommend = bundle.getBoolean("isRecommend");

        recyclerView_item.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Pull-to-refresh is turned off; the footer's load-more is the only gesture that fetches
        // data.
        mSmartRefreshLayout.setEnableRefresh(false);
        mComicHomeUIAdapter = new ComicHomeUIAdapter(mActivity, mHomeUIList);
        recyclerView_item.setAdapter(mComicHomeUIAdapter);
        // Only category mode pages. In recommend mode nothing is registered, so it fetches just
        // once.
        if (!isRecommend) {
            mSmartRefreshLayout.setOnLoadMoreListener(v -> {
                loadMore();
            });
        }
    }

    @Override
    protected void initData() {
        showLoading();
        initRefreshData();
    }

    private void initRefreshData() {
        if (isRecommend) {
            // Recommend mode turns each UIInfo into a HomeUIBean with the same type and data,
            // keeping the server's order.
            UComicJarLoader.INSTANCE.getHomeRecommendUI(mSourceUrl, new IGetHomeRecommendUICallback() {
                @Override
                public void onResult(@NonNull Result<List<UIInfo>> result) {
                    mSmartRefreshLayout.finishRefresh(true);
                    // Any code other than 200 shows the failure state, from which the user can
                    // retry.
                    if (result.getCode() == 200) {
                        List<UIInfo> uiList = result.getData();
                        List<HomeUIBean> list = new ArrayList<>();
                        if (uiList != null && !uiList.isEmpty()) {
                            for (int i = 0; i < uiList.size(); i++) {
                                HomeUIBean homeUIBean = new HomeUIBean();
                                homeUIBean.setType(uiList.get(i).getType());
                                homeUIBean.setData(uiList.get(i).getData());

                                list.add(homeUIBean);
                            }
                        }
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null or empty result leaves the list empty, which shows the
                                // empty state instead of content.
                                if (!list.isEmpty()) {
                                    showContent();
                                    // The row list is replaced, not appended to, so a repeated
                                    // fetch does not duplicate rows.
                                    mHomeUIList = list;
                                    mComicHomeUIAdapter.setNewInstance(mHomeUIList);
                                    mComicHomeUIAdapter.notifyDataSetChanged();
                                } else {
                                    showEmpty();
                                }
                            }
                        });

                    } else {
                        ViewUtils.runOnUiThread(() -> showFailure());
                    }
                }
            });
        } else {
            // The first category fetch always asks for page 1.
            mPage = 1;
            UComicJarLoader.INSTANCE.getCategoryList(mSourceUrl, mPage, new IGeComicCategoryListCallback() {

                @Override
                public void onResult(@NonNull Result<ComicPage> result) {
                    if (result.getCode() == 200) {
                        ComicPage comicPage = result.getData();
                        List<ComicInfo> channels = comicPage.getList();

                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!channels.isEmpty()) {
                                    showContent();
                                    // The whole page becomes a single grid row. For example, a
                                    // page of 20 comics gives one GRIDVIEW4 row whose data is a
                                    // JSON array of 20.
                                    HomeUIBean homeUIBean = new HomeUIBean();
                                    homeUIBean.setType(UIEnums.GRIDVIEW4.getType());
                                    homeUIBean.setData(GsonUtils.toJson(channels));
                                    mHomeUIList.add(homeUIBean);
                                    mComicHomeUIAdapter.updateData(mHomeUIList);
                                } else {
                                    showEmpty();
                                }
                            }
                        });
                    } else {
                        ViewUtils.runOnUiThread(() -> showFailure());
                    }
                }
            });
        }
    }

    private void loadMore() {
        // The page number is raised before the request so that the callback compares the page it
        // actually asked for against the total.
        mPage = mPage + 1;
        UComicJarLoader.INSTANCE.getCategoryList(mSourceUrl, mPage, new IGeComicCategoryListCallback() {
            @Override
            public void onResult(@NonNull Result<ComicPage> result) {
                mSmartRefreshLayout.finishLoadMore(true);
                if (result.getCode() == 200) {
                    ComicPage comicPage = result.getData();
                    List<ComicInfo> channels = comicPage.getList();
                    // An empty page turns load-more off, since there is nothing more to fetch.
                    if (!channels.isEmpty()) {
                        ViewUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!channels.isEmpty()) {
                                    HomeUIBean homeUIBean = new HomeUIBean();
                                    homeUIBean.setType(UIEnums.GRIDVIEW4.getType());
                                    homeUIBean.setData(GsonUtils.toJson(channels));
                                    mHomeUIList.add(homeUIBean);
                                    mComicHomeUIAdapter.updateData(mHomeUIList);

                                    // Reaching the reported total turns load-more off. With a
                                    // total of 3, the footer stops after page 3 is added.
                                    if (mPage == comicPage.getTotalPage()) {
                                        mSmartRefreshLayout.setEnableLoadMore(false);
                                    }
                                }
                            }
                        });
                    } else {
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                } else {
                    // A failed page is asked for again on the next load-more.
                    mPage = mPage - 1;
                }
            }
        });
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();

        // A retry goes through initData, so the loading state shows before the first fetch runs
        // again.
        initData();
    }

    public static ComicItemFragment newInstance() {
        return new ComicItemFragment();
    }
}
