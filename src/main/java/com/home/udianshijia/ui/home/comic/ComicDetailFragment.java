/*
 * Shows a comic's detail screen: a header with cover, title and popularity figures, followed by a
 * two-page pager with feature and catalog tabs. The header comes from the arguments, and the
 * figures are drawn at random each time the view is bound. initData fetches the full comic by URL
 * and on success builds the pager, handing each page the comic as JSON. While started, the
 * fragment listens on EventBus. Episode clicks open ComicPlayFragment with the reading-order and
 * picture flags last sent as ComicEvents. Recommendation clicks open a new detail for the chosen
 * comic in place of this one. The pending request is cancelled in onDestroy.
 */
package com.home.udianshijia.ui.home.comic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.bumptech.glide.Glide;
import com.home.udianshijia.R;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.net.bean.Result;
import com.home.udianshijia.ui.event.ComicEvent;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.adapter.FragmentItemPagerAdapter;
import com.home.udianshijia.utils.DensityUtil;
import com.home.udianshijia.utils.UComicJarLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.bramenia.eprendre.base.utils.ComicInfo;
import com.bramenia.tvcat.net.inter.IGetComicDetailCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 漫画详情
 */
public class ComicDetailFragment extends BaseLazyFragment {
    private ImageView iv_cover, iv_back;
    private TextView tv_title, tv_hot, tv_shoucangcount, tv_author, tv_score;
    private RatingBar ratingBar;

    private String mTitle, mComicUrl, mImageUrl;
    private SmartTabLayout mSmartTabLayout;
    private ViewPager viewPager;
    private View loading;
    /**
     * Kept so onDestroy can cancel the request if it has not finished.
     */
    private Future<?> mComicDetailInfoTask;

    /**
     * Index i of this list is both pager page i and tab i; initTab, resetTab and alterTab all loop
     * over it.
     */
    private List<String> mTabTitles = new ArrayList<>();
    private ComicInfo mComicInfo;
    /**
     * Start as false and true and change only through ComicEvent; they are forwarded to
     * ComicPlayFragment on each episode click.
     */
    private boolean isDaoXun = false, isPicture = true;


    @Override
    public Object setLayout() {
        return R.layout.fragment_comic_detail;
    }


    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        loading = view.findViewById(R.id.loading);

        iv_cover = view.findViewById(R.id.iv_cover);
        tv_title = view.findViewById(R.id.tv_title);
        tv_hot = view.findViewById(R.id.tv_hot);
        tv_shoucangcount = view.findViewById(R.id.tv_shoucangcount);
        tv_author = view.findViewById(R.id.tv_author);
        ratingBar = view.findViewById(R.id.ratingBar);
        tv_score = view.findViewById(R.id.tv_score);
        viewPager = view.findViewById(R.id.viewPager);
        mSmartTabLayout = view.findViewById(R.id.viewpagertab);
        iv_back = view.findViewById(R.id.iv_back);
        setLoadSir(loading);

        // Keys match those written by newInstance.
        Bundle arguments = getArguments();
        mTitle = arguments.getString("title");
        mComicUrl = arguments.getString("comicUrl");
        mImageUrl = arguments.getString("imageUrl");
        Glide.with(mActivity)
                .load(mImageUrl)
                .centerCrop()
                .into(iv_cover);

        tv_title.setText(mTitle);

        Random random = new Random();
        // nextInt(81) + 20 gives a whole number from 20 to 100 inclusive.
        tv_hot.setText(ContextCompat.getString(mActivity, R.string.renqi)+(random.nextInt(81) + 20) + ContextCompat.getString(mActivity, R.string.yi));
        // 100 + nextInt(401) gives 100 to 500 inclusive.
        tv_shoucangcount.setText((100 + random.nextInt(401)) + ContextCompat.getString(mActivity, R.string.wans));
        // A score in [7, 10), independent of any server data.
        double score = (random.nextDouble()*3 + 7);
        // Rounds to one decimal: 8.368 becomes round(83.68) = 84, then 8.4.
        double roundedScore = Math.round(score * 10 ) / 10.0;
        tv_score.setText(String.valueOf(roundedScore));
        // Halved to fit the rating bar, so 8.4 shows as 4.2 stars and the range is 3.5 to 5.
        ratingBar.setRating((float) roundedScore /2);


