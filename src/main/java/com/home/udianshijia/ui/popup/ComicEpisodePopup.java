/*
 * Shows a channel's details in a bottom sheet capped at 55% of screen height, with a banner ad
 * below them. onCreate fills the title, period, type, director and main cast, and shows the known
 * string for any of the last four that is empty. It prefixes the description with two spaces and
 * builds a fresh ad view each time it runs. The close icon dismisses the sheet.
 */
package com.home.udianshijia.ui.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.utils.AdsConstance;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.bramenia.eprendre.base.utils.Channel;

@SuppressLint("ViewConstructor")
public class ComicEpisodePopup extends BottomPopupView {

    private Channel mChannelBean;
    private Activity mContext;
    public ComicEpisodePopup(Activity context, Channel channelBean) {
        super(context);
        this.mChannelBean = channelBean;
        this.mContext = context;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .55f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_channel_info;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ImageView iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> dismiss());

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(mChannelBean.getTitle());

        TextView tv_period = findViewById(R.id.tv_period);
        if(!TextUtils.isEmpty(mChannelBean.getYear())) {
            // String.replace removes every dash in the year text, not only the first.
            tv_period.setText(mChannelBean.getYear().replace("-", ""));
        } else {
            tv_period.setText(R.string.known);
        }

        TextView tv_type = findViewById(R.id.tv_type);
        if(!TextUtils.isEmpty(mChannelBean.getVodClass())) {
            tv_type.setText(mChannelBean.getVodClass());
        } else {
            tv_type.setText(R.string.known);
        }

        TextView tv_director = findViewById(R.id.tv_director);
        if(!TextUtils.isEmpty(mChannelBean.getDirector())) {
            tv_director.setText(mChannelBean.getDirector());
        } else {
            tv_director.setText(R.string.known);
        }

        TextView tv_mainCharactor = findViewById(R.id.tv_main_charactor);
        if(!TextUtils.isEmpty(mChannelBean.getMainCharactor())) {
            tv_mainCharactor.setText(mChannelBean.getMainCharactor());
        } else {
            tv_mainCharactor.setText(R.string.known);
        }

        TextView tv_description = findViewById(R.id.tv_description);
        tv_description.setText("  " + mChannelBean.getDescription());

        // Create a new ad view.
        FrameLayout containerAd = findViewById(R.id.container_ad);
        // The ad size is computed from the container before the view is added.
        AdView adView = new AdView(mContext);
        adView.setAdSize(AdsConstance.getAdSize(mContext, containerAd));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Clearing the container first means a repeated onCreate leaves a single ad view in it.
        containerAd.removeAllViews();
        containerAd.addView(adView);

        // A default request with no extra options starts the load; the view is already in the
        // container and fills when the ad arrives.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();

    }
}
