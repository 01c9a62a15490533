/*
 * Full-screen reader for one comic. It rebuilds a ComicInfo from the JSON argument and passes it
 * to ComicView along with the start position and the isDaoXun and isPicture flags. ComicView's
 * load callbacks are mapped onto the base class's loading, content, empty and failure states. When
 * an episode is picked in the catalog popup, the choice is posted as three ComicEvents and the
 * fragment pops itself, leaving the subscribers to act on them.
 */
package com.home.udianshijia.ui.home.comic;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.event.ComicEvent;
import com.home.udianshijia.ui.popup.ComicCatalogPopup;
import com.home.udianshijia.ui.view.ComicView;
import com.bramenia.eprendre.base.utils.ComicInfo;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

public class ComicPlayFragment extends ProxyFragment {
    private ComicView comicView;

    private ComicInfo mComicInfo;
    private int mPosition;

    @Override
    public Object setLayout() {
        return R.layout.fragment_comic_play;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        comicView = rootView.findViewById(R.id.comicView);
        // The load states are attached to the comic view, so loading, empty and failure screens
        // cover the reader.
        setLoadSir(comicView);

        Bundle bundle = getArguments();
        String comicStr = bundle.getString("comics");
        mPosition = bundle.getInt("position");
        // The comics argument must be the JSON of a ComicInfo, as built by the caller of
        // newInstance.
        mComicInfo = GsonUtils.fromJson(comicStr, ComicInfo.class);
        boolean isPicture = bundle.getBoolean("isPicture");
        boolean isDaoXun = bundle.getBoolean("isDaoXun");
        // Both flags are set before loadData runs, so the first load already uses them.
        comicView.setDaoXun(isDaoXun);
        comicView.setPicture(isPicture);
        comicView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicPlayFragment.this.pop();
            }
        });
        comicView.setSelectedComicEpisodeListener(new ComicCatalogPopup.ISelectedComicEpisodeListener() {
            @Override
            public void onEpisode(int position, boolean isDaoXun, boolean isPicture) {
                // These are three separate posts in this order, so a subscriber gets the position
                // before the two flags.
                EventBus.getDefault().post(new ComicEvent("COMIC_EPISODE_POSITION", position));
                EventBus.getDefault().post(new ComicEvent("COMIC_EPISODE_IS_DAOXUN", isDaoXun));
                EventBus.getDefault().post(new ComicEvent("COMIC_EPISODE_IS_PICTURE", isPicture));
                ComicPlayFragment.this.pop();
            }
        });
        loadData();
    }

    @Override
    protected void onRetryBtnClick() {
        super.onRetryBtnClick();
        // A retry loads again from the same episode position given in the arguments.
        loadData();
    }

    private void loadData() {
        // When the comic has no episodes nothing is loaded and no state change is shown.
        if (!mComicInfo.getEpisodes().isEmpty()) {
            // The comic and position have to be set before loadComics, which reports its progress
            // through the four callbacks below.
            comicView.setPlayUrl(mComicInfo, mPosition);
            comicView.loadComics(new ComicView.IGetEpisodeCallbackListener() {
                @Override
                public void onLoading() {
                    showLoading();
                }

                @Override
                public void onSuccess() {
                    showContent();
                }

                @Override
                public void onEmpty() {
                    showEmpty();
                }

                @Override
                public void onFail() {
                    showFailure();
                }
            });
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Opening and closing the reader run without a transition animation.
        return new DefaultNoAnimator();
    }

    /**
     * Packs the arguments under the same keys that onBindView reads back.
     */
    public static ComicPlayFragment newInstance(String comics, int position, boolean isDaoXun, boolean isPicture) {
        ComicPlayFragment playFragment = new ComicPlayFragment();
        Bundle args = new Bundle();
        args.putString("comics", comics);
        args.putInt("position", position);
        args.putBoolean("isDaoXun", isDaoXun);
        args.putBoolean("isPicture", isPicture);
        playFragment.setArguments(args);
        return playFragment;
    }
}
