/*
 * A home-tab feed of short plays in a vertical pager, where each page is a channel that plays its
 * first episode. initData loads page 1, and loadShortPlayData appends later pages when the user
 * nears the end, handing the list to the adapter. startPlay is posted after page selection, at
 * first layout, after the first load and when the tab becomes visible; it finds the attached
 * holder for a position and plays it. The episode button and the adapter's auto-next open
 * ShortPlayEpisodeFragment through the parent fragment. mCurPos and mPage are shared by these
 * paths.
 */
package com.home.udianshijia.ui.shortplay;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.shortplay.adapter.Tiktok3Adapter;
import com.home.udianshijia.utils.CommonConfig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

public class ShortPlayFragment extends BottomItemFragment {
    public static ShortPlayFragment newInstance() {
        return new ShortPlayFragment();
    }

    @BindView(R.id.view_pager2)
    ViewPager2 mViewPager;

    private List<ChannelBean> mChannelList = new ArrayList<>();
    private RecyclerView mViewPagerImpl;
    private Tiktok3Adapter mTiktok3Adapter;
    /**
     * Set once in onBindView and sent with every page request.
     */
    private float mScore;
    /**
     * The last page requested; it is 0 before any load.
     */
    private int mPage = 0;
    /**
     * Lets the autoplay after a page-1 load happen only once.
     */
    private boolean mIsFirst = true;

    /**
     * Page size for each request; it also sets how far from the end the next page is fetched.
     */
    private static final int OFFSET = 10;
    private int mCurPos;


