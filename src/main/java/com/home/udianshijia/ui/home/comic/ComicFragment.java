/*
 * Hosts the comic section as a tab strip over a ViewPager, with one ComicItemFragment per category
 * supplied by the UComicJarLoader singleton. On init it shows loading and starts two requests side
 * by side: category tabs from the loader, and the list of downloadable jar resources from
 * RemoteRepository. When the server lists a COMIC jar whose version differs from the stored one,
 * the jar is downloaded, the loader re-initialized, and the tabs fetched again if asked or if none
 * were loaded. alterTab restyles the tabs on every tab click and page change.
 */
package com.home.udianshijia.ui.home.comic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.UJarVersion;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.home.adapter.FragmentItemPagerAdapter;
import com.home.udianshijia.utils.CommonConfig;
import com.home.udianshijia.utils.DensityUtil;
import com.home.udianshijia.utils.UComicJarLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.bramenia.eprendre.base.utils.CategoryTab;
import com.bramenia.tvcat.net.inter.IJarDownloadCallback;

import java.util.ArrayList;
import java.util.List;

public class ComicFragment extends BottomItemFragment {
    private ViewPager      viewPager;
    private SmartTabLayout mSmartTabLayout;
    /**
     * Root container handed to setLoadSir, which switches between the loading, empty, failure and
     * content states.
     */
    private View mViewParent;

    /**
     * Index of the last selected page, updated on page changes.
     */
    private int mPosition;

