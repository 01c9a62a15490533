/*
 * Feeds a banner carousel with hint beans, one line of text per page. onCreateHolder inflates
 * item_banner_hint, and the holder looks up its title view once. onBindView then writes each
 * bean's title and text color into that cached view, so binding does no view lookups.
 */
package com.home.udianshijia.ui.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.bean.BannerHintBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerHintAdapter extends BannerAdapter<BannerHintBean, BannerHintAdapter.LifeBannerHintViewHolder> {

    public BannerHintAdapter(List<BannerHintBean> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerHintAdapter.LifeBannerHintViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The view is inflated against parent to get layout params but is not attached, because
        // the RecyclerView under the banner adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_hint, parent, false);
        return new BannerHintAdapter.LifeBannerHintViewHolder(view);
    }


    @Override
    public void onBindView(LifeBannerHintViewHolder holder, BannerHintBean data, int position, int size) {
        holder.tv_title.setText(mDatas.get(position).getTitle());
        // getColor is passed straight to setTextColor, which takes a packed ARGB color int rather
        // than a resource id.
        holder.tv_title.setTextColor(mDatas.get(position).getColor());
    }

    public static class LifeBannerHintViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;

        public LifeBannerHintViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