    @Override
    public Object setLayout() {
        return R.layout.fragment_short_play;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        BarUtils.setStatusBarLightMode(mActivity, false);
        setLoadSir(mViewPager);
        showLoading();
        // 随机评分，取值在 1 到 10 之间
        mScore = (float) (1 + Math.random() * 9);
        mTiktok3Adapter = new Tiktok3Adapter(mChannelList);
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mTiktok3Adapter);
        mViewPager.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) return;
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                // Fetches the next page when the selected page is four before the end; e.g. with
                // 20 channels, selecting page 16 requests another page. Only that exact position
                // triggers it.
                if (position == mChannelList.size() - (OFFSET - 6)) {
                    loadShortPlayData(false, true);
                }
                // Selections that land on the playing page, such as returns to it, do not restart
                // playback.
                if (position == mCurPos) return;
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        GSYVideoManager.releaseAllVideos();
                        startPlay(position);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
            }
        });
        // Opens the episode page for the given channel at index 1.
        mTiktok3Adapter.setAutoNextListener(channelBean -> getParentFragments().getSupportDelegate()
                .start(ShortPlayEpisodeFragment.newInstance(channelBean, 1)));
        // ViewPager2's first child is its internal RecyclerView, which startPlay searches.
        mViewPagerImpl = (RecyclerView) mViewPager.getChildAt(0);
        // The list is still empty at bind, so this play finds no holder until data and layout
        // exist.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                GSYVideoManager.releaseAllVideos();
                startPlay(0);
            }
        });

    }

    @Override
    protected void initData() {
        loadShortPlayData(true, false);
    }

    /**
     * More loads advance the page number, and step it back when they fail or bring nothing; other
     * loads restart at page 1. isFirst decides whether content and network-error states are shown.
     */
    private void loadShortPlayData(boolean isFirst, boolean isMore) {
        // A load-more moves to the next page; any other load restarts at page 1.
        if (isMore) {
            mPage++;
        } else {
            mPage = 1;
        }
        RemoteRepository.getInstance().findShortPlayHomeChannels(bindToLifecycle(), mPage, OFFSET, mScore, new DataResult<>(((result, state) -> {
            LogUtils.eTag("XDD", "isFirst:  " + isFirst + " isMore: " + isMore + "  mPage:  " + mPage);
            if (state.isSuccess()) {
                // The payload is serialized and read back so it becomes a PageBean, then its
                // records become a ChannelBean list.
                PageBean pageBean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), PageBean.class);
                if (pageBean != null) {
                    if (isFirst) {
                        showContent();
                    }
                    List<ChannelBean> commonChannels = GsonUtils.fromJson(GsonUtils.toJson(pageBean.getRecords()), new TypeToken<List<ChannelBean>>() {
                    }.getType());
                    if (commonChannels != null && !commonChannels.isEmpty()) {
                        if (isMore) {
                            mChannelList = new ArrayList<>(mChannelList); // a new list, so the adapter's diff sees the added items
                            mChannelList.addAll(commonChannels);
                        } else {
                            mChannelList = commonChannels;
                            // After the first page-1 load, page 0 plays only if the tab is visible
                            // and the user is still on position 0.
                            if (isSupportVisible() && !mChannelList.isEmpty() && mIsFirst) {
                                mIsFirst = false;
                                if (mCurPos == 0) {
                                    mViewPager.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            GSYVideoManager.releaseAllVideos();
                                            startPlay(0);
                                        }
                                    });
                                }
                            }
                        }
                    } else if (isMore) {
                        // An empty extra page steps mPage back so the next load-more asks for the
                        // same page.
                        mPage--;
                    }
                } else {
                    if (!isMore) {
                        showEmpty();
                    } else {
                        mPage--;
                    }
                }
                // Runs on every successful response, even when the list did not change.
                mTiktok3Adapter.setVideoData(mChannelList);
            } else {
                // A failed first load shows the network error, a failed load-more steps mPage
                // back, and a failed refresh changes nothing.
                if (isFirst) {
                    showNetError();
                } else if (isMore) {
                    mPage--;
                }
            }
        })));
    }

    /**
     * Resumes from the holder's saved mPlayPosition. A channel with no episode plays nothing.
     * Callers decide whether to release other videos first.
     */
    private void startPlay(int position) {
        int childCount = mViewPagerImpl.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = mViewPagerImpl.getChildAt(index);
            Tiktok3Adapter.ViewHolder viewHolder = (Tiktok3Adapter.ViewHolder) view.getTag();
            if (viewHolder.mPosition != position) {
                continue;
            }
            // Set even when the channel has no episode, so later resumes target this page.
            mCurPos = position;
            if (mChannelList.get(mCurPos).getEpisode() == null || mChannelList.get(mCurPos).getEpisode().isEmpty()) {
                break;
            }
            // Seeking to the holder's saved position lets a page resume where it stopped.
            viewHolder.mShortPlayer.setSeekOnStart(viewHolder.mPlayPosition);
            // The first episode of the channel plays, with its title shown on the player.
            viewHolder.mShortPlayer.setUp(mChannelList.get(mCurPos).getEpisode().get(0).getPlayUrl(), true, mChannelList.get(mCurPos).getEpisode().get(0).getTitle());
            viewHolder.mShortPlayer.startPlayLogic();
            viewHolder.mShortPlayer.onVideoResume();

            viewHolder.mLayoutTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            //打开选集页
            viewHolder.mLayoutEpisode.setOnClickListener(view1 -> getParentFragments().getSupportDelegate()
                    .start(ShortPlayEpisodeFragment.newInstance(mChannelList.get(position), -1)));
            viewHolder.mFaviorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses mCurPos, the page whose holder was last set up here.
                    ChannelBean channel = mChannelList.get(mCurPos);
                    List<ChannelEpisode> channelEpisodes = channel.getEpisode();
                    if (channel == null || channelEpisodes == null || channelEpisodes.isEmpty()) {
                        return;
                    }
                    // Toggles the channel's favorite flag, updates the stored favorites through
                    // CommonConfig, and swaps the icon to match.
                    if (channel.isFavior()) {
                        channel.setFavior(false);
                        CommonConfig.removeFaviorChannel(channel);
                        ToastUtils.showShort(R.string.favior_fail);
                        viewHolder.mFaviorImageView.setImageResource(R.drawable.ic_faver_white_un);
                    } else {
                        channel.setFavior(true);
                        CommonConfig.setFaviorChannels(channel);
                        ToastUtils.showShort(R.string.favior_success);
                        viewHolder.mFaviorImageView.setImageResource(R.drawable.ic_faver);
                    }
                }
            });

            break;
        }
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        // Retrying reloads page 1 as a first load, so content and error states show again.
        loadShortPlayData(true, false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!mChannelList.isEmpty()) {
            // Resumes mCurPos after 200 ms; this path does not release other videos first.
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlay(mCurPos);
                }
            }, 200);

        }
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Pauses the shared player and restores the default show type that onSupportVisible
        // changed.
        GSYVideoManager.onPause();
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