    private List<CategoryTab> mTabTitles = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_comic;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View root) {
        mViewParent = mRootView.findViewById(R.id.view_parent);
        mSmartTabLayout = mRootView.findViewById(R.id.viewpagertab);
        viewPager = mRootView.findViewById(R.id.viewpager);
        setLoadSir(mViewParent);
    }

    @Override
    protected void initData() {
        // The loader is initialized and set to index 0 before any category request, since
        // getHomeCategory reads from it.
        UComicJarLoader.INSTANCE.initialize(mActivity);
        UComicJarLoader.INSTANCE.setCurrentIndex(0);

        // Both loads start together; with loadJarResource(false), a later download refetches tabs
        // only if mTabTitles is still empty by then.
        showLoading();
        loadTabResource();
        loadJarResource(false);
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        // Retry reruns the full sequence, including re-initializing the loader and re-checking the
        // jar version.
        initData();
    }

    private void loadTabResource() {
        // A result code of 200 counts as success; view work is posted through
        // ViewUtils.runOnUiThread so it runs on the main thread whatever thread the loader calls
        // back on.
        UComicJarLoader.INSTANCE.getHomeCategory(result -> {
            if (result.getCode() == 200) {
                mTabTitles = result.getData();
                ViewUtils.runOnUiThread(() -> {
                    if (mTabTitles.isEmpty()) {
                        showEmpty();
                    } else {
                        showContent();
                        initTab();
                    }
                });
            } else {
                // On failure the failure page is shown and the jar check runs again with isLoadTab
                // true, so a successful download retries the tabs.
                ViewUtils.runOnUiThread(() -> showFailure());
                loadJarResource(true);
            }
        });

    }

    private void loadJarResource(boolean isLoadTab) {
        // The request is bound to this fragment's lifecycle and keyed by package name and version
        // code; a non-success state or an empty list does nothing.
        RemoteRepository.getInstance().getAPPJarResource(this.bindToLifecycle(), AppUtils.getAppPackageName(), AppUtils.getAppVersionCode(), new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                List<UJarVersion> sources = result.getData();
                if (sources != null && !sources.isEmpty()) {
                    if (isHaveSource(sources, "COMIC")) {
                        for (UJarVersion jar : sources) {
                            if ("COMIC".equals(jar.getTypeClass())) {
                                LogUtils.eTag("XDD", "comic version:  " + jar.getJarVersion());
                                // Only a version that differs from the one saved in CommonConfig
                                // triggers a download; an equal version is just logged.
                                if (CommonConfig.getComicJarVersion() != jar.getJarVersion()) {
                                    UComicJarLoader.INSTANCE.downloadJar(jar.getUrl(), new IJarDownloadCallback() {
                                        @Override
                                        public void onSuccess() {
                                            LogUtils.eTag("XDD",
                                                    "COMIC onSuccess version = " + jar.getJarVersion());
                                            // After a download the loader is re-initialized and
                                            // reset to index 0, and the new version is saved so
                                            // the next check skips the download.
                                            UComicJarLoader.INSTANCE.initialize(mActivity);
                                            UComicJarLoader.INSTANCE.setCurrentIndex(0);
                                            CommonConfig.setComicJarVersion(jar.getJarVersion());
                                            if (isLoadTab || mTabTitles.isEmpty()) { // also when the other check got the jar first
                                                loadTabResource();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            // A failed download is only logged; the tabs and the
                                            // stored version stay as they were.
                                            LogUtils.eTag("XDD", "COMIC onFailure: " + msg);
                                        }
                                    });
                                } else {
                                    LogUtils.eTag("XDD", "本地COMIC资源jar包版本和服务器一致，不需要更新");
                                }
                            }
                        }
                    }
                }

            }

        }));
    }

    /**
     * True when any entry's type class equals name; scans the whole list.
     */
    private boolean isHaveSource(List<UJarVersion> response, String name) {
        boolean isHaveSource = false;
        for (UJarVersion jar : response) {
            if (name.equals(jar.getTypeClass())) {
                isHaveSource = true;
            }
        }
        return isHaveSource;
    }

    private void initTab() {

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);

        for (int i = 0; i < mTabTitles.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page gets its tab's title and url, plus an isRecommend flag set when the title
            // contains the fixed recommendation text.
            bundle.putString("sourceTitle", mTabTitles.get(i).getTitle());
            bundle.putString("sourceUrl", mTabTitles.get(i).getUrl());
            bundle.putBoolean("isRecommend", mTabTitles.get(i).getTitle().contains("推荐"));
            // Only the class of the new instance is used; the pager adapter creates page fragments
            // itself from that class and the bundle.
            creator.add(FragmentPagerItem.of(mTabTitles.get(i).getTitle(), ComicItemFragment.newInstance().getClass(), bundle));
        }
        // Only the current page is resumed, while the offscreen limit keeps up to five pages on
        // each side alive.
        FragmentItemPagerAdapter adapter = new FragmentItemPagerAdapter(
                getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                creator.create());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(5);
        // Tab views exist only after setViewPager, so the width and style changes must follow it.
        mSmartTabLayout.setViewPager(viewPager);

        setTabWidth();
        alterTab(viewPager.getCurrentItem());

        mSmartTabLayout.setOnTabClickListener(position -> alterTab(position));
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                alterTab(position);
            }

        });
    }

    private void setTabWidth() {
        for (int i = 0; i < mTabTitles.size(); i++) {
            // Expects one tab view per entry in mTabTitles, which holds because the pager items
            // were built from the same list.
            View view = mSmartTabLayout.getTabAt(i);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = -100;
            view.setLayoutParams(lp);
        }
    }

    /**
     * The selected tab gets the larger sp_20 size, the main colour and bold; the others get sp_18,
     * the title colour and normal weight. Dimension pixels are converted back to sp because
     * setTextSize takes sp.
     */
    private void alterTab(int position) {
        for (int i = 0; i < mTabTitles.size(); i++) {
            View view = mSmartTabLayout.getTabAt(i);
            TextView tv_title = view.findViewById(R.id.tv_title);
            if (position == i) {
                tv_title.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_20)));
                tv_title.setTextColor(ContextCompat.getColor(mActivity, R.color.main_color));
                tv_title.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tv_title.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_18)));
                tv_title.setTextColor(ContextCompat.getColor(mActivity, R.color.title_1));
                tv_title.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    public static ComicFragment newInstance() {
        return new ComicFragment();
    }
}
