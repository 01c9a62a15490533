/*
 * Shows the episode list of one comic passed in as JSON. The user can pick an episode, flip
 * between normal and reverse order, switch between a picture list and a text list, jump to the
 * top, bottom or current row, and mark the comic as a favourite. The chosen episode is kept in
 * mPosition as a natural-order index, while the list is reversed in place for reverse order, so
 * updateData converts mPosition to the displayed index mSavePosition before checking and
 * scrolling. Each updateData writes a history record through CommonConfig, which onBindView reads
 * back to restore order and position. Picks are posted as HomeEvent, and ComicEvent and
 * FaviorEvent update the state while the fragment is started.
 */
package com.home.udianshijia.ui.home.comic;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.ui.event.ComicEvent;
import com.home.udianshijia.ui.event.FaviorEvent;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.comic.adapter.ComicEpisodeAdapter;
import com.home.udianshijia.ui.home.comic.adapter.ComicEpisodePictureAdapter;
import com.home.udianshijia.utils.AdsConstance;
import com.home.udianshijia.utils.CommonConfig;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicCatalogFragment extends BaseLazyFragment {

    private TextView tv_episode;
    private RecyclerView recyclerView;
    /**
     * The list both adapters display; it is reversed in place together with each change of
     * isDaoXun, so its order matches the shown order.
     */
    private List<ComicInfo> mComicEpisodes = new ArrayList<>();
    private ComicInfo mComicInfo;
    private ImageView iv_picture_word;
    private LinearLayout layout_xu;
    private ImageView iv_xu;
    private LinearLayout layout_favour;
    private TextView tvRead;
    private TextView tv_fav;
    private ImageView iv_favior;
    /**
     * True for reverse order; it is restored from the history record's vault flag and saved back
     * in saveHistory.
     */
    private boolean isDaoXun = false;
    private boolean isPicture = true;
    private LinearLayout layout_read;
    /**
     * The chosen episode as an index in natural order, or -1 while none has been chosen.
     */
    private int mPosition = -1;
    private TextView tv_xu;
    private String mHistoryTitle;
    private ImageView iv_current;
    private ImageView iv_ding;
    /**
     * mPosition converted to a row in the displayed list; updateData computes it, and it is used
     * to check, scroll to and title the current row.
     */
    private int mSavePosition;
    /**
     * Records which end iv_ding scrolled to last; it starts true, so the first press goes to the
     * bottom.
     */
    private boolean isDing = true;

    private ComicEpisodePictureAdapter mComicEpisodePictureAdapter;

    private ComicEpisodeAdapter mComicEpisodeAdapter;

    private FrameLayout container_ad;

    @Override
    public Object setLayout() {
        return R.layout.fragment_comic_catalog;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View root) {
        tv_episode = root.findViewById(R.id.tv_episode);
        recyclerView = root.findViewById(R.id.recyclerView);
        iv_picture_word = root.findViewById(R.id.iv_picture_word);
        layout_xu = root.findViewById(R.id.layout_xu);
        iv_xu = root.findViewById(R.id.iv_xu);
        tv_xu = root.findViewById(R.id.tv_xu);
        layout_favour = root.findViewById(R.id.layout_favour);
        iv_favior = root.findViewById(R.id.iv_fav);
        tvRead = root.findViewById(R.id.tvRead);
        tv_fav = root.findViewById(R.id.tv_fav);
        layout_read = root.findViewById(R.id.layout_read);
        iv_current = root.findViewById(R.id.iv_current);
        iv_ding = root.findViewById(R.id.iv_ding);
        container_ad = root.findViewById(R.id.container_ad);
        setLoadSir(recyclerView);

        // The arguments must carry the comic as a JSON string under "comic"; "coverUrl" is handed
        // to the picture adapter.
        Bundle bundle = getArguments();
        String comic = bundle.getString("comic");
        String coverUrl = bundle.getString("coverUrl");
        mComicInfo = GsonUtils.fromJson(comic, ComicInfo.class);
        // A list of its own: the comic handed on keeps its episodes in natural order.
        mComicEpisodes = new ArrayList<>(mComicInfo.getEpisodes());
        // With no episodes nothing is restored, mPosition stays -1 and initData shows the empty
        // state.
        if (!mComicEpisodes.isEmpty()) {
            tv_episode.setText(ContextCompat.getString(mActivity, R.string.all_episode) + " (" + mComicEpisodes.size() + ")");
            updateFaviorState();

            ComicInfo historyComic = CommonConfig.getHistoryComic(mComicInfo);
            if (historyComic != null) {
                isDaoXun = historyComic.isVault();
                // A saved episode past the end of the current list is clamped to the last one, and
                // its other history fields are not copied; for example, a saved 12 with 10
                // episodes gives mPosition 9.
                if (historyComic.getHistoryEpisode() >= mComicEpisodes.size()) {
                    mPosition = mComicEpisodes.size() - 1;
                } else {
                    mComicInfo.setHistoryDuration(historyComic.getHistoryDuration());
                    mComicInfo.setHistoryPosition(historyComic.getHistoryPosition());
                    mComicInfo.setHistoryEpisode(historyComic.getHistoryEpisode());
                    mComicInfo.setHistoryEpisodeIntro(historyComic.getHistoryEpisodeIntro());
                    mPosition = historyComic.getHistoryEpisode();
                }
            } else {
                mPosition = -1;
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Both adapters are built from the same list, and updateData gives that list to the active
        // adapter again after every change.
        mComicEpisodePictureAdapter = new ComicEpisodePictureAdapter(mComicEpisodes, coverUrl);
        mComicEpisodeAdapter = new ComicEpisodeAdapter(mComicEpisodes);

        if (isDaoXun) {
            tv_xu.setText(R.string.daoxu);
            iv_xu.setImageResource(R.drawable.ic_comic_dao);

            // The list is reversed only after the history is read, so mPosition, taken from the
            // history, remains a natural index.
            Collections.reverse(mComicEpisodes);
        } else {
            tv_xu.setText(R.string.zhengxu);
            iv_xu.setImageResource(R.drawable.ic_comic_zheng);
        }
        // The first call attaches the adapter, checks and scrolls to the restored episode, and
        // already writes a history record.
        updateData();

        // mPosition does not change when the order flips; only the list and the displayed row
        // change. With 10 episodes and mPosition 2, the checked row moves from 2 to 7.
        layout_xu.setOnClickListener(v -> {
            isDaoXun = !isDaoXun;
            if (isDaoXun) {
                tv_xu.setText(R.string.daoxu);
                iv_xu.setImageResource(R.drawable.ic_comic_dao);
            } else {
                tv_xu.setText(R.string.zhengxu);
                iv_xu.setImageResource(R.drawable.ic_comic_zheng);
            }

            Collections.reverse(mComicEpisodes);
            updateData();
        });

        // Switches between the two adapters over the same list; updateData reattaches the chosen
        // one.
        iv_picture_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPicture = !isPicture;
                if (isPicture) {
                    iv_picture_word.setImageResource(R.drawable.ic_comic_picture);
                } else {
                    iv_picture_word.setImageResource(R.drawable.ic_comic_word);
                }
                updateData();
            }
        });

        mComicEpisodePictureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The adapter reports the index in the displayed order; mPosition is the natural one.
                mPosition = isDaoXun ? mComicEpisodes.size() - 1 - position : position;
                updateData();
                // Listeners get the comic and the natural index, whichever order is shown.
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC_EPISODE", mComicInfo, mPosition));
            }
        });

        mComicEpisodeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                mPosition = isDaoXun ? mComicEpisodes.size() - 1 - position : position;
                updateData();
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC_EPISODE", mComicInfo, mPosition));
            }
        });

        // Does nothing while the list is empty; otherwise it flips the favourite flag, updates the
        // CommonConfig store and sets the label, colour and icon to match.
        layout_favour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mComicInfo != null && mComicEpisodes != null && !mComicEpisodes.isEmpty()) {
                    // The favourite record stores the natural index mPosition as its history
                    // episode.
                    mComicInfo.setHistoryEpisode(mPosition);
                    if (mComicInfo.isFavior()) {
                        mComicInfo.setFavior(false);
                        CommonConfig.removeFavourComic(mComicInfo);
                        ToastUtils.showShort(R.string.favior_fail);
                        tv_fav.setText(R.string.favior_comic);
                        tv_fav.setTextColor(ContextCompat.getColor(mActivity, R.color.title_1));
                        iv_favior.setImageResource(R.drawable.ic_shou_un);
                    } else {
                        mComicInfo.setFavior(true);
                        CommonConfig.setFavourComics(mComicInfo);
                        ToastUtils.showShort(R.string.favior_success);
                        tv_fav.setText(R.string.favior);
                        tv_fav.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_20));
                        iv_favior.setImageResource(R.drawable.ic_shou);
                    }
                }
            }
        });

        layout_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen yet, reading starts at the first episode in natural order.
                if (mPosition == -1) {
                    mPosition = 0;
                }
                updateData();
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC_EPISODE", mComicInfo, mPosition));
            }
        });

        iv_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSavePosition is the displayed row, so this returns to the checked episode in
                // either order.
                recyclerView.scrollToPosition(mSavePosition);
            }
        });

        iv_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDing = !isDing;
                if (isDing) {
                    recyclerView.scrollToPosition(0);
                    iv_ding.setImageResource(R.drawable.ic_comic_ding);
                } else {
                    recyclerView.scrollToPosition(mComicEpisodes.size() - 1);
                    iv_ding.setImageResource(R.drawable.ic_comic_di);
                }
            }
        });

        // Sizes the banner to container_ad; the container is emptied first so it holds only this
        // ad view.
        AdView adView = new AdView(mActivity);
        adView.setAdSize(AdsConstance.getAdSize(mActivity, container_ad));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest =
                new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The favourite state comes from whether CommonConfig finds a stored favourite for this comic,
     * and it overrides the flag in the passed JSON.
     */
    private void updateFaviorState() {
        if (CommonConfig.getFavourComic(mComicInfo) != null) {
            mComicInfo.setFavior(true);
            tv_fav.setText(R.string.favior);
            tv_fav.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_20));
            iv_favior.setImageResource(R.drawable.ic_shou);
        } else {
            mComicInfo.setFavior(false);
            tv_fav.setText(R.string.favior_comic);
            tv_fav.setTextColor(ContextCompat.getColor(mActivity, R.color.title_1));
            iv_favior.setImageResource(R.drawable.ic_shou_un);
        }
    }

    /**
     * Its only caller is updateData, so each selection, order flip or view switch rewrites the
     * history record.
     */
    private void saveHistory() {
        if (mComicInfo != null && mComicEpisodes != null && !mComicEpisodes.isEmpty()) {
            // the saved history episode is set on a copy only
            ComicInfo copyComic = GsonUtils.fromJson(GsonUtils.toJson(mComicInfo), ComicInfo.class);
            // The order flag is also set on the live comic, so that object carries the current
            // order too.
            mComicInfo.setVault(isDaoXun);
            copyComic.setVault(isDaoXun);
            // The episode index is -1 until an episode is chosen; the other episode fields are
            // written only once one has been.
            copyComic.setHistoryEpisode(mPosition);
            if (mPosition != -1) {
                // mSavePosition indexes the displayed list, so this is the title of episode
                // mPosition in either order; the duration field stores the episode count, for
                // example 10.
                copyComic.setHistoryEpisodeIntro(mComicEpisodes.get(mSavePosition).getTitle());
                copyComic.setHistoryDuration(mComicEpisodes.size());

                mComicInfo.setHistoryEpisodeIntro(mComicEpisodes.get(mSavePosition).getTitle());
                mComicInfo.setHistoryDuration(mComicEpisodes.size());
            }

            CommonConfig.setHistoryComics(copyComic);
        }
    }

    /**
     * Shows the loading state, then either the empty state when there are no episodes or the list.
     */
    @Override
    protected void initData() {
        showLoading();
        if (mComicEpisodes.isEmpty()) {
            showEmpty();
        } else {
            showData();
            showContent();
        }
    }

    /**
     * Attaches the adapter that matches isPicture to the RecyclerView.
     */
    private void showData() {
        if (isPicture) {
            recyclerView.setAdapter(mComicEpisodePictureAdapter);
        } else {
            recyclerView.setAdapter(mComicEpisodeAdapter);
        }
    }

    /**
     * Derives the displayed row, reattaches and refills the adapter, checks and scrolls to the
     * episode, saves the history and updates the read button.
     */
    private void updateData() {
        // Reverse order maps natural index p to size - 1 - p; with 10 episodes, mPosition 3
        // becomes row 6.
        if (isDaoXun) {
            mSavePosition = mComicEpisodes.size() - mPosition - 1;
        } else {
            mSavePosition = mPosition;
        }

        showData();

        if (isPicture) {
            mComicEpisodePictureAdapter.setNewInstance(mComicEpisodes);
            // With an episode chosen, its title is kept for the read button and its row is
            // checked; otherwise the adapter only redraws.
            if (mPosition != -1) {
                mHistoryTitle = mComicEpisodes.get(mSavePosition).getTitle();
                mComicEpisodePictureAdapter.setItemChecked(mSavePosition);
            } else {
                mComicEpisodePictureAdapter.notifyDataSetChanged();
            }
            recyclerView.scrollToPosition(mSavePosition);
        } else {
            mComicEpisodeAdapter.setNewInstance(mComicEpisodes);
            if (mPosition != -1) {
                mHistoryTitle = mComicEpisodes.get(mSavePosition).getTitle();
                mComicEpisodeAdapter.setItemChecked(mSavePosition);
            } else {
                mComicEpisodeAdapter.notifyDataSetChanged();
            }

            recyclerView.scrollToPosition(mSavePosition);
        }

        saveHistory();

        // The button shows start, or resume plus the chosen episode's title.
        if (mPosition == -1) {
            tvRead.setText(ContextCompat.getString(mActivity, R.string.start_read));
        } else {
            tvRead.setText(ContextCompat.getString(mActivity, R.string.resume_read) + " " + mHistoryTitle);
        }
        tvRead.requestFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FaviorEvent event) {
        String type = event.getType();
        switch (type) {
            // Re-reads the favourite state when favourites change elsewhere; other FaviorEvent
            // types are ignored.
            case "updated_channels":
                updateFaviorState();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ComicEvent event) {
        String type = event.getType();
        switch (type) {
            // The message must be an Integer holding a natural-order index; it becomes the current
            // episode and is saved to the history.
            case "COMIC_EPISODE_POSITION":
                mPosition = (int) event.getMessage();
                updateData();
                break;

            // The message must be a Boolean; the icon and adapter follow it just as a tap on
            // iv_picture_word would.
            case "COMIC_EPISODE_IS_PICTURE":
                isPicture = (boolean) event.getMessage();
                if (isPicture) {
                    iv_picture_word.setImageResource(R.drawable.ic_comic_picture);
                } else {
                    iv_picture_word.setImageResource(R.drawable.ic_comic_word);
                }
                updateData();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only between onStart and onStop; messages posted while it is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets no arguments, so callers must supply the "comic" argument before the view is bound,
     * since onBindView reads it.
     */
    public static ComicCatalogFragment newInstance() {
        return new ComicCatalogFragment();
    }
}
