/*
 * Bottom sheet that lists a channel's stream source titles in a vertical list, checks the entry at
 * mPosition and scrolls it into view. A tapped index is reported through
 * ISelectedVideoVipListener. It inflates the same popup_channel_vip_url layout as ChannelVipPopup,
 * so its cancel button and list come from that layout's tv_cancel and recyclerView_episode ids.
 * Height is capped at 45% of the screen.
 */
package com.home.udianshijia.ui.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelStreamTitleBean;
import com.home.udianshijia.ui.home.adapter.SourceTitleAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelSourcePopup extends BottomPopupView {
    private Context mContext;
    private List<ChannelStreamTitleBean> mChannelStreamTitle = new ArrayList<>();
    private SourceTitleAdapter mSourceTitleAdapter;
    /**
     * Index of the source checked when the popup opens; the list also scrolls to it.
     */
    private int mPosition;

    public ChannelSourcePopup(Context context, List<ChannelStreamTitleBean> channelStreamTitle, int position) {
        super(context);
        this.mContext = context;
        this.mChannelStreamTitle = channelStreamTitle;
        this.mPosition = position;
    }

    @Override
    protected int getMaxHeight() {
        return (int)(XPopupUtils.getScreenHeight(getContext()) * .45f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_channel_vip_url;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView closeView = findViewById(R.id.tv_cancel);
        closeView.setOnClickListener((v)->{
            dismiss();
        });

        RecyclerView sourceTitleView = findViewById(R.id.recyclerView_episode);

        mSourceTitleAdapter = new SourceTitleAdapter(mChannelStreamTitle);
        mSourceTitleAdapter.setItemChecked(mPosition);

        sourceTitleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        sourceTitleView.setAdapter(mSourceTitleAdapter);
        // Requested after the layout manager and adapter are attached, so the index refers to the
        // adapter's items; the scroll is animated, not a jump.
        sourceTitleView.smoothScrollToPosition(mPosition);

        // A tap always moves the check mark, but the listener call and the dismiss happen only
        // when a listener has been set through setSelectedVideoVipListener.
        mSourceTitleAdapter.setOnItemClickListener((adapter, view, position) -> {
            mSourceTitleAdapter.setItemChecked(position);
            if (mSelectedVideoVipListener != null) {
                mSelectedVideoVipListener.onPosition(position);
                dismiss();
            }
        });

    }

    private ISelectedVideoVipListener mSelectedVideoVipListener;

    public void setSelectedVideoVipListener(ISelectedVideoVipListener selectedVideoVipListener) {
        mSelectedVideoVipListener = selectedVideoVipListener;
    }

    /**
     * Receives the adapter position of the tapped source, an index into the list passed to the
     * constructor.
     */
    public interface ISelectedVideoVipListener {
        void onPosition(int position);
    }
}
