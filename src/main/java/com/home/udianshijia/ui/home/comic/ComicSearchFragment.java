/*
 * Search screen for comics. The caller passes a source type and a hint, the user types a term or
 * picks a past one, and results from UComicJarLoader appear in a three-column grid. The search
 * button and the history tags both lead to getSearchResult, which swaps the history panel for the
 * result grid and starts searchComic. The loader's callback clears isSearch and hands the list to
 * the UI thread, and isSearch blocks a second search until that callback arrives. The history list
 * is shared with the tag adapter and, for the comic type, is loaded from and saved to
 * CommonConfig; an adaptive banner ad sits in container_ad.
 */
package com.home.udianshijia.ui.home.comic;

import android.os.Bundle;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.enums.SourceEnums;
import com.home.udianshijia.ui.home.comic.adapter.GridView2ComicAdapter;
import com.home.udianshijia.utils.CommonConfig;
import com.home.udianshijia.utils.UComicJarLoader;
import com.bramenia.eprendre.base.utils.ComicInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the inherited setLoadSir, showLoading, showContent, showEmpty and showFailure to switch the
 * result area between its loading, content, empty and failure states.
 */
public class ComicSearchFragment extends ProxyFragment {

    private EditText mSearchEditText;
    private ImageView iv_clear;
    private ImageView iv_back;

    private TextView tv_search;
    private RecyclerView recyclerView_search_result;

    private TextView tv_source_type;
    /**
     * Last committed search term; the text watcher compares each edit against it to decide whether
     * the results on screen still match the box.
     */
    private String mSearchTitle;
    private NestedScrollView layout_search_hot;
    private ConstraintLayout layout_selected;
    private ConstraintLayout layout_tag;

    private ImageView iv_delete;
    private TagFlowLayout flowlayout_tag;
    private FrameLayout container_ad;
    private TagAdapter<String> mTagAdapter;
    private GridView2ComicAdapter mGridView2ComicAdapter;
    private View view;
    private int mType;
    /**
     * True from the moment a search starts until the loader's callback returns; while set, the
     * search button and the history tags do nothing.
     */
    private boolean isSearch = false;
    /**
     * Backing list for the grid; when results arrive it is replaced by a new list, so the adapter
     * is handed the current list each time.
     */
    private List<ComicInfo> mComicList = new ArrayList<>();
    /**
     * History shown as tags; for the comic type this reference is swapped for the stored list
     * before mTagAdapter wraps it.
     */
    private List<String> mHistoryTitles = new ArrayList<>();

    public ComicSearchFragment() {
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_comic_search;
    }


