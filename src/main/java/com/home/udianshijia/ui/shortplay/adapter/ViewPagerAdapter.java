/*
 * Holds a list of ChannelBean items for a RecyclerView and reports its size. setListData swaps the
 * list and refreshes every row. Every position reports view type 1, and the create and bind
 * methods contain no view logic.
 */
package com.home.udianshijia.ui.shortplay.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.home.udianshijia.net.bean.ChannelBean;

import java.util.List;

public class ViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RecyclerBaseAdapter";

    private List<ChannelBean> itemDataList;
    private Context context;

    public ViewPagerAdapter(Context context, List<ChannelBean> itemDataList) {
        this.itemDataList = itemDataList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Reads the size directly, so the list must not be null.
        return itemDataList.size();
    }

    /**
     * Keeps the passed reference itself rather than a copy, then refreshes all rows with no diff.
     */
    public void setListData(List<ChannelBean> data) {
        this.itemDataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    }
}
