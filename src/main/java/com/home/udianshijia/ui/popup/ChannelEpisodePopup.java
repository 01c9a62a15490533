/*
 * Bottom sheet that lays a channel's episodes out as vertical pages of a grid. It opens on the
 * page holding the episode at mPosition, with that episode checked, and reports a tapped episode
 * index back to the caller. The caller passes the episodes, the channel type and the current index
 * to the constructor, and may register an ISelectedEpisodeListener. The grid is built in onCreate
 * once the layout is inflated. The number of rows per page comes from 55% of the screen height
 * divided by one item height.
 */
package com.home.udianshijia.ui.popup;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.adapter.PopupEpisodeAdapter;
import com.home.udianshijia.ui.view.PagerGridLayoutManager;
import com.home.udianshijia.utils.DensityUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelEpisodePopup extends BottomPopupView {
    private Activity mContext;
    private List<ChannelEpisode> mChannelEpisode = new ArrayList<>();
    private PopupEpisodeAdapter mPopupEpisodeAdapter;
    /**
     * Index into mChannelEpisode of the episode checked when the popup opens; it also decides
     * which page is shown first.
     */
    private int mPosition;
    /**
     * Compared against ChannelEnums types to pick the column count: 2 for VARIETY and 5 for every
     * other type.
     */
    private int mChannelType;

    public ChannelEpisodePopup(Activity context, List<ChannelEpisode> episodes, int channelType, int position) {
        super(context);
        this.mContext = context;
        this.mChannelEpisode = episodes;
        this.mChannelType = channelType;
        this.mPosition = position;
    }

    @Override
    protected int getMaxHeight() {
        return (int)(XPopupUtils.getScreenHeight(getContext()) * 0.55);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_channel_episode;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ImageView closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener((v)->{
            dismiss();
        });

        RecyclerView episodeView = findViewById(R.id.recyclerView_episode);


        PagerGridLayoutManager.setDebug(true);
        int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_55);
        // Converting the dimension to dp and back to px through the two helpers yields a pixel
        // height again, e.g. 165 px at density 3 goes to 55 dp and back to 165 px.
        int episodeItemHeight = DensityUtil.dp2px(mContext, SizeUtils.px2dp(itemHeight));
        // One item height is subtracted before dividing, and integer division keeps only whole
        // rows: a 1100 px max height with 165 px items gives (1100-165)/165 = 5 rows per page.
        int maxLineNum = (getMaxHeight() - episodeItemHeight) / episodeItemHeight;

        // page that holds the currently selected episode
        int start = mPosition / (maxLineNum * (mChannelType == ChannelEnums.VARIETY.type() ? 2 : 5));

        // The column counts chosen here must match the 2-or-5 factor used to compute start. With 5
        // rows a TV page holds 25 episodes, so position 30 opens page 1, while a VARIETY page
        // holds 10, so position 30 opens page 3.
        PagerGridLayoutManager gridLayoutManager;
        if (mChannelType == ChannelEnums.TV.type()) {
            gridLayoutManager = new PagerGridLayoutManager(maxLineNum, 5, PagerGridLayoutManager.VERTICAL);
        } else if (mChannelType == ChannelEnums.VARIETY.type()) {
            gridLayoutManager = new PagerGridLayoutManager(maxLineNum, 2, PagerGridLayoutManager.VERTICAL);
        } else if (mChannelType == ChannelEnums.CARTOON.type()) {
            gridLayoutManager = new PagerGridLayoutManager(maxLineNum, 5, PagerGridLayoutManager.VERTICAL);
        } else {
            gridLayoutManager = new PagerGridLayoutManager(maxLineNum, 5, PagerGridLayoutManager.VERTICAL);
        }

        gridLayoutManager.setHandlingSlidingConflictsEnabled(true);

        episodeView.setLayoutManager(gridLayoutManager);

        mPopupEpisodeAdapter = new PopupEpisodeAdapter(mChannelEpisode);
        mPopupEpisodeAdapter.setItemChecked(mPosition);
        episodeView.setAdapter(mPopupEpisodeAdapter);
        // The jump to page start is made only after both the layout manager and the adapter are
        // attached to the RecyclerView.
        gridLayoutManager.scrollToPagerIndex(start);

        // A tap always moves the check mark, but the listener call and the dismiss happen only
        // when a listener is registered; without one the popup stays open showing the new
        // selection.
        mPopupEpisodeAdapter.setOnItemClickListener((adapter, view, position) -> {
            mPopupEpisodeAdapter.setItemChecked(position);
            if (mSelectedEpisodeListener != null) {
                mSelectedEpisodeListener.onEpisode(position);
                dismiss();
            }
        });

    }

    /**
     * Optional; it must be set through setSelectedEpisodeListener before the user taps, or the
     * tapped episode is not reported.
     */
    private ISelectedEpisodeListener mSelectedEpisodeListener;

    public void setSelectedEpisodeListener(ISelectedEpisodeListener selectedEpisodeListener) {
        mSelectedEpisodeListener = selectedEpisodeListener;
    }

    public interface ISelectedEpisodeListener {
        void onEpisode(int episode);
    }
}