    @Override
    public void onBindView(Bundle savedInstanceState, View view) {

        mSearchEditText = view.findViewById(R.id.tv_search_title);
        iv_clear = view.findViewById(R.id.iv_clear);
        iv_back = view.findViewById(R.id.iv_back);
        layout_search_hot = view.findViewById(R.id.layout_search_hot);
        tv_search = view.findViewById(R.id.tv_search);
        // The view with id view is kept as the target passed to setLoadSir in getSearchResult.
        this.view = view.findViewById(R.id.view);
        recyclerView_search_result = view.findViewById(R.id.recyclerView_search_result);
        tv_source_type = view.findViewById(R.id.tv_source_type);
        layout_selected = view.findViewById(R.id.layout_selected);
        layout_tag = view.findViewById(R.id.layout_tag);
        flowlayout_tag = view.findViewById(R.id.flowlayout_tag);
        iv_delete = view.findViewById(R.id.iv_delete);
        container_ad = view.findViewById(R.id.container_ad);

        // Expects the fragment to have been built by newInstance; with no arguments getArguments
        // returns null and the next line throws.
        Bundle arguments = getArguments();
        String searchTip = arguments.getString("title");
        mType = arguments.getInt("type");

        mSearchEditText.setHint(searchTip);
        tv_source_type.setText(SourceEnums.getDesByType(mType));

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty box returns to the history panel with neither the clear icon nor the
                // search button.
                if (TextUtils.isEmpty(s.toString())) {
                    iv_clear.setVisibility(View.INVISIBLE);
                    recyclerView_search_result.setVisibility(View.GONE);
                    layout_search_hot.setVisibility(View.VISIBLE);
                    tv_search.setVisibility(View.INVISIBLE);
                } else {
                    tv_search.setVisibility(View.VISIBLE);
                    // If a term was already set and the text now differs, the old results are
                    // hidden and the history panel returns, and mSearchTitle stays unchanged; e.g.
                    // after searching "cat", typing "cats" hides the grid, while retyping "cat"
                    // takes the else branch and shows the clear icon.
                    if (!TextUtils.isEmpty(mSearchTitle) && !mSearchTitle.equals(s.toString())) {//切换
                        recyclerView_search_result.setVisibility(View.INVISIBLE);
                        layout_search_hot.setVisibility(View.VISIBLE);

                    } else {
                        iv_clear.setVisibility(View.VISIBLE);
                        mSearchTitle = s.toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the button to match the box's starting text, since the watcher only fires on later
        // edits.
        if (TextUtils.isEmpty(mSearchEditText.getText())) {
            tv_search.setVisibility(View.INVISIBLE);
        } else {
            tv_search.setVisibility(View.VISIBLE);
        }

        // Setting empty text runs the watcher's empty branch, then the keyboard is reopened for a
        // new term.
        iv_clear.setOnClickListener(v -> {
            mSearchEditText.setText("");
            showSoftInput(mSearchEditText);
        });

        iv_back.setOnClickListener(v -> {
            pop();
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSearch) {
                    hideKeyboard(mSearchEditText);

                    String content = mSearchEditText.getText().toString();

                    // An empty box falls back to the hint, so the tip passed in by the caller can
                    // be searched with one tap; with no hint either, only a toast is shown.
                    if (TextUtils.isEmpty(content)) {
                        String hint = mSearchEditText.getHint().toString();
                        if (TextUtils.isEmpty(hint)){
                            ToastUtils.showShort(R.string.search_hint);
                        }else {
                            isSearch = true;
                            mSearchEditText.setText(hint);
                            mSearchEditText.setSelection(hint.length());
                            mSearchTitle = hint;
                            // A term already in the history is appended again; notifyDataChanged
                            // redraws the tags and showHistoryView shows the panel and saves the
                            // list.
                            mHistoryTitles.add(hint);
                            mTagAdapter.notifyDataChanged();
                            showHistoryView();
                            getSearchResult();
                        }
                    } else {
                        isSearch = true;
                        mSearchTitle = content;
                        mHistoryTitles.add(content);
                        mTagAdapter.notifyDataChanged();
                        showHistoryView();
                        getSearchResult();
                    }


                }
            }
        });

        // An empty listener makes the area clickable, so taps on it go no further.
        layout_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (mType == SourceEnums.COMIC.type()) {
            // Must run before the tag adapter is built below, because the adapter keeps this list
            // reference.
            mHistoryTitles = CommonConfig.getHistoryComicTitles();
            // Comic results are shown three per row, backed by mComicList.
            recyclerView_search_result.setLayoutManager(new GridLayoutManager(mActivity, 3));
            mGridView2ComicAdapter = new GridView2ComicAdapter(mComicList);
            recyclerView_search_result.setAdapter(mGridView2ComicAdapter);
            mGridView2ComicAdapter.setOnItemClickListener((adapter, view1, position) -> {
                // The pending search is cancelled before the detail page opens, and the image
                // falls back to the banner image when the image URL is empty.
                UComicJarLoader.INSTANCE.cancelSearch();
                ComicInfo resourceBean = mComicList.get(position);
                String currUrl = resourceBean.getImageUrl();
                String currImage = TextUtils.isEmpty(currUrl) ? resourceBean.getBannerImage() : currUrl;//兼容一下当图片路径为空的情况
                start(ComicDetailFragment.newInstance(resourceBean.getTitle(), resourceBean.getPlayUrl(), currImage));
            });
        }

        // Wraps mHistoryTitles by reference, so every change to that list must be followed by
        // notifyDataChanged for the tags to update.
        mTagAdapter = new TagAdapter<String>(mHistoryTitles) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(mActivity).inflate(
                        R.layout.item_search_tag_title, flowlayout_tag, false);
                tv.setText(o);
                return tv;
            }
        };
        flowlayout_tag.setAdapter(mTagAdapter);
        flowlayout_tag.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag search reuses the stored title and does not add it to the history again.
                if (!isSearch) {
                    mSearchEditText.setText(mHistoryTitles.get(position));
                    mSearchEditText.setSelection(mHistoryTitles.get(position).length());
                    mSearchTitle = mHistoryTitles.get(position);
                    isSearch = true;
                    getSearchResult();
                }
                return false;
            }
        });

        //初始化历史的
        showHistoryView();

        // Clearing empties the shared list, redraws the tags, hides the panel and, for comics,
        // saves the now empty history.
        iv_delete.setOnClickListener(v -> {
            mHistoryTitles.clear();
            mTagAdapter.notifyDataChanged();
            showHistoryView();
        });

        //广告
        AdView adView = new AdView(mActivity);
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Old children are removed so the container holds only this new AdView.
        container_ad.removeAllViews();
        container_ad.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Builds an anchored adaptive banner size for the current orientation, with its width in dp
     * taken from the container or, if that is unmeasured, the screen.
     */
    private AdSize getAdSize(View adContainerView){
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;

        }

        // Converts pixels to dp: a width of 1080 px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);

    }

    /**
     * Shows the loading state over the result grid in place of the history panel; only the comic
     * type clears old results and runs a search.
     */
    private void getSearchResult() {
        setLoadSir(view);
        layout_search_hot.setVisibility(View.INVISIBLE);
        recyclerView_search_result.setVisibility(View.VISIBLE);
        showLoading();
        if (mType == SourceEnums.COMIC.type()){
            // Old results are cleared first so the grid is empty while the new search loads.
            mComicList.clear();
            mGridView2ComicAdapter.setNewInstance(mComicList);
            mGridView2ComicAdapter.notifyDataSetChanged();
            searchComic();
        }
    }

    private void searchComic() {

        // The previous search is cancelled before a new one for page 1 of mSearchTitle begins.
        UComicJarLoader.INSTANCE.cancelSearch();
        UComicJarLoader.INSTANCE.search(mSearchTitle, 1, requestResult -> {
            // Cleared in every outcome, so the button and tags work again once any reply arrives.
            isSearch = false;
            // Only code 200 counts as success; any other code shows the failure state.
            if (requestResult.getCode() == 200){
                List<ComicInfo> resultList = requestResult.getData().getFirst();// 所有源的第一页搜索结果
                // A list of its own: the loader's may be read-only, and the next search clears it.
                mComicList = new ArrayList<>(resultList);
                // View updates are wrapped in runOnUiThread so they happen on the main thread
                // whichever thread delivers the callback.
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result list shows the empty state instead of the grid.
                        if (mComicList.isEmpty()){
                            LogUtils.eTag("XDD", "1111111111");
                            showEmpty();
                        }else {
                            showContent();
                            //adapter刷新数据
                            mGridView2ComicAdapter.setNewInstance(mComicList);
                            mGridView2ComicAdapter.notifyDataSetChanged();
                        }

                    }
                });


            }else {
                ViewUtils.runOnUiThread(() -> showFailure());
            }

        });
    }

    /**
     * Shows the history area only when the list is non-null and non-empty; for comics it also
     * writes the list to CommonConfig, so callers save history by calling this after each change.
     */
    private void showHistoryView() {
        //没有历史时隐藏历史区域
        if (mHistoryTitles == null || mHistoryTitles.isEmpty()) {
            layout_tag.setVisibility(View.GONE);
        } else {
            layout_tag.setVisibility(View.VISIBLE);
        }

        if (mType == SourceEnums.COMIC.type()) {
            //数据本地化
            CommonConfig.setHistoryComicTitles(mHistoryTitles);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Light status bar mode is set again each time this screen becomes visible.
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the loader to cancel its search when this screen is destroyed.
        UComicJarLoader.INSTANCE.cancelSearch();
    }

    /**
     * Packs the source type and the hint under the keys that onBindView reads back.
     */
    public static ComicSearchFragment newInstance(int type, String searchTip) {
        ComicSearchFragment fragment = new ComicSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", searchTip);
        fragment.setArguments(bundle);

        return fragment;
    }
}
