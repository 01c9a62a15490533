/*
 * Shows a vertical list of hot search channels passed in through the arguments under "channels",
 * gives the first three a sort rank, and opens a player screen when a row is tapped. The adapter
 * and the click handler share the mChannels list, so a tapped position maps straight to the bound
 * channel.
 */
package com.home.udianshijia.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.adapter.SearchHintHotAdapter;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchHotTabFragment extends ProxyFragment {

    private List<ChannelBean> mChannels = new ArrayList<>();
    @BindView(R.id.recyclerView_search)
    RecyclerView recyclerView_search;

    private SearchHintHotAdapter mSearchHintHotAdapter;

    @Override
    public Object setLayout() {
        return R.layout.fragment_search_hot_tab;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        Bundle bundle = getArguments();
        // The list comes only from the arguments, and newInstance sets none, so callers must
        // attach a bundle with "channels" before the view is bound.
        mChannels = bundle.getParcelableArrayList("channels");

        // The first three entries are ranked 1 to 3
        if (mChannels != null && mChannels.size() >= 3) {
            mChannels.get(0).setSort(1);
            mChannels.get(1).setSort(2);
            mChannels.get(2).setSort(3);
        }

        mSearchHintHotAdapter = new SearchHintHotAdapter(mChannels);
        // Vertical scrolling is switched off, so the list does not scroll by itself and any
        // scrolling is left to the view that holds it.
        recyclerView_search.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView_search.setAdapter(mSearchHintHotAdapter);
        mSearchHintHotAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Short-play channels open the episode screen with -1 as its second argument. Every
            // other channel type opens PlayV2Fragment, and both are pushed through the parent
            // fragment's support delegate.
            if (ChannelEnums.SHORTPLAY.type() == mChannels.get(position).getChannelType()) {
                getParentFragments().getSupportDelegate().start(ShortPlayEpisodeFragment.newInstance(mChannels.get(position), -1));
            } else {
                getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mChannels.get(position)));
            }
        });
    }

    public static SearchHotTabFragment newInstance() {
        return new SearchHotTabFragment();
    }

}
