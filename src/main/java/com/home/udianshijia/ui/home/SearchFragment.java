/*
 * Drives a channel search screen: non-empty text in the search box requests pages of matching
 * titles from RemoteRepository into a list, and tapping a title groups the loaded rows with that
 * title into per-type tabs in a pager. While the box is empty, a pager of hot channels fetched on
 * bind is shown instead, along with tags of titles tapped earlier, kept through CommonConfig.
 * mSearchTitle, mPage and mLoadingMore are shared by the text watcher, the search button, the
 * scroll listener and the response callback, which drops answers for text no longer in the box. An
 * EventBus event can switch the result pager's tab while the fragment is started.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.event.SearchEvent;
import com.home.udianshijia.ui.home.adapter.SearchTabFragmentAdapter;
import com.home.udianshijia.ui.home.adapter.SearchTitleAdapter;
import com.home.udianshijia.ui.view.WrapContentViewPager;
import com.home.udianshijia.utils.CommonConfig;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends ProxyFragment {

    /**
     * Page size sent with each search request: each request asks for up to 20 titles.
     */
    private static final int OFFSET = 20;
    private String mChannelTitle;
    /**
     * Rows of the title list and the source of tab grouping; a page 1 answer replaces this list
     * object, later pages append to it, and a successful hot answer with an empty box clears it.
     */
    private List<ChannelBean> mChannelList = new ArrayList<>();
    /**
     * Five type groups built from mChannelList for a tapped title; initTabChannel reads them to
     * build the result tabs.
     */
    private List<SearchChannelBean> mSearchChannel = new ArrayList<>();
    /**
     * Hot channel groups from the last successful hot request, one hot tab per group.
     */
    private List<SearchChannelBean> mChannelHotList = new ArrayList<>();
    private SearchTitleAdapter mSearchTitleAdapter;
    @BindView(R.id.recyclerView_search)
    RecyclerView recyclerView_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.layout_search_result)
    LinearLayoutCompat layout_search_result;

    @BindView(R.id.layout_smartTabLayout)
    SmartTabLayout mSmartTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.layout_search_hot)
    NestedScrollView layout_search_hot;
    @BindView(R.id.layout_hot_smartTabLayout)
    SmartTabLayout mHotSmartTabLayout;
    @BindView(R.id.hot_viewPager)
    WrapContentViewPager mHotViewPager;

    /**
     * Set when non-empty text is entered, so the first back press clears the box instead of
     * leaving the screen.
     */
    private boolean isSearch = false;
    /**
     * 1-based page of the current search. Reset to 1 on every new search, overwritten by the page
     * the server reports and stepped back when a next page fails.
     */
    private int mPage = 1;
    /**
     * True from a scroll's next-page request until its answer, so the scroll asks for each page
     * once.
     */
    private boolean mLoadingMore = false;

    /**
     * Title the next getSearchResult call asks for; each request captures it so a late answer can
     * be matched against the box.
     */
    private String mSearchTitle;

    @BindView(R.id.layout_tag)
    ConstraintLayout layout_tag;
    @BindView(R.id.flowlayout_tag)
    TagFlowLayout flowlayout_tag;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    /**
     * Titles of tapped results in tap order, loaded from and saved to CommonConfig and shown as
     * tags.
     */
    private List<String> mHistoryChannels = new ArrayList<>();
    private TagAdapter<String> mTagAdapter;

    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    /**
     * Consumes one back press while a search is active: clearing the box fires the text watcher,
     * which brings back the hot view, and the following press returns false.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (isSearch) {
            isSearch = false;
            et_search.setText("");
            return true;
        }
        return false;
    }

    /**
     * Only "title" is read, in onBindView, as the search box hint that the search button falls
     * back to.
     */
    public static SearchFragment newInstance(int type, String title) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_channel_search;
    }

    /**
     * Wires every listener and starts the hot-channel request and the banner load; getArguments()
     * must carry the Bundle from newInstance, or the first line throws.
     */
    @Override
    public void onBindView(Bundle savedInstanceState, View rootView) {
        mChannelTitle = getArguments().getString("title");
        et_search.setHint(mChannelTitle);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box returns to the hot view; the result list keeps its rows but is
                // hidden.
                if (TextUtils.isEmpty(s.toString())) {
                    iv_clear.setVisibility(View.INVISIBLE);
                    recyclerView_search.setVisibility(View.INVISIBLE);
                    layout_search_result.setVisibility(View.INVISIBLE);
                    layout_search_hot.setVisibility(View.VISIBLE);
                    mPage = 1;
                } else {
                    // Each change to non-empty text is a new search from page 1, so each keystroke
                    // sends a request; mLoadingMore is cleared so scrolling can page the new
                    // results.
                    mPage = 1;
                    mLoadingMore = false;
                    isSearch = true;
                    iv_clear.setVisibility(View.VISIBLE);
                    mSearchTitle = s.toString();
                    getSearchResult();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSearchTitleAdapter = new SearchTitleAdapter(mChannelList);
        recyclerView_search.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView_search.setAdapter(mSearchTitleAdapter);

        // Tapping a title shows the tab result view, records the title in the history and groups
        // the loaded rows with that title into tabs.
        mSearchTitleAdapter.setOnItemClickListener((adapter, view1, position) -> {
            recyclerView_search.setVisibility(View.INVISIBLE);
            layout_search_result.setVisibility(View.VISIBLE);
            layout_search_hot.setVisibility(View.INVISIBLE);
            hideKeyboard(et_search);

            // The guard only covers an empty list; position indexes the current rows. A title
            // already in the history is appended again, so it can appear twice.
            if (mChannelList != null && !mChannelList.isEmpty()) {
                mHistoryChannels.add(mChannelList.get(position).getTitle());
                CommonConfig.setHistoryChannelTitles(mHistoryChannels);
            }
            // The tag adapter wraps mHistoryChannels, so notifying it shows the appended title.
            mTagAdapter.notifyDataChanged();
            showHistoryView();

            if (mChannelList != null && !mChannelList.isEmpty()) {
                mSearchChannel = getAllSearchChannels(mChannelList.get(position).getTitle());
                initTabChannel();
            }
        });

        recyclerView_search.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                    // Load the next page shortly before the end of the list is reached
                    if (lastVisibleItemPosition == mChannelList.size() - 8 && !mLoadingMore) {
                        // A next page is asked only when the last visible position equals exactly
                        // size - 8, e.g. with 20 rows, when row 12 is the last visible; mPage is
                        // raised before the call because getSearchResult reads it, and
                        // mLoadingMore blocks a second request until the answer.
                        mLoadingMore = true;
                        mPage++;
                        getSearchResult();
                    }
                }
            }
        });

        // Emptying the box lets the text watcher bring back the hot view; the keyboard is then
        // reopened.
        iv_clear.setOnClickListener(v -> {
            et_search.setText("");
            isSearch = false;
            showSoftInput(et_search);
        });

        // Searches the typed text, or, when the box is empty, the hint (the title argument) after
        // writing it into the box; a toast appears if both are empty.
        tv_search.setOnClickListener(v -> {
            String searchTitle = et_search.getText().toString();
            if (TextUtils.isEmpty(searchTitle)) {
                searchTitle = et_search.getHint().toString();
                if (TextUtils.isEmpty(searchTitle)) {
                    ToastUtils.showShort(R.string.search_hint);
                } else {
                    et_search.setText(searchTitle);
                    // The cursor goes to the end so further typing extends the filled-in title.
                    et_search.setSelection(searchTitle.length());
                    mSearchTitle = searchTitle;
                    getSearchResult();
                }
            } else {
                // A new search of the typed text starts from page 1, like typing it.
                mPage = 1;
                mSearchTitle = searchTitle;
                getSearchResult();
            }
        });

        iv_back.setOnClickListener(v -> pop());

        // Hot channels load once per view binding. On failure or empty data the hot pager stays
        // empty. A search typed before the answer keeps its rows and views.
        RemoteRepository.getInstance().getSearchHotChannels(bindToLifecycle(), new DataResult<>((result, state) -> {
            // searching is read when the answer arrives, so text typed while the request was in
            // flight keeps its rows and visibility; only the hot tabs are built then.
            if (state.isSuccess()) {
                boolean searching = !TextUtils.isEmpty(et_search.getText());
                if (!searching) mChannelList.clear();
                List<SearchChannelBean> channelList = result.getData();
                if (channelList != null && !channelList.isEmpty()) {
                    if (!searching) {
                        recyclerView_search.setVisibility(View.VISIBLE);
                        layout_search_result.setVisibility(View.INVISIBLE);
                    }

                    // The hot list is replaced as a whole and initHotTabChannel rebuilds every hot
                    // tab from it.
                    mChannelHotList = channelList;
                    initHotTabChannel();
                }
            }
        }));

        // History is loaded before the tag adapter is built over the same list object, so later
        // add and clear calls on mHistoryChannels reach the tags after notifyDataChanged.
        mHistoryChannels = CommonConfig.getHistoryChannelTitles();
        mTagAdapter = new TagAdapter<String>(mHistoryChannels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_search_tag_title,
                        flowlayout_tag, false);
                tv.setText(s);
                return tv;
            }
        };
        flowlayout_tag.setAdapter(mTagAdapter);
        flowlayout_tag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag fills the box with its title, cursor at the end, and searches that title.
                et_search.setText(mHistoryChannels.get(position));
                et_search.setSelection(mHistoryChannels.get(position).length());
                mSearchTitle = mHistoryChannels.get(position);
                getSearchResult();
                return false;
            }
        });
        showHistoryView();

        // Clearing history empties the shared list, refreshes the tags, hides the tag section and
        // saves the empty list.
        iv_delete.setOnClickListener(v -> {
            mHistoryChannels.clear();
            mTagAdapter.notifyDataChanged();
            showHistoryView();
            CommonConfig.setHistoryChannelTitles(mHistoryChannels);
        });

        // Each bind creates a new banner sized to the container and replaces any existing child;
        // onDestroyView destroys it.
        AdView adView = new AdView(mActivity);
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize(FrameLayout container) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = container.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The width is converted to density-independent pixels and truncated, e.g. a 1080 px
        // container at density 2.75 gives (int) 392.7 = 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Requests page mPage of titles matching mSearchTitle. Only a successful response with a page
     * body changes the list; otherwise the current rows stay. An answer for a title no longer in
     * the box is dropped, and a failed next page is asked again on the next scroll.
     */
    private void getSearchResult() {
        // TextUtils.equals treats two nulls as equal; e.g. a request for "ab" answered after the
        // box became "abc" returns at once, leaving mLoadingMore for the text watcher to reset.
        String title = mSearchTitle;
        RemoteRepository.getInstance().findChannelsBySearch(bindToLifecycle(), mPage, OFFSET, mSearchTitle, new DataResult<>((result, state) -> {
            if (!TextUtils.equals(title, et_search.getText().toString())) return;
            // Cleared on success and on failure so the next scroll may ask again.
            mLoadingMore = false;
            if (state.isSuccess()) {
                // Round-tripping result.getData() through Gson JSON converts it into a PageBean;
                // the records are converted to a ChannelBean list the same way with a TypeToken.
                String jsonStr = GsonUtils.toJson(result.getData());
                PageBean pageBean = GsonUtils.fromJson(jsonStr, PageBean.class);
                if (pageBean == null) return;

                // The server's current page replaces mPage, so a page 1 answer replaces the list
                // and a higher page appends; e.g. after the scroll raised mPage to 3, an answer
                // with current 3 adds its rows after pages 1 and 2.
                mPage = pageBean.getCurrent();
                List<ChannelBean> channelList = GsonUtils.fromJson(GsonUtils.toJson(pageBean.getRecords()), new TypeToken<List<ChannelBean>>() {
                }.getType());

                if (channelList != null) {
                    recyclerView_search.setVisibility(View.VISIBLE);
                    layout_search_result.setVisibility(View.INVISIBLE);
                    layout_search_hot.setVisibility(View.INVISIBLE);
                    if (mPage <= 1) {
                        mChannelList = channelList;
                    } else {
                        mChannelList.addAll(channelList);
                    }
                    // The adapter gets the search text and the list, and notifyDataSetChanged
                    // redraws every row.
                    mSearchTitleAdapter.updateText(mSearchTitle);
                    mSearchTitleAdapter.setNewInstance(mChannelList);
                    mSearchTitleAdapter.notifyDataSetChanged();
                }
            } else if (mPage > 1) {
                mPage--;
            }
        }));
    }

    /**
     * Rebuilds the result pager on the UI thread from mSearchChannel: an aggregate first tab with
     * every grouped channel, then one tab per group in mSearchChannel order, each a
     * SearchTabFragment given its channels and title in a Bundle. Nothing is built while the
     * fragment is not visible.
     */
    private void initTabChannel() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isSupportVisible()) {
                    return;
                }

                viewPager.removeAllViews();

                FragmentPagerItems pagerItems = new FragmentPagerItems(mActivity);
                List<ChannelBean> typeChannels = new ArrayList<>();
                for (int i = 0; i < mSearchChannel.size(); i++) {
                    typeChannels.addAll(mSearchChannel.get(i).getChannels());
                }

                Bundle args = new Bundle();
                // The cast holds because typeChannels is created as an ArrayList above.
                args.putParcelableArrayList("channels", (ArrayList<? extends Parcelable>) typeChannels);
                args.putString("title", "全部");
                // newInstance() is called only for its class; the pager item creates the tab
                // fragment from that class and args.
                pagerItems.add(FragmentPagerItem.of("全部", SearchTabFragment.newInstance().getClass(), args));

                // All five groups from getAllSearchChannels get a tab, empty ones included.
                for (int i = 0; i < mSearchChannel.size(); i++) {
                    Bundle channelArgs = new Bundle();
                    channelArgs.putParcelableArrayList("channels", (ArrayList<? extends Parcelable>) mSearchChannel.get(i).getChannels());
                    channelArgs.putString("title", mSearchChannel.get(i).getTitle());
                    pagerItems.add(FragmentPagerItem.of(mSearchChannel.get(i).getTitle(),
                            SearchTabFragment.newInstance().getClass(), channelArgs));
                }

                SearchTabFragmentAdapter adapter = new SearchTabFragmentAdapter(getChildFragmentManager(), pagerItems);
                adapter.notifyDataSetChanged();
                viewPager.setAdapter(adapter);
                mSmartTabLayout.setViewPager(viewPager);
            }
        });
    }

    /**
     * Builds the hot pager the same way: one SearchHotTabFragment tab per hot group in server
     * order, with no aggregate tab. It is skipped when the fragment is not visible, so a hot
     * answer that arrives then leaves the hot pager empty until the next bind.
     */
    private void initHotTabChannel() {
        ViewUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!isSupportVisible()) {
                    return;
                }

                mHotViewPager.removeAllViews();

                FragmentPagerItems pagerItems = new FragmentPagerItems(mActivity);
                for (int i = 0; i < mChannelHotList.size(); i++) {
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("channels", (ArrayList<? extends Parcelable>) mChannelHotList.get(i).getChannels());
                    args.putString("title", mChannelHotList.get(i).getTitle());
                    pagerItems.add(FragmentPagerItem.of(mChannelHotList.get(i).getTitle(), SearchHotTabFragment.newInstance().getClass(), args));
                }

                SearchTabFragmentAdapter adapter = new SearchTabFragmentAdapter(getChildFragmentManager(), pagerItems);
                adapter.notifyDataSetChanged();
                mHotViewPager.setAdapter(adapter);
                mHotSmartTabLayout.setViewPager(mHotViewPager);
            }
        });
    }

    /**
     * An empty history hides the section with GONE, so it takes no space.
     */
    private void showHistoryView() {
        if (mHistoryChannels != null && mHistoryChannels.size() != 0) {
            layout_tag.setVisibility(View.VISIBLE);
        } else {
            layout_tag.setVisibility(View.GONE);
        }
    }

    /**
     * Only the "scrollPosition" type is handled: its message is unboxed to int and selects that
     * tab of the result pager, so a message that is not an Integer throws; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchEvent event) {
        switch (event.getType()) {
            case "scrollPosition":
                int position = (int) event.getMessage();
                viewPager.setCurrentItem(position);
                break;
        }

    }

    /**
     * Collects rows whose title equals the tapped title exactly, then splits them into five groups
     * in the fixed order TV, movie, variety, cartoon, short play, each with id and title from
     * ChannelEnums and a count equal to its size. A row whose channel type matches none of the
     * five is dropped. E.g. rows titled X of types TV, TV and MOVIE give counts 2, 1, 0, 0, 0.
     */
    private List<SearchChannelBean> getAllSearchChannels(String title) {
        List<SearchChannelBean> searchChannels = new ArrayList<>();
        List<ChannelBean> allChannels = new ArrayList<>();
        for (int i = 0; i < mChannelList.size(); i++) {
            if (title.equals(mChannelList.get(i).getTitle())) {
                allChannels.add(mChannelList.get(i));
            }
        }

        SearchChannelBean searchTvChannel = new SearchChannelBean();
        searchTvChannel.setId(ChannelEnums.TV.type());
        searchTvChannel.setTitle(ChannelEnums.TV.des());

        SearchChannelBean searchMovieChannel = new SearchChannelBean();
        searchMovieChannel.setId(ChannelEnums.MOVIE.type());
        searchMovieChannel.setTitle(ChannelEnums.MOVIE.des());

        SearchChannelBean searchVarietyChannel = new SearchChannelBean();
        searchVarietyChannel.setId(ChannelEnums.VARIETY.type());
        searchVarietyChannel.setTitle(ChannelEnums.VARIETY.des());

        SearchChannelBean searchCartoonChannel = new SearchChannelBean();
        searchCartoonChannel.setId(ChannelEnums.CARTOON.type());
        searchCartoonChannel.setTitle(ChannelEnums.CARTOON.des());

        SearchChannelBean searchShortplayChannel = new SearchChannelBean();
        searchShortplayChannel.setId(ChannelEnums.SHORTPLAY.type());
        searchShortplayChannel.setTitle(ChannelEnums.SHORTPLAY.des());

        List<ChannelBean> tvChannelBeans = new ArrayList<>();
        List<ChannelBean> movieChannelBeans = new ArrayList<>();
        List<ChannelBean> varietyChannelBeans = new ArrayList<>();
        List<ChannelBean> cartoonChannelBeans = new ArrayList<>();
        List<ChannelBean> shortplayChannelBeans = new ArrayList<>();
        for (int i = 0; i < allChannels.size(); i++) {
            if (ChannelEnums.TV.type() == allChannels.get(i).getChannelType()) {
                tvChannelBeans.add(allChannels.get(i));
            } else if (ChannelEnums.MOVIE.type() == allChannels.get(i).getChannelType()) {
                movieChannelBeans.add(allChannels.get(i));
            } else if (ChannelEnums.VARIETY.type() == allChannels.get(i).getChannelType()) {
                varietyChannelBeans.add(allChannels.get(i));
            } else if (ChannelEnums.CARTOON.type() == allChannels.get(i).getChannelType()) {
                cartoonChannelBeans.add(allChannels.get(i));
            } else if (ChannelEnums.SHORTPLAY.type() == allChannels.get(i).getChannelType()) {
                shortplayChannelBeans.add(allChannels.get(i));
            }
        }

        searchTvChannel.setCount(tvChannelBeans.size());
        searchTvChannel.setChannels(tvChannelBeans);

        searchMovieChannel.setCount(movieChannelBeans.size());
        searchMovieChannel.setChannels(movieChannelBeans);

        searchVarietyChannel.setCount(varietyChannelBeans.size());
        searchVarietyChannel.setChannels(varietyChannelBeans);

        searchCartoonChannel.setCount(cartoonChannelBeans.size());
        searchCartoonChannel.setChannels(cartoonChannelBeans);

        searchShortplayChannel.setCount(shortplayChannelBeans.size());
        searchShortplayChannel.setChannels(shortplayChannelBeans);

        searchChannels.add(searchTvChannel);
        searchChannels.add(searchMovieChannel);
        searchChannels.add(searchVarietyChannel);
        searchChannels.add(searchCartoonChannel);
        searchChannels.add(searchShortplayChannel);
        return searchChannels;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so onMessageEvent gets events only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Status bar light mode is on while this screen is visible and turned off when it is
        // hidden.
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        BarUtils.setStatusBarLightMode(mActivity, false);
    }

    @Override
    public void onDestroyView() {
        // The banner goes with the view; a new bind builds another.
        if (container_ad.getChildCount() > 0) {
            ((AdView) container_ad.getChildAt(0)).destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
