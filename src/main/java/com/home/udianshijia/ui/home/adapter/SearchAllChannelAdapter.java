/*
 * Renders grouped search results. Each group row shows its title, a nested vertical list of up to
 * three channels that does not scroll, and an enter view. Tapping a channel starts
 * ShortPlayEpisodeFragment with -1 for short plays or PlayV2Fragment otherwise; tapping enter
 * forwards to the listener set by setOnEnterItemClickListener.
 */
package com.home.udianshijia.ui.home.adapter;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.SearchChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragmentDelegate;

public class SearchAllChannelAdapter extends BaseQuickAdapter<SearchChannelBean, BaseViewHolder> {

    private SupportFragmentDelegate mSupportFragmentDelegate;
    /**
     * Receives taps on a group's enter view. It is null until set, and taps are then ignored.
     */
    private OnItemClickListener mOnEnterItemClickListener;

    public SearchAllChannelAdapter(List<SearchChannelBean> data, SupportFragmentDelegate delegate) {
        super(R.layout.item_search_all_channel, data);
        mSupportFragmentDelegate = delegate;
    }

    public void setOnEnterItemClickListener(OnItemClickListener listener) {
        mOnEnterItemClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchChannelBean item) {
        helper.setText(R.id.tv_title, item.getTitle());

        RecyclerView recyclerView = helper.getView(R.id.recyclerView_channel);
        List<ChannelBean> channelList = new ArrayList<>();
        // Show at most three channels per search group
        if (item.getCount() >= 3) {
            // The cut-off checks getCount, and subList is a view backed by the group's list, not a
            // copy. A count of 5 shows the first three; a count of 2 shows the whole list.
            channelList = item.getChannels().subList(0, 3);
        } else {
            channelList = item.getChannels();
        }

        SearchChannelAdapter channelAdapter = new SearchChannelAdapter(channelList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(channelAdapter);
        // A separate local is needed because channelList is reassigned above, and a lambda may
        // only capture effectively final locals.
        List<ChannelBean> finalChannelList = channelList;
        channelAdapter.setOnItemClickListener((adapter, view, position) -> {

            if (ChannelEnums.SHORTPLAY.type() == finalChannelList.get(position).getChannelType()) {
                mSupportFragmentDelegate.start(ShortPlayEpisodeFragment.newInstance(finalChannelList.get(position), -1));
            } else {
                mSupportFragmentDelegate.start(PlayV2Fragment.newInstance(finalChannelList.get(position)));
            }
        });

        LinearLayoutCompat enterView = helper.getView(R.id.layout_enter);
        enterView.setOnClickListener(view -> {
            if (mOnEnterItemClickListener != null) {
                // Passes null as the adapter and a one-based group index, so the first group
                // reports 1.
                mOnEnterItemClickListener.onItemClick(null, enterView, getItemPosition(item) + 1);
            }
        });
    }
}
