/*
 * Drives the home banner carousel, where each page is either a channel poster with a caption or a
 * native ad from the Google Mobile Ads SDK. onBindView branches on the item type. Content pages
 * show container_banner, load the banner image through Glide and write the caption. Ad pages
 * inflate a fresh ad layout, bind its NativeAd in nativeAdView and swap it into container_ad. The
 * Activity given to the constructor supplies the inflater for those ad layouts.
 */
package com.home.udianshijia.ui.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<ChannelBean, BannerImageAdapter.LifeBannerImageViewHolder> {

    /**
     * Used here only for getLayoutInflater when building ad views.
     */
    private Activity mContext;

    public BannerImageAdapter(Activity context, List<ChannelBean> mDatas) {
        super(mDatas);
        mContext = context;
    }

    @Override
    public LifeBannerImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner, parent, false);
        return new LifeBannerImageViewHolder(view);
    }


    @Override
    public void onBindView(LifeBannerImageViewHolder holder, ChannelBean data, int position, int size) {
        // Both containers are toggled on every bind because holders are recycled between content
        // and ad pages. Setting only one would leave the previous page's layer showing.
        if (data.getItemType() == ChannelBean.CONTENT) {
            holder.container_banner.setVisibility(View.VISIBLE);
            holder.container_ad.setVisibility(View.GONE);
            Glide.with(holder.itemView.getContext())
                    .load(data.getBannerImage())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_pic_480_270)
                    .error(R.drawable.ic_pic_480_270)
                    .into(holder.iv_banner);
            // A null or empty focus shows the title alone. Otherwise the caption is the title, a
            // colon, then the focus, so title "Drama" with focus "Ep 12" gives "Drama: Ep 12".
            if (TextUtils.isEmpty(data.getFocus())) {
                holder.tv_focus.setText(data.getTitle());
            } else {
                holder.tv_focus.setText(data.getTitle() + ": " + mDatas.get(position).getFocus());
            }

        } else {
            holder.container_banner.setVisibility(View.GONE);
            holder.container_ad.setVisibility(View.VISIBLE);

            // A new ad view is inflated on each bind rather than kept in the holder.
            // removeAllViews below clears the earlier one, so the container holds a single ad
            // view.
            NativeAdView adView = (NativeAdView) mContext.getLayoutInflater().inflate(R.layout.item_ad_unified, holder.container_ad, false);
            nativeAdView(data.getNativeAd(), adView);
            holder.container_ad.removeAllViews();
            holder.container_ad.addView(adView);
        }
    }

    /**
     * Registers the media and icon views on the ad view before setNativeAd, which ties the ad to
     * the asset views registered at that moment. The MediaView also receives the ad's media
     * content.
     */
    private void nativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setNativeAd(nativeAd);
    }

    public static class LifeBannerImageViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView iv_banner;
        private TextView tv_focus;
        private ConstraintLayout container_ad;
        private ConstraintLayout container_banner;


        public LifeBannerImageViewHolder(View itemView) {
            super(itemView);
            iv_banner = itemView.findViewById(R.id.iv_banner);
            tv_focus = itemView.findViewById(R.id.tv_focus);
            container_banner = itemView.findViewById(R.id.container_banner);
            container_ad = itemView.findViewById(R.id.container_ad);
        }
    }
}
