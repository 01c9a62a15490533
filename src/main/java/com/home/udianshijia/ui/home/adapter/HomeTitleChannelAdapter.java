/*
 * Renders the home screen's sections. Each CONTENT row shows a title and a nested grid of channels
 * that does not scroll, and each AD_NATIVE row holds a new anchored adaptive banner. The row at
 * layout position 0 gets a two-column ChannelAdapter with its icon shown, and later rows get a
 * three-column KoreanChannelAdapter with the icon hidden. Tapping a channel in either grid starts
 * ShortPlayEpisodeFragment with -1 for short plays and PlayV2Fragment otherwise, both through the
 * shared SupportFragmentDelegate. The banner width comes from getAdSize, which turns the
 * container's pixel width into dp.
 */
package com.home.udianshijia.ui.home.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.ui.bean.HomeAdBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragmentDelegate;

public class HomeTitleChannelAdapter extends BaseMultiItemQuickAdapter<HomeAdBean, BaseViewHolder> {

    /**
     * Kept as an Activity because getAdSize needs its window manager; it also serves as the
     * Context for the nested layout managers and the Korean grid adapter.
     */
    private Activity mContext;
    private int mChannelType;
    private SupportFragmentDelegate mSupportFragmentDelegate;

    /**
     * Registers one layout per HomeAdBean type. The delegate is used only to start the destination
     * fragments from the nested grids.
     */
    public HomeTitleChannelAdapter(Activity context, SupportFragmentDelegate delegate, List<HomeAdBean> data, int channelType) {
        super(data);
        mContext = context;
        mChannelType = channelType;
        mSupportFragmentDelegate = delegate;
        addItemType(HomeAdBean.CONTENT, R.layout.item_home_channel_title_channels);
        addItemType(HomeAdBean.AD_NATIVE, R.layout.item_container_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeAdBean item) {
        if (item.getType() == HomeAdBean.CONTENT) {
            helper.setText(R.id.tv_title, item.getTitle());
            // Layout position picks the grid, not the item's data. For a list of CONTENT,
            // AD_NATIVE, CONTENT, row 0 gets two columns and row 2 gets three.
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.iv_icon, true);
                RecyclerView recyclerView = helper.getView(R.id.recyclerView_channel);
                ChannelAdapter channelAdapter = new ChannelAdapter(item.getChannels());
                // Returning false from canScrollVertically leaves vertical scrolling to the outer
                // list while the grid shows all its rows.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setAdapter(channelAdapter);
                // The channel is read from item.getChannels() by the clicked position, so that
                // list must be the same one given to the nested adapter.
                channelAdapter.setOnItemClickListener((adapter, view, position) -> {
                    if (ChannelEnums.SHORTPLAY.type() == item.getChannels().get(position).getChannelType()) {
                        mSupportFragmentDelegate.start(ShortPlayEpisodeFragment.newInstance(item.getChannels().get(position), -1));
                    } else {
                        mSupportFragmentDelegate.start(PlayV2Fragment.newInstance(item.getChannels().get(position)));
                    }
                });
            } else {
                // The icon is hidden explicitly because holders are reused between row 0 and later
                // rows.
                helper.setGone(R.id.iv_icon, true);
                RecyclerView recyclerView = helper.getView(R.id.recyclerView_channel);
                KoreanChannelAdapter koreanChannelAdapter = new KoreanChannelAdapter(mContext, item.getChannels());
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setAdapter(koreanChannelAdapter);
                koreanChannelAdapter.setOnItemClickListener((adapter, view, position) -> {

                    if (ChannelEnums.SHORTPLAY.type() == item.getChannels().get(position).getChannelType()) {
                        mSupportFragmentDelegate.start(ShortPlayEpisodeFragment.newInstance(item.getChannels().get(position), -1));
                    } else {
                        mSupportFragmentDelegate.start(PlayV2Fragment.newInstance(item.getChannels().get(position)));
                    }

                });
            }
        } else {
            // Any item that is not CONTENT takes this branch and is treated as a banner slot.
            FrameLayout frameLayout = helper.getView(R.id.container_ad);
            // A new AdView is built on every bind, so each rebind of an ad row requests a new ad.
            AdView adView = new AdView(mContext);
            // The container is measured while it may still hold the previous banner, before it is
            // cleared below.
            adView.setAdSize(getAdSize(frameLayout));
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // A recycled holder still holds the previous AdView, so it is destroyed and cleared
            // first to avoid stacking banners.
            if (frameLayout.getChildCount() > 0) {
                ((AdView) frameLayout.getChildAt(0)).destroy();
            }
            // This leaves the new AdView as the only child, which the destroy check above relies
            // on at the next bind.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }
    }

    /**
     * Converts the container width to dp because the adaptive banner API takes dp. For example, a
     * 1080-pixel container at density 3.0 gives 360 dp; a container not yet laid out falls back to
     * the full screen width.
     */
    private AdSize getAdSize(FrameLayout frameLayout) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = frameLayout.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The cast truncates toward zero, so 1000 px at density 2.75 gives 363 dp, not 364.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                mContext, adWidth);
    }
}
