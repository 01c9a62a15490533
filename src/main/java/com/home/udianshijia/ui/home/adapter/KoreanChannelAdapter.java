/*
 * Binds grid cells that are either channel poster cards or native ads, and sets both to the dp_160
 * height so they line up in the grid. Content cells load the poster with Glide and show the title,
 * the focus text and, except for movies, the remarks. Ad cells inflate a NativeAdView into the
 * container and fill it from the item's NativeAd through nativeAdView.
 */
package com.home.udianshijia.ui.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.bean.HomeAdBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class KoreanChannelAdapter extends BaseMultiItemQuickAdapter<ChannelBean, BaseViewHolder> {

    /**
     * Kept as an Activity for its layout inflater, which ad cells use.
     */
    private Activity mContext;

    /**
     * The layouts are keyed by HomeAdBean constants, while convert compares getItemType with
     * ChannelBean.CONTENT; any other type falls to the ad branch.
     */
    public KoreanChannelAdapter(Activity context, List<ChannelBean> data) {
        super(data);
        addItemType(HomeAdBean.CONTENT, R.layout.item_korean_channel);
        addItemType(HomeAdBean.AD_NATIVE, R.layout.item_native_ad);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelBean item) {
        // Read once per bind and applied to whichever root view the chosen branch uses, so poster
        // and ad cells share one height.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_160);
        if (item.getItemType() == ChannelBean.CONTENT) {
            RoundedImageView imageView = helper.getView(R.id.iv_poster);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = height;
            imageView.setLayoutParams(params);
            // Glide shows the placeholder while loading and the same drawable on failure, so a
            // reused cell does not keep showing the previous poster.
            Glide.with(getContext())
                    .load(item.getImageUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_pic_255_340)
                    .error(R.drawable.ic_pic_255_340)
                    .into(imageView);
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_subtitle, item.getFocus());

            // Movies show no episode remark, so a reused cell's remark is cleared for them.
            if (item.getChannelType() != ChannelEnums.MOVIE.type()) {
                helper.setText(R.id.tv_episode, item.getRemarks());
            } else {
                helper.setText(R.id.tv_episode, "");
            }
        } else {
            // The ad container is forced to the same height as posters so the grid rows stay even.
            ConstraintLayout layout = helper.getView(R.id.container_ad);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = height;
            layout.setLayoutParams(params);
            // Inflated without attaching so it can be added after the container is emptied.
            // item.getNativeAd() must be non-null because nativeAdView dereferences it.
            NativeAdView nativeAdView = (NativeAdView) mContext.getLayoutInflater()
                    .inflate(R.layout.item_ad_unified, layout, false);
            nativeAdView(item.getNativeAd(), nativeAdView);
            // Clears the previous bind's ad view so the container holds only the new one.
            layout.removeAllViews();
            layout.addView(nativeAdView);
        }
    }

    /**
     * Registers the media and icon views on the NativeAdView before calling setNativeAd, so the
     * SDK links the ad's assets to those views. A missing icon hides the view, so a reused cell
     * shows no stale icon.
     */
    private void nativeAdView(NativeAd ad, NativeAdView adView) {
        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.getMediaView().setMediaContent(ad.getMediaContent());

        // Set other ad assets.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        // The icon may not be returned.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign the NativeAd to the NativeAdView.
        adView.setNativeAd(ad);
    }
}
