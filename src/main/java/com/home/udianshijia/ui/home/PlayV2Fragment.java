/*
 * Shows a playback page for one channel. The channel passed in the arguments is fetched again by
 * id. Its first source's episodes fill a one-row paged grid, and the episode found in saved
 * history (or the first one) plays in the embedded player from its saved position. Episode changes
 * come from the grid, the episode popup, the source popup and the player's own stream listener.
 * Each path updates mEpisodePosition and mPlayUrl and marks the adapter item. Progress reported by
 * the player is kept in historyPosition and historyDuration and written to saved history on an
 * episode change, when the page hides and on destroy.
 */
package com.home.udianshijia.ui.home;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.net.bean.ChannelStreamTitleBean;
import com.home.udianshijia.net.bean.DataResult;
import com.home.udianshijia.net.bean.PageBean;
import com.home.udianshijia.net.repository.RemoteRepository;
import com.home.udianshijia.ui.bean.BannerHintBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.event.CastEvent;
import com.home.udianshijia.ui.event.PlayEvent;
import com.home.udianshijia.ui.home.adapter.BannerHintAdapter;
import com.home.udianshijia.ui.home.adapter.PlayEpisodeAdapter;
import com.home.udianshijia.ui.home.adapter.RecommendAdapter;
import com.home.udianshijia.ui.player.view.LoadingDialog;
import com.home.udianshijia.ui.player.view.BrameniaPlayer;
import com.home.udianshijia.ui.popup.ChannelEpisodePopup;
import com.home.udianshijia.ui.popup.ChannelInfoPopup;
import com.home.udianshijia.ui.popup.ChannelSourcePopup;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.ui.view.PagerGridLayoutManager;
import com.home.udianshijia.utils.CastDeviceManager;
import com.home.udianshijia.utils.CommonConfig;
import com.home.udianshijia.utils.DensityUtil;
import com.home.udianshijia.utils.GridItemDecoration;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayV2Fragment extends BaseLazyFragment {

    private static final String TAG = "PlayV2Fragment";

    private static final int OFFSET = 21;

    private static final int TIME = 60 * 60;
    private static final int TIME_DEFAULT = 60000 * 15;
    private static final int TIME_DEFAULT_DIF = 60000 * 2;
    private static final int TIME_CHANNEL_DIF = 60000 * 10;

    @BindView(R.id.videoPlayer)
    BrameniaPlayer mVideoPlayer;

    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    @BindView(R.id.banner_hint)
    Banner banner_hint;

    @BindView(R.id.iv_download)
    ImageView iv_download;
    @BindView(R.id.iv_favior)
    ImageView iv_favior;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.layout_scroll_bottom)
    NestedScrollView layout_scroll_bottom;

    @BindView(R.id.layout_episode)
    LinearLayoutCompat layout_episode;
    @BindView(R.id.layout_episode_selected)
    LinearLayoutCompat layout_episode_selected;
    @BindView(R.id.layout_introduce)
    LinearLayoutCompat layout_introduce;
    @BindView(R.id.recyclerView_episode)
    RecyclerView recyclerView_episode;
    @BindView(R.id.recyclerView_recommend)
    RecyclerView recyclerView_recommend;

    @BindView(R.id.tv_channel_title)
    TextView tv_channel_title;
    @BindView(R.id.tv_episode_line)
    TextView tv_episode_line;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_video_count)
    TextView tv_video_count;
    @BindView(R.id.iv_enter)
    ImageView iv_enter;
    @BindView(R.id.tv_push_more)
    TextView tv_push_more;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Starts as the argument bean and is replaced by the freshly fetched bean in initData. From
     * then on, favourite state and history fields are kept on whichever bean is current.
     */
    private ChannelBean mChannelBean;
    private int mChannelId;
    private String mChannelTitle;
    /**
     * Channel type from the argument bean. It picks the grid columns, the recommendation query,
     * the title format and the adapter layouts.
     */
    private int mType;
    /**
     * Next recommendation page to request. It starts at 1 and is set from the server's reported
     * page after each response.
     */
    private int mPage = 1;
    private String mSourceTitle;
    /**
     * Index into mSourceList of the source whose streams are shown. It stays 0 after loading,
     * because initData always uses the first source.
     */
    private int mSourcePosition = 0;
    private String mPlayUrl;

    /**
     * Episodes per grid page. The page holding episode i is i / mColumns.
     */
    private int mColumns;
    private PagerGridLayoutManager mPagerGridLayoutManager;
    private PlayEpisodeAdapter mPlayEpisodeAdapter;
    private RecommendAdapter mRecommendAdapter;

    /**
     * Set true when the player first reports prepared and never reset here. It gates pausing
     * before an episode switch and forwarding of rotation changes.
     */
    private boolean isPlay = false;
    /**
     * True while the page is hidden and false while it is visible. It is combined with isPlay in
     * onConfigurationChanged.
     */
    private boolean isPause = true;
    private List<ChannelStreamTitleBean> mSourceList = new ArrayList<>();
    /**
     * Episodes of the selected source. A source switch replaces this reference rather than editing
     * the list.
     */
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>();
    /**
     * Index of the playing episode in mChannelEpisode. The title, play url, history entry and grid
     * selection all read it.
     */
    private int mEpisodePosition;
    private List<ChannelBean> mChannelRecommend = new ArrayList<>();
    private LoadingDialog mLoadingDialog;

    private OrientationUtils mOrientationUtils;

    /**
     * Latest progress from the player's progress listener, or restored from history. Each episode
     * switch resets it to 0 and 1, so the next saved history starts that episode from the
     * beginning.
     */
    private long historyPosition = 0;
    private long historyDuration = 1;

    /**
     * Time in ms of the last accepted push-more click. It is used to reject clicks that come
     * within 2000 ms of it.
     */
    private long TOUCH_TIME = 0;

    /**
     * Stores the channel under the "channel" key. onBindView reads it back and dereferences it, so
     * a fragment created without it fails on bind.
     */
    public static PlayV2Fragment newInstance(ChannelBean bean) {
        PlayV2Fragment fragment = new PlayV2Fragment();
        Bundle data = new Bundle();
        data.putParcelable("channel", bean);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_play;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View root) {
        BarUtils.setStatusBarColor(mActivity, Color.BLACK);
        BarUtils.setStatusBarLightMode(mActivity, false);
        setLoadSir(layout_scroll_bottom);
        mChannelBean = getArguments().getParcelable("channel");
        mType = mChannelBean.getChannelType();
        mChannelId = (int) mChannelBean.getId();
        mChannelTitle = mChannelBean.getTitle();
        mChannelBean.setParamUrl(false);
        tv_channel_title.setText(mChannelTitle);

        // Source switch: the chosen source's streams replace the episode list, and the current
        // index is clamped to the new list's end. For example, index 12 on a 10-episode source
        // becomes 9. That episode then plays. Progress is not reset here, so startPlayLogic seeks
        // to the bean's existing saved position.
        tv_episode_line.setOnClickListener(v -> {
            if (mSourceList != null) {
                ChannelSourcePopup popup = new ChannelSourcePopup(mActivity, mSourceList, mSourcePosition);
                popup.setSelectedVideoVipListener((position) -> {
                    mSourcePosition = position;
                    mChannelEpisode = mSourceList.get(position).getStreams();
                    mChannelBean.setEpisode(mChannelEpisode);
                    mVideoPlayer.updateChannelBean(mChannelBean, mChannelEpisode);
                    if (mEpisodePosition >= mChannelEpisode.size()) {
                        mEpisodePosition = mChannelEpisode.size() - 1;
                    }
                    mPlayUrl = mChannelEpisode.get(mEpisodePosition).getPlayUrl();
                    mPlayEpisodeAdapter.updateLeastCount(mChannelBean.getLatestOrder());
                    mPlayEpisodeAdapter.setItemChecked(mEpisodePosition);
                    // The adapter gets the new list before the full refresh, because the old list
                    // reference is no longer mChannelEpisode.
                    mPlayEpisodeAdapter.setNewInstance(mChannelEpisode);
                    mPlayEpisodeAdapter.notifyDataSetChanged();
                    mSourceTitle = mSourceList.get(mSourcePosition).getTitle();
                    tv_episode_line.setText(mSourceTitle);

                    startPlayLogic(mPlayUrl);
                });
                new XPopup.Builder(getContext())
                        .animationDuration(300)
                        .enableDrag(false)
                        .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                        .asCustom(popup)
                        .show();
            }
        });

        layout_episode.setVisibility(View.VISIBLE);
        // Back leaves fullscreen first. Only when the player is not fullscreen does it pop the
        // fragment.
        iv_back.setOnClickListener(v -> {
            if (!GSYVideoManager.backFromWindowFull(mActivity)) {
                pop();
            }
        });

        tv_title.setText(mChannelTitle);
        tv_video_count.setOnClickListener(v -> {
            showChannelEpisode();
        });
        iv_enter.setOnClickListener(v -> {
            showChannelEpisode();
        });
        layout_introduce.setOnClickListener(v -> {
            showChannelInfo();
        });

        // Stores the current episode intro, index and progress on the bean before adding or
        // removing the favourite, so the favourites entry records where playback stood. The intro
        // is the title for TV, the period for variety, and the sort number for cartoon and Korean.
        // Other types leave it unchanged. Nothing happens until episodes are loaded.
        iv_favior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelBean != null && mChannelEpisode != null && !mChannelEpisode.isEmpty()) {
                    if (mChannelBean.getChannelType() == ChannelEnums.TV.type()) {
                        mChannelBean.setHistoryEpisodeIntro(mChannelEpisode.get(mEpisodePosition).getTitle());
                    } else if (mChannelBean.getChannelType() == ChannelEnums.VARIETY.type()) {
                        mChannelBean.setHistoryEpisodeIntro(mChannelEpisode.get(mEpisodePosition).getPeriod());
                    } else if (mChannelBean.getChannelType() == ChannelEnums.CARTOON.type()) {
                        mChannelBean.setHistoryEpisodeIntro(mChannelEpisode.get(mEpisodePosition).getSort()+"");
                    } else if (mChannelBean.getChannelType() == ChannelEnums.KOREAN.type()) {
                        mChannelBean.setHistoryEpisodeIntro(mChannelEpisode.get(mEpisodePosition).getSort()+"");
                    }
                    mChannelBean.setHistoryEpisode(mEpisodePosition);
                    mChannelBean.setHistoryPosition(historyPosition);
                    mChannelBean.setHistoryDuration(historyDuration);
                    if (mChannelBean.isFavior()) {
                        mChannelBean.setFavior(false);
                        CommonConfig.removeFaviorChannel(mChannelBean);
                        ToastUtils.showShort(R.string.favior_fail);
                        iv_favior.setImageResource(R.drawable.ic_faver_un);
                    } else {
                        mChannelBean.setFavior(true);
                        CommonConfig.setFaviorChannels(mChannelBean);
                        ToastUtils.showShort(R.string.favior_success);
                        iv_favior.setImageResource(R.drawable.ic_faver);
                    }
                }
            }
        });
        iv_download.setOnClickListener(v -> {
            start(DownLoadFragment.newInstance(mChannelBean));
        });
        // Kept hidden until initData finds at least one source.
        iv_download.setVisibility(View.INVISIBLE);

        recyclerView_episode.setVisibility(View.VISIBLE);
        layout_episode_selected.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = recyclerView_episode.getLayoutParams();
        // Every type gets the same row height from dp_55. Only variety uses 3 columns; every other
        // type uses 5.
        if (mType == ChannelEnums.MOVIE.type()) {
            mColumns = 5;
            layoutParams.height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        } else if (mType == ChannelEnums.TV.type()) {
            mColumns = 5;
            layoutParams.height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        } else if (mType == ChannelEnums.VARIETY.type()) {
            mColumns = 3;
            layoutParams.height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        } else if (mType == ChannelEnums.CARTOON.type()) {
            mColumns = 5;
            layoutParams.height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        } else {
            mColumns = 5;
            layoutParams.height = DensityUtil.dp2px(mActivity, SizeUtils.px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)));
        }
        recyclerView_episode.setLayoutParams(layoutParams);
        // One row of mColumns cells per page, scrolled horizontally, so episodes page in groups of
        // mColumns.
        mPagerGridLayoutManager = new PagerGridLayoutManager(1, mColumns,
                PagerGridLayoutManager.HORIZONTAL);
        mPagerGridLayoutManager.setHandlingSlidingConflictsEnabled(true);
        recyclerView_episode.setLayoutManager(mPagerGridLayoutManager);
        mPlayEpisodeAdapter = new PlayEpisodeAdapter(mChannelEpisode, mType);

        recyclerView_episode.setAdapter(mPlayEpisodeAdapter);
        // Grid tap: pause, reset progress, select and scroll to the episode, save history, then
        // play. saveHistory copies the reset position onto mChannelBean, so startPlayLogic seeks
        // to 0 for the new episode.
        mPlayEpisodeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isPlay) {
                mVideoPlayer.onVideoPause();
            }

            historyPosition = 0;
            historyDuration = 1;

            mEpisodePosition = position;
            recyclerView_episode.smoothScrollToPosition(position);
            mVideoPlayer.updateEpisodePosition(mEpisodePosition);
            mPlayEpisodeAdapter.setItemChecked(position);
            mPlayUrl = mChannelEpisode.get(position).getPlayUrl();
            saveHistory();
            startPlayLogic(mPlayUrl);
        });

        mRecommendAdapter = new RecommendAdapter(mChannelRecommend, mType);
        GridItemDecoration decoration = new GridItemDecoration(RecyclerView.VERTICAL);
        decoration.dividerColor(Color.TRANSPARENT);
        decoration.drawFirstColBefore(true, 0);
        decoration.drawFirstRowBefore(true, 0);
        decoration.drawLastRowAfter(true, 0);
        decoration.drawLastColAfter(true, 0);
        decoration.dividerHeight(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_6), mActivity.getResources().getDimensionPixelSize(R.dimen.dp_6));
        recyclerView_recommend.addItemDecoration(decoration);
        recyclerView_recommend.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView_recommend.setAdapter(mRecommendAdapter);
        // Short-play channels open their own episode page, and every other type opens a new
        // instance of this page. Both replace this fragment instead of stacking on it.
        mRecommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ChannelEnums.SHORTPLAY.type() == mChannelRecommend.get(position).getChannelType()) {
                startWithPop(ShortPlayEpisodeFragment.newInstance(mChannelRecommend.get(position), -1));
                return;
            }
            startWithPop(PlayV2Fragment.newInstance(mChannelRecommend.get(position)));
        });

        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Load-more requests whatever page mPage holds from the last response.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            initRecommendList();
        });
        // A click within 2000 ms of the last accepted one only shows a hint. For example, clicks
        // at 0, 1500 and 2100 ms send requests at 0 and 2100, because a rejected click does not
        // move TOUCH_TIME. The response shows the same hint whatever its state.
        tv_push_more.setOnClickListener(v -> {
            if (System.currentTimeMillis() - TOUCH_TIME < 2000) {
                ToastUtils.showShort(R.string.request_faster);
            } else {
                TOUCH_TIME = System.currentTimeMillis();
                mChannelBean.setChannelId(mChannelId);
                RemoteRepository.getInstance().addChannelPushMore(bindToLifecycle(), mChannelBean, new DataResult<>((result, state) -> {
                    ToastUtils.showShort(R.string.push_more_hint);
                }));
            }
        });

        // The player is configured before any data exists; startPlayLogic later supplies the url.
        initVideoPlayer();
        mLoadingDialog = new LoadingDialog(mActivity);
        List<BannerHintBean> hints = new ArrayList<>();
        hints.add(new BannerHintBean(getString(R.string.episode_line_hint), ContextCompat.getColor(mActivity, R.color.gray_54)));
        hints.add(new BannerHintBean(getString(R.string.play_hint_ad), ContextCompat.getColor(mActivity, R.color.vault_home)));
        banner_hint.setAdapter(new BannerHintAdapter(hints)).addBannerLifecycleObserver(this);
    }

    @Override
    protected void initData() {
        showLoading();
        RemoteRepository.getInstance().getChannelByIdV2(bindToLifecycle(), mChannelId, new DataResult<>((result, state) -> {
            if (state.isSuccess()) {
                // A round trip through JSON turns the untyped response data into a ChannelBean.
                ChannelBean bean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), ChannelBean.class);
                if (bean != null) {
                    showContent();
                    mChannelBean = bean;
                    updateFaviorState();

                    List<String> types = GsonUtils.fromJson(bean.getTypes(), new TypeToken<List<String>>() {
                    }.getType());

                    initRecommendList();

                    List<ChannelStreamTitleBean> list = bean.getSources();
                    // Only the first source is loaded here, which matches mSourcePosition's
                    // starting value of 0.
                    if (list != null && list.size() != 0) {
                        iv_download.setVisibility(View.VISIBLE);
                        mSourceList = list;
                        List<ChannelEpisode> streams = mSourceList.get(0).getStreams();
                        mSourceTitle = mSourceList.get(0).getTitle();
                        tv_episode_line.setText(mSourceList.get(0).getTitle());
                        if (streams != null && streams.size() != 0) {
                            // Each stream is tagged with this page's channel type before the
                            // adapter sees it.
                            for (int i = 0; i < streams.size(); i++) {
                                streams.get(i).setChannelType(mType);
                            }
                            mChannelEpisode = streams;
                            mChannelBean.setEpisode(mChannelEpisode);

                            ChannelBean historyBean = CommonConfig.getHistoryChannel(mChannelBean);
                            if (historyBean != null) {
                                // A saved episode index past the end is moved to the last episode,
                                // and the saved progress is then not restored. Inside the range,
                                // the episode, position and duration are all restored.
                                if (historyBean.getHistoryEpisode() >= mChannelEpisode.size()) {
                                    mEpisodePosition = mChannelEpisode.size() - 1;
                                    ToastUtils.showShort(R.string.play_episode_count);
                                } else {
                                    mChannelBean.setHistoryDuration(historyBean.getHistoryDuration());
                                    mChannelBean.setHistoryPosition(historyBean.getHistoryPosition());
                                    mChannelBean.setHistoryEpisode(historyBean.getHistoryEpisode());
                                    mEpisodePosition = historyBean.getHistoryEpisode();
                                    historyPosition = historyBean.getHistoryPosition();
                                    historyDuration = historyBean.getHistoryDuration();
                                }
                            } else {
                                mEpisodePosition = 0;
                            }
                            // If a cast session is already showing this channel, the cast device
                            // page opens on top with the restored episode.
                            if (CastDeviceManager.getInstance().isCastCurrentChannel(mChannelBean.getTitle())) {
                                start(CastDevicesFragment.newInstance(mChannelBean, mEpisodePosition, mType));
                            }
                            mVideoPlayer.updateEpisodePosition(mEpisodePosition);
                            mPlayUrl = streams.get(mEpisodePosition).getPlayUrl();
                            mPlayEpisodeAdapter.updateLeastCount(bean.getLatestOrder());
                            // Playback starts before the adapter is refreshed, so the title and
                            // url come from mChannelEpisode directly.
                            startPlayLogic(mPlayUrl);
                            mPlayEpisodeAdapter.setItemChecked(mEpisodePosition);
                            mPlayEpisodeAdapter.setNewInstance(mChannelEpisode);
                            mPlayEpisodeAdapter.notifyDataSetChanged();
                            // Pages the grid to the page holding the episode. With 5 columns,
                            // episode index 12 is on page 2.
                            mPagerGridLayoutManager.scrollToPagerIndex(mEpisodePosition / mColumns);
                        }
                        // The remarks text is set whenever there is a source, even if that source
                        // has no streams.
                        tv_video_count.setText(bean.getRemarks());
                    }
                } else {
                    showEmpty();
                }
            } else {
                showNetError();
            }
        }));
        AdView adView = new AdView(mActivity);
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Clears the container first, so a retry replaces the earlier ad view instead of stacking
        // a second one.
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width in pixels to dp for the adaptive banner. If the container is
     * not laid out yet, its width is 0 and the screen width is used instead. For example, 1080 px
     * at density 2.75 gives 392 dp after the int cast.
     */
    private AdSize getAdSize(FrameLayout container_ad) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = container_ad.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        // We've got the ad width, so we can use the convenience method to build the AdSize
        // corresponding to the ad size for an adaptive banner.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Builds the player options and hooks the progress, prepare, error, fullscreen, lock, back,
     * episode and cast callbacks. Orientation handling starts disabled and is enabled on the first
     * prepare, so rotating before a video is ready does nothing.
     */
    private void initVideoPlayer() {
        mOrientationUtils = new OrientationUtils(mActivity, mVideoPlayer);
        mOrientationUtils.setEnable(false);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(true)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(16)
                .setRotateWithSystem(true)
                .setOnlyRotateLand(true)
                .setNeedOrientationUtils(true)
                .setRotateViewAuto(true)
                .setReleaseWhenLossAudio(false)
                .setNeedShowWifiTip(true)
                .setShowPauseCover(true)
                .setCacheWithPlay(true)
                .setGSYVideoProgressListener((progress, secProgress, currentPosition, duration) -> {
                    // Every progress tick overwrites the values that saveHistory will store.
                    historyPosition = currentPosition;
                    historyDuration = duration;
                })
                .setVideoAllCallBack(new GSYSampleCallBack() {

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);

                        isPlay = true;
                        // Counts each prepared video in CommonConfig.
                        CommonConfig.addPlayInsertAdResidueCount();

                        if (mOrientationUtils != null) {
                            mOrientationUtils.setEnable(true);
                        }
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        // On an error in fullscreen, the player is paused (if it has played) and
                        // returned to its normal window.
                        if (mVideoPlayer.isIfCurrentIsFullscreen()) {
                            if (isPlay) {
                                mVideoPlayer.onVideoPause();
                            }
                            GSYVideoManager.backFromWindowFull(mActivity);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (mOrientationUtils != null) {
                            mOrientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener((view, lock) -> {
            // Locking the screen disables orientation handling, and unlocking enables it again.
            if (mOrientationUtils != null) {
                mOrientationUtils.setEnable(!lock);
            }
        }).build(mVideoPlayer);

        // Rotates through the orientation helper first, then opens the fullscreen window.
        mVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
            mOrientationUtils.resolveByClick();
            mVideoPlayer.startWindowFullscreen(mActivity, true, true);
        });

        mVideoPlayer.getBackButton().setOnClickListener(v -> {
            if (!GSYVideoManager.backFromWindowFull(mActivity)) {
                pop();
            }
        });
        // The player reports an episode change itself. The page mirrors the index in the grid and
        // saves history reset to the start, but does not call startPlayLogic.
        mVideoPlayer.setOnVideoStreamListener(position -> {
            mEpisodePosition = position;
            mPlayUrl = mChannelEpisode.get(position).getPlayUrl();
            recyclerView_episode.smoothScrollToPosition(position);
            mPlayEpisodeAdapter.setItemChecked(mEpisodePosition);
            historyPosition = 0;
            historyDuration = 1;
            saveHistory();
            LogUtils.eTag("XDD", "onEpisode:  " + mEpisodePosition + "  url:  " + mPlayUrl);
        });

        // Opens the cast page with the current channel, episode and type.
        mVideoPlayer.setOnCastListener(() -> {
            start(CastFragment.newInstance(mChannelBean, mEpisodePosition, mType));
        });

    }

    /**
     * Builds the title from the channel title and the episode title. TV, variety and cartoon wrap
     * the episode title in fixed numbering text, and other types append it plain. The player then
     * gets the bean and list, a start seek taken from the bean's saved position, and the url. The
     * title reads mEpisodePosition, so callers set it to the episode of the url first.
     */
    private void startPlayLogic(String url) {
        String title;
        if (mType == ChannelEnums.TV.type()) {
            title = mChannelTitle + "  " + "第" + mChannelEpisode.get(mEpisodePosition).getTitle() + "集";
        } else if (mType == ChannelEnums.VARIETY.type()) {
            title = mChannelTitle + "  " + "第" + mChannelEpisode.get(mEpisodePosition).getTitle() + "期";
        } else if (mType == ChannelEnums.CARTOON.type()) {
            title = mChannelTitle + "  " + "第" + mChannelEpisode.get(mEpisodePosition).getTitle() + "集";
        } else {
            title = mChannelTitle + "  " + mChannelEpisode.get(mEpisodePosition).getTitle();
        }
        mVideoPlayer.updateChannelBean(mChannelBean, mChannelEpisode);
        mVideoPlayer.setSeekOnStart(mChannelBean.getHistoryPosition());
        mVideoPlayer.setUp(url, true, title);
        mVideoPlayer.startPlayLogic();
        mVideoPlayer.onVideoResume();
    }

    private void initRecommendList() {
        // The page size is OFFSET, 21, which is 7 full rows of the 3-column grid. Page 1 replaces
        // the list; a later page is appended to it.
        RemoteRepository.getInstance().findChannelsByPopularityV2(bindToLifecycle(), mType, mPage, OFFSET, new DataResult<>((result, state) -> {
            // The load-more spinner stops on every response, success or failure.
            smartRefreshLayout.finishLoadMore(true);
            if (state.isSuccess()) {
                PageBean bean = GsonUtils.fromJson(GsonUtils.toJson(result.getData()), PageBean.class);
                if (bean != null) {
                    // The next request asks for the page after the one the server reports as current.
                    mPage = bean.getCurrent() + 1;
                    List<ChannelBean> recommend = GsonUtils.fromJson(GsonUtils.toJson(bean.getRecords()), new TypeToken<List<ChannelBean>>() {
                    }.getType());
                    if (recommend != null) {
                        // Example: with 21 items shown, a response reporting page 2 with 21
                        // records leaves 42 in the list, and mPage becomes 3.
                        if (bean.getCurrent() > 1) {
                            mChannelRecommend.addAll(recommend);
                            recommend = mChannelRecommend;
                        }
                        mChannelRecommend = recommend;
                        mRecommendAdapter.setNewInstance(recommend);
                        mRecommendAdapter.notifyDataSetChanged();
                    }
                }
            }
        }));
    }

    /**
     * Opens the channel details popup. It does nothing before a channel exists.
     */
    private void showChannelInfo() {
        if (mChannelBean != null) {
            ChannelInfoPopup popup = new ChannelInfoPopup(mActivity, mChannelBean);
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asCustom(popup)
                    .show();
        }
    }

    /**
     * Same switch as a grid tap, except the chosen index is clamped to the last episode. For
     * example, 15 on a 10-episode list plays index 9.
     */
    private void showChannelEpisode() {
        if (mChannelBean != null) {
            ChannelEpisodePopup popup = new ChannelEpisodePopup(mActivity, mChannelEpisode, mType, mEpisodePosition);
            popup.setSelectedEpisodeListener((position) -> {
                LogUtils.eTag("XDD", "mEpisodePosition:  " + position);
                if (isPlay) {
                    mVideoPlayer.onVideoPause();
                }

                historyPosition = 0;
                historyDuration = 1;

                if (position >= mChannelEpisode.size()) {
                    mEpisodePosition = mChannelEpisode.size() - 1;
                } else {
                    mEpisodePosition = position;
                }
                recyclerView_episode.smoothScrollToPosition(mEpisodePosition);
                mVideoPlayer.updateEpisodePosition(mEpisodePosition);
                mPlayEpisodeAdapter.setItemChecked(mEpisodePosition);
                mPlayUrl = mChannelEpisode.get(mEpisodePosition).getPlayUrl();
                saveHistory();
                startPlayLogic(mPlayUrl);
            });
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asCustom(popup)
                    .show();
        }
    }

    /**
     * Writes a JSON copy of the bean to history, so the stored object is separate from
     * mChannelBean. For TV, variety, cartoon and Korean, the copy gets the current episode title
     * as its intro. The same index and progress are also set on mChannelBean, which startPlayLogic
     * reads for its start seek, and the player gets the updated bean. It does nothing while no
     * episodes are loaded.
     */
    private void saveHistory() {
        if (mChannelBean != null && mChannelEpisode != null && mChannelEpisode.size() != 0) {
            LogUtils.eTag("XDD", "saveHistory:  " + isPlay + "  historyPosition:  " + historyPosition + "  historyDuration: " + historyDuration);
            ChannelBean bean = GsonUtils.fromJson(GsonUtils.toJson(mChannelBean), ChannelBean.class);
            if (bean.getChannelType() == ChannelEnums.TV.type()) {
                bean.setHistoryEpisodeIntro(mChannelEpisode.get(mEpisodePosition).getTitle());
            } else if (bean.getChannelType() == ChannelEnums.VARIETY.type()) {
                bean.setHistoryEpisodeIntro(mChannelEpisode.get(mEpisodePosition).getTitle());
            } else if (bean.getChannelType() == ChannelEnums.CARTOON.type()) {
                bean.setHistoryEpisodeIntro(mChannelEpisode.get(mEpisodePosition).getTitle() + "");
            } else if (bean.getChannelType() == ChannelEnums.KOREAN.type()) {
                bean.setHistoryEpisodeIntro(mChannelEpisode.get(mEpisodePosition).getTitle() + "");
            }
            bean.setHistoryEpisode(mEpisodePosition);
            bean.setHistoryPosition(historyPosition);
            bean.setHistoryDuration(historyDuration);
            mChannelBean.setHistoryEpisode(mEpisodePosition);
            mChannelBean.setHistoryPosition(historyPosition);
            mChannelBean.setHistoryDuration(historyDuration);
            CommonConfig.setHistoryChannels(bean);
            mVideoPlayer.updateChannelBean(mChannelBean, mChannelEpisode);
        }
    }

    /**
     * Sets the favourite flag and icon from whether CommonConfig holds this channel, so the
     * freshly fetched bean matches the stored favourites.
     */
    private void updateFaviorState() {
        if (CommonConfig.getFaviorChannel(mChannelBean) != null) {
            mChannelBean.setFavior(true);
            iv_favior.setImageResource(R.drawable.ic_faver);
        } else {
            mChannelBean.setFavior(false);
            iv_favior.setImageResource(R.drawable.ic_faver_un);
        }

    }

    @Override
    public boolean onBackPressedSupport() {
        return GSYVideoManager.backFromWindowFull(mActivity);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BarUtils.setStatusBarColor(mActivity, Color.BLACK);
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoResume(true);
        }
        isPause = false;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (mVideoPlayer != null && mVideoPlayer.isIfCurrentIsFullscreen()) {
            GSYVideoManager.backFromWindowFull(mActivity);
        }
        ViewUtils.runOnUiThreadDelayed(() -> {
            if (mVideoPlayer != null) {
                mVideoPlayer.onVideoPause();
            }
        }, 200);
        isPause = true;
        saveHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
        saveHistory();
        BarUtils.setStatusBarColor(mActivity, Color.TRANSPARENT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation reaches the player only after a video has prepared and while the page is
        // visible.
        if (isPlay && !isPause) {
            mVideoPlayer.onConfigurationChanged(mActivity, newConfig, mOrientationUtils);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayEvent event) {
        switch (event.getType()) {
            // The event message is cast to float and used as the playback speed.
            case "play_speed":
                if (mVideoPlayer != null) {
                    mVideoPlayer.setSpeed((float) event.getMessage());
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CastEvent event) {
        switch (event.getType()) {
            case "cast_back":
                // Returning from cast pops this page only when the cast channel has this channel's
                // title.
                if (CastDeviceManager.getInstance().isCastCurrentChannel(mChannelBean.getTitle())) {
                    pop();
                }
                break;
        }
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        // Retry runs the full load again, including a new ad request.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so speed and cast events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // The page opens and closes without a transition animation.
        return new DefaultNoAnimator();
    }
}
