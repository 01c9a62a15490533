/*
 * Shows a channel's episodes as a paged grid in a full-screen-height popup that slides in from the
 * right while fading. The constructor clamps the current episode to the list. onCreate sizes the
 * grid rows from the screen height, uses 3 columns for variety channels and 5 otherwise, checks
 * the current episode and scrolls to its page. Tapping an episode checks it, reports its index
 * through ILandEpisodeListener and dismisses, while a tap on the parent layout only dismisses.
 * updateChannel can replace the list before or after onCreate.
 */
package com.home.udianshijia.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.adapter.LandEpisodeAdapter;
import com.home.udianshijia.ui.player.view.BrameniaPlayer;
import com.home.udianshijia.ui.view.PagerGridLayoutManager;
import com.home.udianshijia.utils.DensityUtil;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class LandEpisodePopup extends BasePopupView {

    private ChannelBean mChannel;
    private Context mContext;
    private int mCurrentPosition;
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>();
    private RecyclerView recyclerView_episode;
    /**
     * Play mode; only BrameniaPlayer.PLAY_MODE_LOCAL is checked, to hide the episode count.
     */
    private int mModel;
    private LandEpisodeAdapter mLandEpisodeAdapter;
    public LandEpisodePopup(Context context, ChannelBean channel, List<ChannelEpisode> channelEpisodes, int currentPosition, int model) {
        super(context);
        this.mContext = context;
        this.mChannel = channel;
        this.mModel = model;

        this.mChannelEpisode = channelEpisodes;
        // A position past the end clamps to the last index, e.g. 12 with 10 episodes gives 9; an
        // empty list yields -1.
        if(currentPosition>=channelEpisodes.size()){
            this.mCurrentPosition = this.mChannelEpisode.size() - 1;
        }
        else {
            this.mCurrentPosition = currentPosition;
        }
    }

    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.popup_land_episode;
    }

    public interface ILandEpisodeListener {
        void onEpisode(int position);
    }

    private ILandEpisodeListener mLandEpisodeListener;
    public void setLandEpisodeListener(ILandEpisodeListener landEpisodeListener) {
        this.mLandEpisodeListener = landEpisodeListener;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayoutCompat layout_parent = findViewById(R.id.layout_parent);
        layout_parent.setOnClickListener(view -> dismiss());
        TextView tv_episode_count = findViewById(R.id.tv_episode_count);

        tv_episode_count.setText(mChannel.getRemarks());

        // Local play hides the episode count but still keeps its space (INVISIBLE). The VARIETY
        // branch below removes it from layout (GONE).
        if(mModel==BrameniaPlayer.PLAY_MODE_LOCAL){
            tv_episode_count.setVisibility(View.INVISIBLE);
        }
        recyclerView_episode = findViewById(R.id.recyclerView_episode);

        // The cell size is dp_50 converted to dp with SizeUtils and back to pixels with
        // DensityUtil.
        int designWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_50);
        int designWidthDp = SizeUtils.px2dp(designWidth);
        int cellSize = DensityUtil.dp2px(mContext, designWidthDp);

        int heightNumber =  getMaxHeight();

        int designHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_75);
        int designHeightDp = SizeUtils.px2dp(designHeight);
        // Height left for the grid is the screen height minus dp_75.
        heightNumber = heightNumber - DensityUtil.dp2px(mContext, designHeightDp);
        // Integer division already drops the remainder: at density 3 on a 1080 px tall screen,
        // (1080 - 225) / 150 gives 5 rows.
        int row = (int) Math.floor(heightNumber / cellSize);
        // The column count here must match the branch below; with 5 rows of 5, episode 37 is on
        // page 37 / 25 = 1.
        int pageIndex = mCurrentPosition / (row * (mChannel.getChannelType() == ChannelEnums.VARIETY.type() ? 3 : 5)); // a page holds rows x columns

        PagerGridLayoutManager pagerGridLayoutManager = null;

        // TV, cartoon and every other type use 5 columns; only variety differs.
        if (mChannel.getChannelType() == ChannelEnums.TV.type()) {
            pagerGridLayoutManager = new PagerGridLayoutManager(row, 5, PagerGridLayoutManager.VERTICAL);
        }
        else if (mChannel.getChannelType() == ChannelEnums.VARIETY.type()) {
            tv_episode_count.setVisibility(View.GONE);
            pagerGridLayoutManager = new PagerGridLayoutManager(row, 3, PagerGridLayoutManager.VERTICAL);
        } else if(mChannel.getChannelType() == ChannelEnums.CARTOON.type()) {
            pagerGridLayoutManager = new PagerGridLayoutManager(row, 5, PagerGridLayoutManager.VERTICAL);
        } else {
            pagerGridLayoutManager = new PagerGridLayoutManager(row, 5, PagerGridLayoutManager.VERTICAL);
        }
        pagerGridLayoutManager.setHandlingSlidingConflictsEnabled(true);
        recyclerView_episode.setLayoutManager(pagerGridLayoutManager);

        mLandEpisodeAdapter = new LandEpisodeAdapter(mChannelEpisode);
        // The check is set before the adapter is attached, so the first bind already shows the
        // current episode.
        mLandEpisodeAdapter.setItemChecked(mCurrentPosition);
        mLandEpisodeAdapter.updateLeastCount(mChannel.getLatestOrder());
        recyclerView_episode.setAdapter(mLandEpisodeAdapter);

        // Scrolling comes after the layout manager and adapter are attached, so the page index has
        // content to land on.
        pagerGridLayoutManager.scrollToPagerIndex(pageIndex);

        // position is the index into the list as supplied and is passed on unchanged.
        mLandEpisodeAdapter.setOnItemClickListener((adapter, view, position) -> {
            mLandEpisodeAdapter.setItemChecked(position);
            if(mLandEpisodeListener != null) {
                mLandEpisodeListener.onEpisode(position);
            }
            dismiss();
        });
    }

    /**
     * Before onCreate the adapter is null, so only the field changes and onCreate builds the
     * adapter from the new list; afterwards the adapter gets the list too. mCurrentPosition is not
     * clamped again.
     */
    public void updateChannel(List<ChannelEpisode> mChannelEpisodes) {
        this.mChannelEpisode = mChannelEpisodes;
        if(mLandEpisodeAdapter != null) {
            mLandEpisodeAdapter.setNewInstance(mChannelEpisodes);
            mLandEpisodeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAlphaAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.TranslateAlphaFromRight);
    }
}
