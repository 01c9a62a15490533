/*
 * Feeds the home banner carousel: each ComicInfo becomes one page inflated from item_home_banner,
 * and its banner image is loaded by Glide into the rounded image view. The holder looks up only
 * that image view, and taps are handled by whoever sets the listener on the Banner, not here.
 */
package com.home.udianshijia.ui.home.comic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.home.udianshijia.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramenia.eprendre.base.utils.ComicInfo;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerComicImageAdapter extends BannerAdapter<ComicInfo, BannerComicImageAdapter.LifeBannerImageViewHolder> {

    public BannerComicImageAdapter(List<ComicInfo> mImages) {
        super(mImages);
    }

    @Override
    public LifeBannerImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the banner's own list attaches the page view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false);
        return new LifeBannerImageViewHolder(view);
    }

    @Override
    public void onBindView(LifeBannerImageViewHolder holder, ComicInfo data, int position, int size) {
        // One drawable covers both loading and failure, and DiskCacheStrategy.ALL keeps both the
        // downloaded source and the center-cropped result on disk for later binds.
        Glide.with(holder.itemView.getContext())
            .load(data.getBannerImage())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_pic_480_270)
            .error(R.drawable.ic_pic_480_270)
            .centerCrop()
            .into(holder.iv_banner);
    }

    public static class LifeBannerImageViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_banner;
        private TextView tv_focus;

        public LifeBannerImageViewHolder(@NonNull View view) {
            super(view);
            this.iv_banner = view.findViewById(R.id.iv_banner);
        }
    }
}
