/*
 * Bottom sheet showing a channel's details with a banner ad below them. onCreate fills the text
 * views from the ChannelBean given to the constructor: the title as is, the period with every
 * hyphen removed, and the description with two leading spaces. The types, directors and main
 * characters are each parsed from a JSON string array and joined with commas. The period and each
 * of the three list fields show the R.string.known text instead when empty, and a list field also
 * does when its array parses to null or to no entries. Last, an adaptive anchored banner is sized
 * by getAdSize and starts loading into container_ad.
 */
package com.home.udianshijia.ui.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.List;

public class ChannelInfoPopup extends BottomPopupView {
    private Activity mContext;
    private ChannelBean mChannelBean;

    public ChannelInfoPopup(Activity context,ChannelBean channelBean) {
        super(context);
        this.mChannelBean = channelBean;
        this.mContext = context;
    }

    @Override
    protected int getMaxHeight() {
        return (int)(XPopupUtils.getScreenHeight(getContext()) * 0.55);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_channel_info;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ImageView closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener((v)->{
            dismiss();
        });

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(mChannelBean.getTitle());

        TextView periodView = findViewById(R.id.tv_period);
        if (!TextUtils.isEmpty(mChannelBean.getPeriod())) {
            // Every hyphen is removed, so a period of "2019-07" is shown as "201907".
            periodView.setText(mChannelBean.getPeriod().replace("-", ""));
        } else {
            periodView.setText(R.string.known);
        }

        TextView typeView = findViewById(R.id.tv_type);
        if (!TextUtils.isEmpty(mChannelBean.getTypes())) {
            // The field holds a JSON array of strings; the TypeToken gives Gson the full
            // List<String> type, which a plain class literal would lose to erasure.
            List<String> types = GsonUtils.fromJson(mChannelBean.getTypes(), new TypeToken<List<String>>() {
            }.getType());
            if (types != null && types.size() != 0) {
                // A single entry is shown alone. Otherwise the loop joins entries with commas and
                // no spaces: ["Drama","Crime","War"] builds "Drama,", then "Drama,Crime,", and
                // finally "Drama,Crime,War", with no trailing comma after the last element.
                if (types.size() == 1) {
                    typeView.setText(types.get(0));
                } else {
                    StringBuilder buffer = new StringBuilder("");
                    buffer.append(types.get(0) + ",");
                    for (int i = 1; i < types.size(); i++) {
                        if (i == types.size() - 1) {
                            buffer.append(types.get(i));
                        } else {
                            buffer.append(types.get(i));
                            buffer.append(",");
                        }
                    }
                    typeView.setText(buffer.toString());
                }
            } else {
                typeView.setText(R.string.known);
            }
        } else {
            typeView.setText(R.string.known);
        }

        TextView directorView = findViewById(R.id.tv_director);
        if (!TextUtils.isEmpty(mChannelBean.getDirector())) {
            // Same parse, join and fallback steps as for types, applied to the director field.
            List<String> directors = GsonUtils.fromJson(mChannelBean.getDirector(), new TypeToken<List<String>>() {
            }.getType());
            if (directors != null && directors.size() != 0) {
                if (directors.size() == 1) {
                    directorView.setText(directors.get(0));
                } else {
                    StringBuilder buffer = new StringBuilder("");
                    buffer.append(directors.get(0) + ",");
                    for (int i = 1; i < directors.size(); i++) {
                        if (i == directors.size() - 1) {
                            buffer.append(directors.get(i));
                        } else {
                            buffer.append(directors.get(i));
                            buffer.append(",");
                        }
                    }
                    directorView.setText(buffer.toString());
                }
            } else {
                directorView.setText(R.string.known);
            }
        } else {
            directorView.setText(R.string.known);
        }

        TextView mainCharactorView = findViewById(R.id.tv_main_charactor);
        if (!TextUtils.isEmpty(mChannelBean.getMainCharactor())) {
            // Same steps again for the main character field; the three blocks are separate copies,
            // so a change to the join format or fallback has to be made in each.
            List<String> mainCharactors = GsonUtils.fromJson(mChannelBean.getMainCharactor(), new TypeToken<List<String>>() {
            }.getType());
            if (mainCharactors != null && mainCharactors.size() != 0) {
                if (mainCharactors.size() == 1) {
                    mainCharactorView.setText(mainCharactors.get(0));
                } else {
                    StringBuilder buffer = new StringBuilder("");
                    buffer.append(mainCharactors.get(0) + ",");
                    for (int i = 1; i < mainCharactors.size(); i++) {
                        if (i == mainCharactors.size() - 1) {
                            buffer.append(mainCharactors.get(i));
                        } else {
                            buffer.append(mainCharactors.get(i));
                            buffer.append(",");
                        }
                    }
                    mainCharactorView.setText(buffer.toString());
                }
            } else {
                mainCharactorView.setText(R.string.known);
            }
        } else {
            mainCharactorView.setText(R.string.known);
        }


        TextView descriptionView = findViewById(R.id.tv_description);
        // The two spaces indent the first line of the description text.
        descriptionView.setText("  "+mChannelBean.getDescription());

        FrameLayout container_ad = findViewById(R.id.container_ad);

        // Size and unit id are both set on the new AdView before it is added and loaded; the
        // Mobile Ads SDK requires them before loadAd.
        AdView adView = new AdView(mContext);
        AdSize adSize = getAdSize(container_ad);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Clearing the container first leaves the new banner as its only child.
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Returns an anchored adaptive banner size for the current orientation, using the container
     * width in dp, or the full screen width when the container has no width yet.
     */
    private AdSize getAdSize(FrameLayout container_ad) {
        // Determine the screen width to use for the ad width.
        Display display = mContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth() is in pixels and reads 0 until the container has been laid out.
        float adWidthPixels = container_ad.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The SDK takes the width in dp, so pixels are divided by density and truncated, e.g. 1080
        // px at density 3.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                mContext, adWidth);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }


}
