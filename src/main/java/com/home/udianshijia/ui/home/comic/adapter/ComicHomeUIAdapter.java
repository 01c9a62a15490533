/*
 * Builds the comic home page as one vertical list of section rows, where each HomeUIBean picks a
 * layout by its type and carries a string payload. Title rows show that string as text; banner and
 * grid rows parse it as a JSON list of ComicInfo and hand the list to a nested
 * BannerComicImageAdapter or grid adapter. A tap on any comic in those nested views posts a
 * HomeEvent named CLICK_COMIC with the tapped item on the default EventBus, so the hosting screen
 * reacts without holding this adapter. Ad rows build a fresh AdView sized from the stored
 * Activity.
 */
package com.home.udianshijia.ui.home.comic.adapter;

import android.app.Activity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.home.udianshijia.R;
import com.home.udianshijia.ui.bean.HomeUIBean;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.utils.AdsConstance;
import com.bramenia.eprendre.base.utils.ComicInfo;
import com.bramenia.eprendre.base.utils.UIEnums;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ComicHomeUIAdapter extends BaseMultiItemQuickAdapter<HomeUIBean, BaseViewHolder> {

    /**
     * Kept as an Activity only for computing the ad size in the AD1 branch.
     */
    private Activity mContext;

    public ComicHomeUIAdapter(Activity context, List<HomeUIBean> data) {
        super(data);
        mContext = context;
        addItemType(UIEnums.BANNER.getType(), R.layout.item_dsl_banner);
        addItemType(UIEnums.TITLE1.getType(), R.layout.item_dsl_title1);
        addItemType(UIEnums.TITLE2.getType(), R.layout.item_dsl_title2);
        addItemType(UIEnums.TITLE3.getType(), R.layout.item_dsl_title3);
        addItemType(UIEnums.GRIDVIEW1.getType(), R.layout.item_dsl_gridview1);
        // GRIDVIEW1 and GRIDVIEW2 share one layout; they differ only in the column count and item
        // adapter chosen in convert.
        addItemType(UIEnums.GRIDVIEW2.getType(), R.layout.item_dsl_gridview1);
        addItemType(UIEnums.GRIDVIEW3.getType(), R.layout.item_dsl_gridview3);
        addItemType(UIEnums.GRIDVIEW4.getType(), R.layout.item_dsl_gridview4);
        addItemType(UIEnums.STAGGERDGRIDVIEW1.getType(), R.layout.item_dsl_gridview2);
        addItemType(UIEnums.AD1.getType(), R.layout.item_container_ad); //广告
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeUIBean item) {
        if (item.getType() == UIEnums.BANNER.getType()) {
            Banner view = helper.getView(R.id.banner);
            Type listType = new TypeToken<List<ComicInfo>>() {
            }.getType();
            // Parsed again on every bind, and the listener below closes over this list, so the
            // banner index maps into the same data it displays.
            List<ComicInfo> list = GsonUtils.fromJson(item.getData(), listType);
            view.setAdapter(new BannerComicImageAdapter(list))
                .setIndicator(new CircleIndicator(getContext()));
            view.setOnBannerListener((o, i) -> {
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC", list.get(i)));
            });
        } else if (item.getType() == UIEnums.TITLE1.getType()) {
            // TITLE1 to TITLE3 differ only by layout; the payload string is used directly as the
            // title text.
            helper.setText(R.id.tv_title, item.getData());
        } else if (item.getType() == UIEnums.TITLE2.getType()) {
            helper.setText(R.id.tv_title, item.getData());
        } else if (item.getType() == UIEnums.TITLE3.getType()) {
            helper.setText(R.id.tv_title, item.getData());
        } else if (item.getType() == UIEnums.GRIDVIEW1.getType()) {
            RecyclerView view = helper.getView(R.id.recyclerView_gridview);
            // Two columns; disabling vertical scrolling leaves all vertical scrolling to the outer
            // list.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
                //内部列表不纵向滚动
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            view.setLayoutManager(layoutManager);
            Type listType = new TypeToken<List<ComicInfo>>() {
            }.getType();
            List<ComicInfo> list = GsonUtils.fromJson(item.getData(), listType);
            GridView1ComicAdapter adapter = new GridView1ComicAdapter(list);
            view.setAdapter(adapter);
            // i is the position within this grid's adapter, which holds exactly list, so
            // list.get(i) is the tapped comic.
            adapter.setOnItemClickListener((adapter1, view2, i) -> {
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC", list.get(i)));
            });
        } else if (item.getType() == UIEnums.GRIDVIEW2.getType()) {
            RecyclerView view = helper.getView(R.id.recyclerView_gridview);
            // Three columns with the taller GridView2ComicAdapter cards; the GRIDVIEW4 branch
            // below binds the same way.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
                //内部列表不纵向滚动
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            view.setLayoutManager(layoutManager);
            Type listType = new TypeToken<List<ComicInfo>>() {
            }.getType();
            List<ComicInfo> list = GsonUtils.fromJson(item.getData(), listType);
            GridView2ComicAdapter adapter = new GridView2ComicAdapter(list);
            view.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view2, i) -> {
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC", list.get(i)));
            });
        } else if (item.getType() == UIEnums.GRIDVIEW4.getType()) {
            RecyclerView view = helper.getView(R.id.recyclerView_gridview);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
                //内部列表不纵向滚动
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            view.setLayoutManager(layoutManager);
            Type listType = new TypeToken<List<ComicInfo>>() {
            }.getType();
            List<ComicInfo> list = GsonUtils.fromJson(item.getData(), listType);
            GridView2ComicAdapter adapter = new GridView2ComicAdapter(list);
            view.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view2, i) -> {
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC", list.get(i)));
            });
        } else if (item.getType() == UIEnums.AD1.getType()) {
            FrameLayout view = helper.getView(R.id.container_ad);
            // A new AdView is created on every bind; removeAllViews first keeps a recycled
            // container from stacking views left by earlier binds.
            AdView adView = new AdView(getContext());
            // The size comes from AdsConstance, given the Activity and the container.
            adView.setAdSize(AdsConstance.getAdSize(mContext, view));
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            view.removeAllViews();
            view.addView(adView);
            // Built with default settings and loaded once the view is already attached to the
            // container.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }


    /**
     * 更新数据
     */
    public void updateData(List<HomeUIBean> list) {
        // Read before setNewInstance replaces the list, so it is the old last position; with five
        // old rows, position 4 is refreshed.
        int lastIndex = getData().size() - 1;
        setNewInstance(list);
        notifyItemChanged(lastIndex);
    }
}
