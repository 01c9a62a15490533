/*
 * Shows the saved comic history as a vertical list with an edit mode for selecting and deleting
 * entries, and puts a banner ad below it. No separate flag holds the edit state. The text of
 * tv_edit, either the edit string or cancel, decides whether the back button, the back key and
 * item taps leave the screen, open a comic, or toggle a selection. Selection is kept on each
 * ComicInfo's checked flag through the adapter, and getCheckedCount recounts it to drive the
 * select-all icon and the delete button. The list is read from CommonConfig on bind and read again
 * when a HistoryEvent arrives while the fragment is started.
 */
package com.home.udianshijia.ui.home.comic;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.event.HistoryEvent;
import com.home.udianshijia.ui.event.HomeEvent;
import com.home.udianshijia.ui.home.comic.adapter.ComicHistoryAdapter;
import com.home.udianshijia.utils.AdsConstance;
import com.home.udianshijia.utils.CommonConfig;
import com.lxj.xpopup.XPopup;
import com.bramenia.eprendre.base.utils.ComicInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicHistoryFragment extends ProxyFragment {
    private ImageView iv_back, iv_check_all;
    private RecyclerView recyclerView_history;
    private ConstraintLayout layout_bottom;
    private TextView tv_edit, tv_delete, tv_check_all;
    private LinearLayoutCompat layout_empty, layout_check_all;

    private ComicHistoryAdapter mHistoryAdapter;
    /**
     * This is the same list instance given to the adapter on bind; a reload assigns a new list
     * here and passes it to the adapter through setNewInstance, so the two agree only while both
     * are updated together.
     */
    private List<ComicInfo> mHistoryComics = new ArrayList<>();
    private FrameLayout container_ad;

    @Override
    public Object setLayout() {
        return R.layout.fragment_comic_history;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        iv_back = rootView.findViewById(R.id.iv_back);
        recyclerView_history = rootView.findViewById(R.id.recyclerView_history);
        layout_bottom = rootView.findViewById(R.id.layout_bottom);
        layout_empty = rootView.findViewById(R.id.layout_empty);
        tv_edit = rootView.findViewById(R.id.tv_edit);
        tv_delete = rootView.findViewById(R.id.tv_delete);
        tv_check_all = rootView.findViewById(R.id.tv_check_all);
        iv_check_all = rootView.findViewById(R.id.iv_check_all);
        layout_check_all = rootView.findViewById(R.id.layout_check_all);

        container_ad = rootView.findViewById(R.id.container_ad);

        // In edit mode the back arrow only leaves edit mode; it pops the fragment only when the
        // label shows the edit string.
        iv_back.setOnClickListener(v -> {
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                ComicHistoryFragment.this.pop();
            } else {
                mHistoryAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }
        });
        // Toggles between browse and edit mode by reading the label's current text, then flips
        // that label to the other string.
        tv_edit.setOnClickListener(v -> {
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                mHistoryAdapter.updateEditState(true);
                layout_bottom.setVisibility(View.VISIBLE);
                tv_edit.setText(R.string.cancel);

                // Each time edit mode opens, the delete button starts with its plain label, greyed
                // out and not clickable, until a tap gives it a non-zero count.
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.white_50));
            } else {
                mHistoryAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }
        });
        // The history must be read before showView, because showView picks the empty layout or the
        // list from this data; it also needs the views looked up above.
        mHistoryComics = CommonConfig.getHistoryComics();
        showView();

        mHistoryAdapter = new ComicHistoryAdapter(mHistoryComics);
        recyclerView_history.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView_history.setAdapter(mHistoryAdapter);
        // Outside edit mode a tap posts a CLICK_COMIC HomeEvent carrying the tapped comic; in edit
        // mode it toggles that item's check and refreshes the select-all icon and the delete
        // button.
        mHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                LogUtils.eTag("XDD", "hssss:  " + GsonUtils.toJson(mHistoryComics.get(position)));
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC", mHistoryComics.get(position)));
            } else {
                mHistoryAdapter.setCheckedSingleData(position);
                int count = getCheckedCount();
                // The select-all icon shows pressed only when every item is checked, for example 3
                // of 3, and normal for 2 of 3.
                iv_check_all.setImageResource(count == mHistoryComics.size() ? R.drawable.ic_check_pressed : R.drawable.ic_check_normal);
                if (count == 0) {
                    tv_delete.setText(R.string.delete);
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                } else {
                    // The label gets the count in parentheses, so with two items checked it ends
                    // in "(2)", and the button turns red and clickable.
                    tv_delete.setText(getString(R.string.delete) + "(" + count + ")");
                    tv_delete.setClickable(true);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }
            }
        });
        tv_delete.setOnClickListener(v -> {
            // The checked items are gathered before the dialog opens, so the confirm action
            // removes the selection as it was when delete was tapped.
            List<ComicInfo> list = new ArrayList<>();
            for (int i = 0; i < mHistoryComics.size(); i++) {
                if (mHistoryComics.get(i).isChecked()) {
                    list.add(mHistoryComics.get(i));
                }
            }

            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("删除观看历史", "确定要删除选择的观看记录吗？",
                            () -> {
                                // Only the stored history is changed here; mHistoryComics is
                                // replaced when a HistoryEvent of type updated_channels is
                                // handled.
                                CommonConfig.removeMoreHistoryComics(list);
                                mHistoryAdapter.updateEditState(false);
                                layout_bottom.setVisibility(View.GONE);
                                tv_edit.setText(R.string.edit);
                            }).show();
        });

        // Select-all checks every item when any is unchecked. For 5 items with 3 checked, all 5
        // become checked. When all are already checked, the first item's flag is true, so passing
        // its negation clears every item, and 5 of 5 becomes 0.
        layout_check_all.setOnClickListener(v -> {
            int count = getCheckedCount();
            if (mHistoryComics.size() != count) {
                mHistoryAdapter.setCheckedAllData(true);
            } else {
                mHistoryAdapter.setCheckedAllData(!mHistoryComics.get(0).isChecked());
            }
            // The count is taken again after the change, so the icon and the delete label show the
            // new selection.
            int allCount = getCheckedCount();
            if (mHistoryComics.size() == allCount) {
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            } else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }

            if (allCount == 0) {
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
            } else {
                tv_delete.setText(getString(R.string.delete) + "(" + allCount + ")");
                tv_delete.setClickable(true);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }
        });

        //加载广告
        AdView adView = new AdView(mActivity);
        // The banner size is worked out from the ad container, so the container has to be looked
        // up before this point.
        AdSize adSize = AdsConstance.getAdSize(mActivity, container_ad);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Any earlier child is cleared first, so binding the view again does not stack a second
        // banner.
        container_ad.removeAllViews();
        container_ad.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Runs on the main thread. The subscriber is registered only between onStart and onStop, so
     * events posted while the fragment is stopped are not delivered to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent event) {
        switch (event.getType()) {
            // Only this event type is handled; any other type falls through with no effect.
            case "updated_channels":
                // Reloads from storage, switches between the empty layout and the list, and hands
                // the new list to the adapter.
                mHistoryComics = CommonConfig.getHistoryComics();
                showView();
                mHistoryAdapter.setNewInstance(mHistoryComics);
                mHistoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A null or empty history shows the empty layout and hides the edit button, so edit mode
     * cannot be entered with nothing listed.
     */
    private void showView() {
        if (mHistoryComics == null || mHistoryComics.size() == 0) {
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
     * Counts checked items with a linear scan of the current list; an empty list gives 0.
     */
    private int getCheckedCount() {
        int count = 0;
        for (ComicInfo itemInfo : mHistoryComics) {
            if (itemInfo.isChecked())
                count++;
        }
        return count;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps each register matched with one
        // unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs every time the fragment becomes visible, so light status-bar mode is set again
        // after returning from another screen.
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false lets the framework handle back as usual; in edit mode the press is used
        // up to leave edit mode instead.
        if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
            return false;
        } else {
            mHistoryAdapter.updateEditState(false);
            layout_bottom.setVisibility(View.GONE);
            tv_edit.setText(R.string.edit);
            return true;
        }
    }

    public static ComicHistoryFragment newInstance() {
        return new ComicHistoryFragment();
    }
}
