/*
 * A full-screen comic page reader: it inflates a layout holding a vertical RecyclerView of page
 * images between a top bar and a bottom bar, and tracks which page is current. Callers set an
 * episode with setPlayUrl and then call loadComics, which fetches that episode's page list through
 * UComicJarLoader and swaps it into the adapter on the UI thread. User drags and screen taps both
 * move mCurrentPosition and the "n/total" progress label, and the isClickMove flag decides which
 * of the two owns the position. The bars also handle favourites through CommonConfig, a night mode
 * that sets the window brightness, and a catalog popup. A native ad is requested when the view is
 * built and is shown for a limited time.
 */
package com.home.udianshijia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.BrightnessUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.home.udianshijia.R;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.comic.adapter.ComicPlayAdapter;
import com.home.udianshijia.ui.popup.ComicCatalogPopup;
import com.home.udianshijia.utils.CommonConfig;
import com.home.udianshijia.utils.DensityUtil;
import com.home.udianshijia.utils.UComicJarLoader;
import com.lxj.xpopup.XPopup;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ComicView extends FrameLayout {

    protected RecyclerView recyclerView;
    private ConstraintLayout layout_top, layout_bottom;
    private TextView tv_episode_title;
    private TextView tv_episode_progress;
    private TextView tv_title;
    private ImageView iv_detail;
    private ImageView iv_back;
    private LinearLayout layout_catalog;
    private LinearLayout layout_progress;

    private LinearLayout layout_night;
    private ImageView iv_night;
    private TextView tv_night;

    private ImageView iv_favior;

    private Context mContext;
    private ComicPlayAdapter mComicPlayAdapter;
    /**
     * Replaced by setPlayUrl with the comic's episodes; mCurrentEpisodePosition indexes into it.
     */
    private List<ComicInfo> mComicEpisodeList = new ArrayList<>();
    private int mCurrentEpisodePosition;
    private ComicInfo mComicInfo;
    private String mCurrentPlayUrl;
    private String mCurrentTitle;
    /**
     * Page list shared with the adapter; loadComics replaces the reference and hands the new list
     * to the adapter, and tap paging bounds itself by this list's size.
     */
    private List<String> mPlayContent = new ArrayList<>();

    /**
     * Zero-based index of the current page; the label shows it plus one, so index 2 of 10 reads
     * "3/10".
     */
    private int mCurrentPosition;
    /**
     * Whether the bars count as shown; it starts true because the layout inflates with them
     * visible.
     */
    private boolean isShowing = true;
    /**
     * True means night mode is not yet applied, so the next press dims the window.
     */
    private boolean isNight = true;
    /**
     * True after tap paging, so the scroll callbacks caused by smoothScrollToPosition leave the
     * tapped position alone; a user drag sets it false.
     */
    private boolean isClickMove = true;
    private boolean isDaoXun = false;
    private boolean isPicture = true;
    /**
     * Read once at construction and restored when night mode is turned off.
     */
    private int mCurrentBrightness;

    private NativeAdView container_ad;
    private ComicCatalogPopup.ISelectedComicEpisodeListener mSelectedComicEpisodeListener;

    public ComicView(Context context) {
        super(context);
        init(context);
    }

    public ComicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        // The layout is attached to this view, so the later this.findViewById for container_ad
        // searches the same tree.
        View view = inflate(context, R.layout.layout_comic_view, this);

        recyclerView = view.findViewById(R.id.recyclerView);

        layout_top = view.findViewById(R.id.layout_top);
        layout_bottom = view.findViewById(R.id.layout_bottom);
        tv_title = view.findViewById(R.id.tv_title);
        iv_detail = view.findViewById(R.id.iv_detail);
        iv_back = view.findViewById(R.id.iv_back);
        layout_catalog = view.findViewById(R.id.layout_catalog);
        layout_progress = view.findViewById(R.id.layout_progress);

        layout_night = view.findViewById(R.id.layout_night);
        iv_night = view.findViewById(R.id.iv_night);
        tv_night = view.findViewById(R.id.tv_night);

        tv_episode_title = view.findViewById(R.id.tv_episode_title);
        tv_episode_progress = view.findViewById(R.id.tv_episode_progress);

        iv_favior = view.findViewById(R.id.iv_favior);

        container_ad = findViewById(R.id.container_ad);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mComicPlayAdapter = new ComicPlayAdapter(mPlayContent);
        recyclerView.setAdapter(mComicPlayAdapter);

        // Brightness changes made elsewhere after this point are not picked up.
        mCurrentBrightness = BrightnessUtils.getBrightness();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A finger drag hides the bars and hands position tracking to the scroll listener.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isClickMove = false;
                    hideLayout();
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // Position follows the first visible item only after a drag. Example: on index
                    // 2, a tap in the lower area sets index 3 and scrolls there; the idle callback
                    // then sees isClickMove true and keeps 3.
                    if (!isClickMove) {
                        mCurrentPosition = firstVisibleItemPosition;
                        tv_episode_progress.setText(mCurrentPosition + 1 + "/" + mPlayContent.size());

                    }
                }
            }
        });

        iv_detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC", mComicInfo));
            }
        });

        layout_night.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNightLayout();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // Returns true only on a completed single tap, so drags and flings never reach the tap
            // logic below.
            private GestureDetector gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });


            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (gestureDetector.onTouchEvent(e)) {
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        // Raw Y is a screen coordinate, so it is compared with the display height,
                        // not the RecyclerView's own height.
                        int tapY = (int) e.getRawY();
                        int screenMiddle = rv.getResources().getDisplayMetrics().heightPixels / 2;
                        // The band's half-height is the dp_200 dimension converted by
                        // DensityUtil.px2sp. If that came to 200 on a 2000-pixel-high display, the
                        // band would run from 800 to 1200, and a tap at 700 would page back.
                        int screenMin = screenMiddle - (int) DensityUtil.px2sp(getContext(), rv.getResources().getDimensionPixelSize(R.dimen.dp_200));
                        int screenMax = screenMiddle + (int) DensityUtil.px2sp(getContext(), rv.getResources().getDimensionPixelSize(R.dimen.dp_200));
                        // Taps in the middle band toggle the bars, above/below it page back/forward
                        if (tapY >= screenMin && tapY <= screenMax) {
                            showHideLayout();
                        } else if (tapY < screenMin) {
                            // Clamps at the first page. At index 0 there is no scroll, but the
                            // label is still rewritten and the bars still hide.
                            int newPosition = mCurrentPosition - 1;
                            if (newPosition < 0) {
                                newPosition = 0;
                            } else {
                                recyclerView.smoothScrollToPosition(newPosition);
                            }
                            mCurrentPosition = newPosition;
                            tv_episode_progress.setText(mCurrentPosition + 1 + "/" + mPlayContent.size());
                            hideLayout();
                            isClickMove = true;
                        } else {
                            // Clamps at the last page. Taps only get here when a child lies under
                            // the finger, so an empty list never reaches this clamp.
                            int newPosition = mCurrentPosition + 1;
                            if (newPosition >= mPlayContent.size()) {
                                newPosition = mPlayContent.size() - 1;
                            } else {
                                recyclerView.smoothScrollToPosition(newPosition);
                            }
                            mCurrentPosition = newPosition;
                            tv_episode_progress.setText(mCurrentPosition + 1 + "/" + mPlayContent.size());
                            hideLayout();
                            isClickMove = true;
                        }
                        // Always returns false, so the RecyclerView never takes over the gesture
                        // and the page items still receive the touch.
                        return false;
                    }
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        iv_favior.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setPlayUrl, while mComicInfo is null, do nothing.
                if (mComicInfo != null) {
                    // The flag is flipped on the shared ComicInfo object and the change is saved
                    // through CommonConfig before the icon is updated.
                    if (mComicInfo.isFavior()) {
                        mComicInfo.setFavior(false);
                        CommonConfig.removeFavourComic(mComicInfo);
                        ToastUtils.showShort(R.string.favior_fail);
                        iv_favior.setImageResource(R.drawable.ic_comic_favior_un);
                    } else {
                        mComicInfo.setFavior(true);
                        CommonConfig.setFavourComics(mComicInfo);
                        ToastUtils.showShort(R.string.favior_success);
                        iv_favior.setImageResource(R.drawable.ic_comic_favior);
                    }
                }
            }
        });

        layout_catalog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current episode index and the order and picture flags. A
                // chosen episode goes to the listener set by setSelectedComicEpisodeListener, or
                // null if none was set.
                ComicCatalogPopup catalogPopup = new ComicCatalogPopup(mContext, mComicInfo, mCurrentEpisodePosition, isDaoXun, isPicture);
                catalogPopup.setSelectedComicEpisodeListener(mSelectedComicEpisodeListener);
                new XPopup.Builder(getContext())
                        .animationDuration(300)
                        .enableDrag(true)
                        .statusBarBgColor(ContextCompat.getColor(mContext, R.color.gray_10))
                        .asCustom(catalogPopup)
                        .show();
            }
        });

        // Each ComicView starts an ad request as soon as it is constructed.
        loadNativeAd();
    }

    /**
     * 加载原生广告
     */
    private void loadNativeAd() {
        // loadAds asks for up to three ads. Each ad that loads shows the container, binds itself
        // into it, and schedules its own hide ten seconds later.
        AdLoader adLoader = new AdLoader.Builder(mContext, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        ViewUtils.runOnUiThread(() -> container_ad.setVisibility(View.VISIBLE));
                        nativeAdView(nativeAd, container_ad);
                        ViewUtils.runOnUiThreadDelayed(() -> container_ad.setVisibility(View.GONE), 10 * 1000);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAds(new AdRequest.Builder().build(), 3);
    }

    /**
     * Only the media view and the icon view are registered before setNativeAd hands the view to
     * the SDK.
     */
    private void nativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Looks up mComicInfo in CommonConfig's saved favourites, then syncs both the object's flag
     * and the icon. It assumes mComicInfo is non-null; setPlayUrl meets this by assigning it
     * first.
     */
    private void updateFaviorState() {
        ComicInfo favourComic = CommonConfig.getFavourComic(mComicInfo);
        if (favourComic != null) {
            mComicInfo.setFavior(true);
            iv_favior.setImageResource(R.drawable.ic_comic_favior);
        } else {
            mComicInfo.setFavior(false);
            iv_favior.setImageResource(R.drawable.ic_comic_favior_un);
        }
    }


    /**
     * onLoading runs at once on the caller's thread. The loader result may arrive on another
     * thread, so the UI work is posted. Code 200 leads to onSuccess or onEmpty; any other code
     * calls onFail without a thread hop and leaves the adapter unchanged.
     */
    public void loadComics(IGetEpisodeCallbackListener callbackListener) {
        if (callbackListener != null) {
            callbackListener.onLoading();
        }
        UComicJarLoader.INSTANCE.getComicEpisodeInfo(mCurrentPlayUrl, result -> {
            if (result.getCode() == 200) {
                List<String> comics = result.getData().getComics();
                // A null page list becomes an empty list, so the posted runnable always has a list
                // to size.
                mPlayContent = comics == null ? new ArrayList<>() : comics;
                ViewUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new episode starts at its first page. Because the label is position
                        // plus one, an empty result still shows "1/0".
                        mCurrentPosition = 0;
                        if (mPlayContent == null || mPlayContent.isEmpty()) {
                            if (callbackListener != null) {
                                callbackListener.onEmpty();
                            }
                        } else {
                            if (callbackListener != null) {
                                callbackListener.onSuccess();
                            }
                        }
                        // The listener is told of success or emptiness before the adapter gets the
                        // new list, but both happen in the same UI-thread runnable.
                        mComicPlayAdapter.setNewInstance(mPlayContent);
                        mComicPlayAdapter.notifyDataSetChanged();
                        tv_title.setText(mCurrentTitle);
                        tv_episode_title.setText(mCurrentTitle);
                        tv_episode_progress.setText(mCurrentPosition + 1 + "/" + mPlayContent.size());
                    }
                });
            } else {
                if (callbackListener != null) {
                    callbackListener.onFail();
                }
            }
        });
    }

    /**
     * Toggles the bars and flips isShowing at once rather than when the animation ends, so a quick
     * second tap reverses the bars mid-slide. When hiding, only the bottom bar is set GONE; the
     * top bar stays VISIBLE, moved off screen by its own height.
     */
    private void showHideLayout() {
        if (isShowing) {
            layout_top.animate()
                    .translationY(-layout_top.getHeight())
                    .setDuration(400)
                    .withEndAction(() -> {
                        BarUtils.setStatusBarLightMode(ActivityUtils.getActivityByContext(getContext()), false);
                    })
                    .start();

            layout_bottom.animate()
                    .translationY(layout_bottom.getHeight())
                    .setDuration(400)
                    .withEndAction(() -> {
                        BarUtils.setNavBarLightMode(ActivityUtils.getActivityByContext(getContext()), false);
                        layout_bottom.setVisibility(GONE);
                    })
                    .start();
        } else {
            // Both bars are made visible before sliding back to zero translation, because
            // hideLayout may have left them GONE. Light status and navigation bar icons are set at
            // the start of the slide.
            layout_top.setVisibility(VISIBLE);
            layout_top.animate()
                    .translationY(0)
                    .setDuration(400)
                    .withStartAction(() -> {
                        BarUtils.setStatusBarLightMode(ActivityUtils.getActivityByContext(getContext()), true);
                    })
                    .start();


            layout_bottom.setVisibility(VISIBLE);
            layout_bottom.animate()
                    .translationY(0)
                    .setDuration(400)
                    .withStartAction(() -> {
                        BarUtils.setNavBarLightMode(ActivityUtils.getActivityByContext(getContext()), true);
                    })
                    .start();
        }
        isShowing = !isShowing;
    }


    /**
     * Hides both bars unconditionally, even if they are already hidden, and sets isShowing false
     * so the next middle-band tap shows them again. It is called on drags and on tap paging.
     */
    private void hideLayout() {
        layout_top.animate()
                .translationY(-layout_top.getHeight())
                .setDuration(400)
                .withEndAction(() -> {
                    BarUtils.setStatusBarLightMode(ActivityUtils.getActivityByContext(getContext()), false);
                    layout_top.setVisibility(GONE);
                })
                .start();

        layout_bottom.animate()
                .translationY(layout_bottom.getHeight())
                .setDuration(400)
                .withEndAction(() -> {
                    BarUtils.setNavBarLightMode(ActivityUtils.getActivityByContext(getContext()), false);
                    layout_bottom.setVisibility(GONE);
                })
                .start();
        isShowing = false;
    }


    /**
     * Casts the context to Activity, so the view must have been created with an Activity context.
     * Night mode sets a fixed window brightness of 15; day mode restores the value captured in
     * init.
     */
    private void setNightLayout() {
        if (isNight) {
            iv_night.setImageResource(R.drawable.ic_comic_day);
            tv_night.setText(R.string.day);
            BrightnessUtils.setWindowBrightness(((Activity) getContext()).getWindow(), 15);
        } else {
            iv_night.setImageResource(R.drawable.ic_comic_night);
            tv_night.setText(R.string.night);
            BrightnessUtils.setWindowBrightness(((Activity) getContext()).getWindow(), mCurrentBrightness);
        }
        isNight = !isNight;
    }

    /**
     * Position must be a valid index into comicInfo.getEpisodes(), or get throws. This only
     * resolves the URL and title and refreshes the favourite icon; loadComics must be called
     * afterwards to fetch the pages.
     */
    public void setPlayUrl(ComicInfo comicInfo, int position) {
        mComicInfo = comicInfo;
        mComicEpisodeList = mComicInfo.getEpisodes();
        mCurrentEpisodePosition = position;
        mCurrentPlayUrl = mComicEpisodeList.get(mCurrentEpisodePosition).getPlayUrl();
        mCurrentTitle = mComicEpisodeList.get(mCurrentEpisodePosition).getTitle();
        updateFaviorState();
    }

    /**
     * Stored only so it can be passed to the catalog popup the next time it opens.
     */
    public void setPicture(boolean picture) {
        isPicture = picture;
    }

    /**
     * Like the picture flag, this is used only when the catalog popup is built.
     */
    public void setDaoXun(boolean daoXun) {
        isDaoXun = daoXun;
    }

    public void setSelectedComicEpisodeListener(ComicCatalogPopup.ISelectedComicEpisodeListener selectedComicEpisodeListener) {
        mSelectedComicEpisodeListener = selectedComicEpisodeListener;
    }

    /**
     * No listener is set on the back button here; the host attaches its own.
     */
    public ImageView getBackButton() {
        return iv_back;
    }

    /**
     * onLoading fires before the request. onSuccess and onEmpty run on the UI thread just before
     * the adapter is refreshed, while onFail runs on whatever thread delivers the loader result.
     */
    public interface IGetEpisodeCallbackListener {
        void onLoading();

        void onSuccess();

        void onEmpty();

        void onFail();

    }

}
