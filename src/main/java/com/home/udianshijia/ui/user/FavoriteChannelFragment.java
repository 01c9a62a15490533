/*
 * Shows the user's favorite channels as a list that can switch into an edit mode for checking and
 * deleting entries, with a banner ad below it. onBindView loads the list from CommonConfig, passes
 * it to a HistoryAdapter, and wires the back, edit, check-all, item and delete controls. Those
 * controls all work from the checked flag stored on each ChannelBean. Whether the screen is in
 * edit mode is read from the edit button's label, so every path that enters or leaves edit mode
 * also sets that label. An EventBus subscriber, registered between onStart and onStop, reloads the
 * list when favorites change.
 */
package com.home.udianshijia.ui.user;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.event.FaviorEvent;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.ui.user.adapter.HistoryAdapter;
import com.home.udianshijia.utils.CommonConfig;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteChannelFragment extends ProxyFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_check_all)
    TextView tv_check_all;
    @BindView(R.id.iv_check_all)
    ImageView iv_check_all;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.layout_bottom)
    ConstraintLayout layout_bottom;
    @BindView(R.id.layout_check_all)
    LinearLayoutCompat layout_check_all;
    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerView_history;
    @BindView(R.id.layout_empty)
    LinearLayoutCompat layout_empty;
    @BindView(R.id.container_ad)
    FrameLayout container_ad;

    private HistoryAdapter mHistoryAdapter;
    /**
     * Passed to the adapter. getCheckedCount and the delete handler read it back after the adapter
     * changes checked flags. It is replaced whenever the favorites are reloaded.
     */
    private List<ChannelBean> mFavoriteChannels = new ArrayList<>();
    /**
     * Kept so onDestroyView can destroy the banner created in onBindView.
     */
    private AdView mAdView;

    @Override
    public Object setLayout() {
        return R.layout.fragment_favorite_channel;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View parentView) {
        //设置白底黑字
        BarUtils.setStatusBarLightMode(mActivity, true);

        // Back leaves the screen only outside edit mode. In edit mode it just ends editing, hides
        // the bottom bar and restores the edit label.
        iv_back.setOnClickListener(view -> {
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                pop();
            } else {
                mHistoryAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }
        });
        // The label flips between edit and cancel here, and the other handlers test that label to
        // know the current mode.
        tv_edit.setOnClickListener(view -> {
            //编辑
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                mHistoryAdapter.updateEditState(true);
                layout_bottom.setVisibility(View.VISIBLE);
                tv_edit.setText(R.string.cancel);
            } else {
                //取消编辑
                mHistoryAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }

        });

        // Loaded before showView so the empty layout and edit button match the list. showView
        // treats null as empty, but the adapter below receives the value as it is.
        mFavoriteChannels = CommonConfig.getFaviorChannels();
        showView();
        mHistoryAdapter = new HistoryAdapter(mFavoriteChannels);
        recyclerView_history.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView_history.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // Outside edit mode a tap opens playback: short-play channels open the episode screen,
            // and every other channel type opens PlayV2Fragment.
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                //点击选项播放
                if (ChannelEnums.SHORTPLAY.type() == mFavoriteChannels.get(position).getChannelType()) {
                    start(ShortPlayEpisodeFragment.newInstance(mFavoriteChannels.get(position), -1));
                } else {
                    start(PlayV2Fragment.newInstance(mFavoriteChannels.get(position)));
                }

            } else {
                //选中
                mHistoryAdapter.setCheckedSingleData(position);
                // In edit mode a tap toggles that row's check, then the check-all icon and delete
                // button are recomputed from the full count. For example, 2 of 5 checked gives the
                // normal icon and a red, clickable label ending in (2).
                int checkedCount = getCheckedCount();
                if (mFavoriteChannels.size() == checkedCount) {
                    iv_check_all.setImageResource(R.drawable.ic_check_pressed);
                } else {
                    iv_check_all.setImageResource(R.drawable.ic_check_normal);
                }
                // With nothing checked, the delete button is greyed out and made unclickable.
                if (checkedCount == 0) {
                    tv_delete.setText(R.string.delete);
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                } else {
                    tv_delete.setText(getString(R.string.delete) + "(" + checkedCount + ")");
                    tv_delete.setClickable(true);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }

            }
        });
        tv_delete.setOnClickListener(view -> {
            //弹窗提示
            List<ChannelBean> channelBeanList = new ArrayList<>();
            // The checked items are collected when the button is pressed, before the dialog opens.
            // The confirm action then removes exactly that set.
            for (int i = 0; i < mFavoriteChannels.size(); i++) {
                if (mFavoriteChannels.get(i).isChecked()) {
                    channelBeanList.add(mFavoriteChannels.get(i));
                }
            }
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("删除收藏", "确定要删除选择的收藏吗？", () -> {
                        // After removal the screen returns to normal mode, and the delete button
                        // and check-all icon are reset. The shown list is reloaded only by the
                        // updated_channels handler.
                        CommonConfig.removeMoreFavoriteChannel(channelBeanList);
                        mHistoryAdapter.updateEditState(false);
                        layout_bottom.setVisibility(View.GONE);
                        tv_edit.setText(R.string.edit);
                        tv_delete.setText(R.string.delete);
                        tv_delete.setClickable(false);
                        tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                        iv_check_all.setImageResource(R.drawable.ic_check_normal);
                    }).show();


        });
        layout_check_all.setOnClickListener(view -> {
            // If not every item is checked, all are checked. If every item is already checked, the
            // first item's flag is true, so its negation unchecks all. For 4 items with 1 checked
            // this calls setCheckedAllData(true); with 4 checked it calls
            // setCheckedAllData(false).
            int checkedCount = getCheckedCount();
            //全选
            if (mFavoriteChannels.size() != checkedCount) {
                mHistoryAdapter.setCheckedAllData(true);
            } else {
                mHistoryAdapter.setCheckedAllData(!mFavoriteChannels.get(0).isChecked());
            }
            // Recounted after the change, so the icon and delete label follow the same rules as a
            // single-row tap.
            checkedCount = getCheckedCount();
            if (mFavoriteChannels.size() == checkedCount) {
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            } else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }
            if (checkedCount == 0) {
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
            } else {
                tv_delete.setText(getString(R.string.delete) + "(" + checkedCount + ")");
                tv_delete.setClickable(true);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }

        });

        // The banner is built in code, sized to the container, and replaces any earlier child of
        // the container before its request is loaded.
        AdView adView = new AdView(mActivity);
        mAdView = adView;
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Converts the container width from pixels to density-independent pixels and asks for an
     * anchored adaptive banner of that width in the current orientation.
     */
    private AdSize getAdSize(FrameLayout adContainerView) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // A width of 0 means the container has not been measured yet, so the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates. For example, 1080 px at density 2.75 gives 392.7, so the width is
        // 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    /**
     * Delivered on the main thread because it touches views. Event types other than
     * updated_channels fall through the switch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FaviorEvent faviorEvent) {
        switch (faviorEvent.getType()) {
            case "updated_channels"://收藏变更
                mFavoriteChannels = CommonConfig.getFaviorChannels();
                showView();
                // The reloaded list replaces both the adapter's data and mFavoriteChannels so both
                // keep pointing at the same list.
                mHistoryAdapter.setNewInstance(mFavoriteChannels);
                mHistoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Null or empty shows the empty layout and hides both the list and the edit button, so edit
     * mode can't be entered without items.
     */
    private void showView() {
        if (mFavoriteChannels == null || mFavoriteChannels.size() == 0) {
            layout_empty.setVisibility(View.VISIBLE);
            recyclerView_history.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
        } else {
            layout_empty.setVisibility(View.GONE);
            recyclerView_history.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks the whole list on each call. Every toggle and check-all re-runs it.
     */
    private int getCheckedCount() {
        int checkedCount = 0;
        for (ChannelBean channelBean : mFavoriteChannels) {
            if (channelBean.isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only from onStart to onStop, so this fragment receives only change events
        // posted while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        // Reapplied each time the fragment becomes visible again, not only when its view is first
        // bound.
        super.onSupportVisible();
        //设置白底黑字
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    @Override
    public void onDestroyView() {
        // The banner goes with the view it sits in.
        mAdView.destroy();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false leaves the back press to normal handling. In edit mode the press only
        // ends editing and is consumed by returning true.
        if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
            return false;
        } else {
            mHistoryAdapter.updateEditState(false);
            layout_bottom.setVisibility(View.GONE);
            tv_edit.setText(R.string.edit);
            return true;
        }
    }

    public static FavoriteChannelFragment newInstance() {
        return new FavoriteChannelFragment();
    }
}