        iv_back.setOnClickListener(v -> pop());
    }


    @Override
    protected void initData() {
        showLoading();

        // Result code 200 is the only success; anything else shows the failure state.
        mComicDetailInfoTask = UComicJarLoader.INSTANCE.getComicDetailInfo(mComicUrl, new IGetComicDetailCallback() {
            @Override
            public void onResult(Result<ComicInfo> result) {
                if (result.getCode() == 200) {
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showContent();
                            mComicInfo = result.getData();
                            // Stamps the fetched comic with the URL and cover from the arguments,
                            // so the JSON passed to the pages carries them.
                            mComicInfo.setPlayUrl(mComicUrl);
                            mComicInfo.setImageUrl(mImageUrl);

                            // The author line is shown only for a non-empty author; otherwise its
                            // layout-file visibility stands.
                            if (!TextUtils.isEmpty(mComicInfo.getAuthor())) {
                                tv_author.setVisibility(View.VISIBLE);
                                tv_author.setText(ContextCompat.getString(mActivity, R.string.cauthor) + mComicInfo.getAuthor());
                            }
                            initTab();
                        }
                    });
                }else{
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFailure();
                        }
                    });
                }
            }
        });

    }

    /**
     * Adds exactly two titles and builds one page for each. Tabs are restyled whenever a tab is
     * clicked or a page is selected.
     */
    private void initTab() {
        // Nothing is built once the fragment's view is gone; a hidden fragment still builds them.
        if (getView() == null) return;
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mActivity);

        mTabTitles.add(ContextCompat.getString(mActivity, R.string.character));

        mTabTitles.add(ContextCompat.getString(mActivity, R.string.catalog));


        Bundle bundle;
        // Each page gets its own bundle with the same comic JSON and cover URL; index 0 is the
        // feature page, index 1 the catalog, and any other index would get no page.
        for (int i = 0; i < mTabTitles.size(); i++) {
            bundle = new Bundle();
            bundle.putString("comic", GsonUtils.toJson(mComicInfo));
            bundle.putString("coverUrl", mImageUrl);
            if (i == 0) {
                // Only the class is used; the pager item creates the page itself and gives it this
                // bundle.
                creator.add(FragmentPagerItem.of(mTabTitles.get(i), ComicCharacterFragment.newInstance().getClass(), bundle));
            }else if (i == 1) {
                creator.add(FragmentPagerItem.of(mTabTitles.get(i), ComicCatalogFragment.newInstance().getClass(), bundle));
            }
        }
        // With this behaviour only the page on screen reaches the resumed state.
        FragmentItemPagerAdapter adapterBottom = new FragmentItemPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, creator.create());
        viewPager.setAdapter(adapterBottom);
        viewPager.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither is torn down when the other is shown.
        viewPager.setOffscreenPageLimit(2);
        // Tab views must contain tv_title and iv_icon, since resetTab and alterTab look both up on
        // every tab.
        mSmartTabLayout.setViewPager(viewPager);

        // Styles the tabs once for page 0, before any click or swipe.
        alterTab(viewPager.getCurrentItem());
        // A tab click and the page change it causes may both restyle; alterTab sets every property
        // outright, so repeating it gives the same result.
        mSmartTabLayout.setOnTabClickListener(position -> alterTab(position));

        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                alterTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    /**
     * Puts every tab back to gray, regular type, its unselected icon and zero padding. It then
     * pads the icon of the tab that is not selected by dp_14 on each side.
     */
    private void resetTab(int position) {
        for (int i = 0; i < mTabTitles.size(); i++) {
            View customView = mSmartTabLayout.getTabAt(i);
            TextView tvItem = customView.findViewById(R.id.tv_title);
            ImageView tvIcon = customView.findViewById(R.id.iv_icon);
            tvItem.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_38));
            tvItem.setTypeface(Typeface.DEFAULT);
            if (i == 0) {
                tvIcon.setImageResource(R.drawable.icon_detail_de);
            }else if (i == 1){
                tvIcon.setImageResource(R.drawable.icon_detail_ca);
            }
            tvIcon.setPadding(0, 0, 0, 0);
        }
        // With two tabs, 1 - position names the tab that is not selected: position 0 pads tab 1,
        // and position 1 pads tab 0.
        View customView = mSmartTabLayout.getTabAt(1-position);
        ImageView tvIcon = customView.findViewById(R.id.iv_icon);
        int px14 = (int) getResources().getDimension(R.dimen.dp_14);
        tvIcon.setPadding(px14, px14, px14, px14);
    }
    /**
     * Runs resetTab first, then gives the selected tab bold sp_15 text in d72 and its selected
     * icon, while the others get sp_14 gray text.
     */
    private void alterTab(int position) {
        resetTab(position);
        for (int i = 0; i < mTabTitles.size(); i++) {
            View customView = mSmartTabLayout.getTabAt(i);
            TextView tvItem = customView.findViewById(R.id.tv_title);
            ImageView tvIcon = customView.findViewById(R.id.iv_icon);
            if(position == i){
                // The dimension is read in pixels and converted back to sp because
                // setTextSize(float) takes sp units.
                tvItem.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_15)));
                tvItem.setTextColor(ContextCompat.getColor(mActivity, R.color.d72));
                tvItem.setTypeface(Typeface.DEFAULT_BOLD);
                if(position == 0){
                    tvIcon.setImageResource(R.drawable.icon_detail_de_select);
                }else if (position == 1){
                    tvIcon.setImageResource(R.drawable.icon_detail_ca_select);
                }
            }else{
                tvItem.setTextSize(DensityUtil.px2sp(mActivity, mActivity.getResources().getDimensionPixelSize(R.dimen.sp_14)));
                tvItem.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_38));
                tvItem.setTypeface(Typeface.DEFAULT);
            }
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Light status-bar mode is off while this screen is visible and turned back on in
        // onSupportInvisible.
        BarUtils.setStatusBarLightMode(mActivity, false);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the running request; a finished task is left alone.
        if (mComicDetailInfoTask != null && !mComicDetailInfoTask.isDone()) {
            mComicDetailInfoTask.cancel(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeEvent event) {
        switch (event.getType()) {
            case "CLICK_COMIC_EPISODE":
                ComicInfo episodeComic = (ComicInfo) event.getMessage();
                // The extra is the episode index and must be an Integer, since it is unboxed by
                // the cast.
                int position = (int) event.getExtra();
                start(ComicPlayFragment.newInstance(GsonUtils.toJson(episodeComic), position, isDaoXun, isPicture));

                break;
            case "CLICK_COMIC_DETAIL":
                ComicInfo comic = (ComicInfo) event.getMessage();
                String coverUrl = comic.getImageUrl();
                // Falls back to the banner image when the comic has no cover URL.
                if(TextUtils.isEmpty(coverUrl)){
                    coverUrl = comic.getBannerImage();
                }
                // These events come from the grid in ComicCharacterFragment; the new detail starts
                // through startWithPop instead of start.
                startWithPop(ComicDetailFragment.newInstance(comic.getTitle(), comic.getPlayUrl(), coverUrl));
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ComicEvent event) {
        switch (event.getType()) {
            case "COMIC_EPISODE_IS_DAOXUN":
                // The message must be a Boolean; the flag applies from the next episode click on.
                isDaoXun = (boolean) event.getMessage();
                break;
            case "COMIC_EPISODE_IS_PICTURE":
                isPicture = (boolean) event.getMessage();
                break;

        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted while stopped are not
        // received here, and the flags keep their last values.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The title and cover URL fill the header straight away; the comic URL is what initData uses
     * to request the details.
     */
    public static ComicDetailFragment newInstance(String title, String comicUrl, String imageUrl){
        ComicDetailFragment comicDetailFragment = new ComicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("comicUrl", comicUrl);
        bundle.putString("imageUrl", imageUrl);
        comicDetailFragment.setArguments(bundle);
        return comicDetailFragment;
    }
}
