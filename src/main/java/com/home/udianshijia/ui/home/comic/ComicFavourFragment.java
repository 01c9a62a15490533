/*
 * Shows the user's favourite comics in a list, with an edit mode for deleting several at once and
 * a banner ad below. The list is read from CommonConfig when the view is bound, and read again
 * whenever a FaviorEvent of type "updated_channels" arrives while the fragment is started. Edit
 * mode is not held in a field. The text of tv_edit equals the edit string in normal mode and the
 * cancel string in edit mode, and the back arrow, system back, edit toggle and item clicks all
 * branch on that text. Each ComicInfo's checked flag holds the selection; the adapter sets it and
 * getCheckedCount tallies it to drive the delete button.
 */
package com.home.udianshijia.ui.home.comic;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.ui.event.FaviorEvent;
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

public class ComicFavourFragment extends ProxyFragment {
    private ImageView       iv_back;
    private RecyclerView    recyclerView_history;
    private ConstraintLayout   layout_bottom;
    private LinearLayoutCompat layout_empty, layout_check_all;
    private TextView  tv_edit,tv_delete,tv_check_all;
    private ImageView iv_check_all;

    /**
     * Shares the mFavourComics list instance; on refresh it is handed the new list through
     * setNewInstance.
     */
    private ComicHistoryAdapter mFavourAdapter;

    /**
     * Replaced wholesale on load and on each refresh; it may be empty, and showView also treats
     * null as empty.
     */
    private List<ComicInfo> mFavourComics = new ArrayList<>();

    private FrameLayout container_ad;
    @Override
    public Object setLayout() {
        return R.layout.fragment_comic_favour;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View root) {

        iv_back              = root.findViewById(R.id.iv_back);
        recyclerView_history = root.findViewById(R.id.recyclerView_history);
        layout_bottom        = root.findViewById(R.id.layout_bottom);
        layout_empty         = root.findViewById(R.id.layout_empty);
        tv_edit              = root.findViewById(R.id.tv_edit);
        tv_delete            = root.findViewById(R.id.tv_delete);
        tv_check_all         = root.findViewById(R.id.tv_check_all);
        iv_check_all         = root.findViewById(R.id.iv_check_all);
        layout_check_all     = root.findViewById(R.id.layout_check_all);
        container_ad          =  root.findViewById(R.id.container_ad);
        // In normal mode the back arrow pops this fragment; in edit mode it only leaves edit mode,
        // hiding the bottom bar and restoring the edit label, the same steps as the cancel branch
        // of tv_edit and onBackPressedSupport.
        iv_back.setOnClickListener(view -> {
            if(tv_edit.getText().toString().equals(getString(R.string.edit))){
                pop();
            }else{
                mFavourAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }
        });
        tv_edit.setOnClickListener(view -> {
            if(tv_edit.getText().toString().equals(getString(R.string.edit))){
                mFavourAdapter.updateEditState(true);
                layout_bottom.setVisibility(View.VISIBLE);
                tv_edit.setText(R.string.cancel);
                // Entering edit mode resets the delete button to its plain, unclickable label; it
                // becomes clickable once an item click or check-all gives a checked count above
                // zero.
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.white_50));
            }else {
                mFavourAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }
        });

        // showView runs before the adapter exists because it only switches visibility of the empty
        // layout, the list and the edit button.
        mFavourComics = CommonConfig.getFavourComics();
        showView();

        mFavourAdapter = new ComicHistoryAdapter(mFavourComics);
        recyclerView_history.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_history.setAdapter(mFavourAdapter);
        // Outside edit mode a click posts a HomeEvent carrying the tapped comic for a subscriber
        // elsewhere to handle; in edit mode it toggles that item's checked flag through the
        // adapter and recounts.
        mFavourAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(tv_edit.getText().toString().equals(getString(R.string.edit))){
                EventBus.getDefault().post(new HomeEvent("CLICK_COMIC", mFavourComics.get(position)));
            }else {
                mFavourAdapter.setCheckedSingleData(position);
                int checkedCount = getCheckedCount();
                if (checkedCount == 0) {
                    tv_delete.setText(R.string.delete);
                    tv_delete.setClickable(false);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                } else {
                    // For example, with two items checked the label becomes the delete string
                    // followed by "(2)".
                    tv_delete.setText(getString(R.string.delete) + "(" + checkedCount + ")");
                    tv_delete.setClickable(true);
                    tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
                }
            }
        });

        tv_delete.setOnClickListener(view -> {
            // Snapshot of the checked items taken at tap time, before the dialog opens; the
            // confirm callback removes exactly these.
            List<ComicInfo> channels = new ArrayList<>();
            for(int i=0;i<mFavourComics.size();i++){
                if(mFavourComics.get(i).isChecked()){
                    channels.add(mFavourComics.get(i));
                }
            }
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
                    .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("删除收藏", "确定要删除选择的收藏吗？", () -> {
                        // Removal goes through CommonConfig; mFavourComics is not re-read here, so
                        // the visible list changes only when an "updated_channels" FaviorEvent is
                        // delivered to onMessageEvent.
                        CommonConfig.removeMoreFavoriteComics(channels);
                        mFavourAdapter.updateEditState(false);
                        layout_bottom.setVisibility(View.GONE);
                        tv_edit.setText(R.string.edit);
                    })
                    .show();
        });

        layout_check_all.setOnClickListener(view -> {
            int checkedCount = getCheckedCount();
            // If not every item is checked, check all. If every item is checked, the first flag is
            // true, so passing its negation unchecks all. Example with three items, one checked:
            // the first tap checks all three and shows "(3)"; the second tap clears all and
            // disables delete.
            if(mFavourComics.size()!=checkedCount){
                mFavourAdapter.setCheckedAllData(true);
            }else {
                mFavourAdapter.setCheckedAllData(!mFavourComics.get(0).isChecked());
            }

            checkedCount = getCheckedCount();
            // The check-all icon shows pressed only when the checked count equals the list size.
            if(mFavourComics.size()==checkedCount){
                iv_check_all.setImageResource(R.drawable.ic_check_pressed);
            }else {
                iv_check_all.setImageResource(R.drawable.ic_check_normal);
            }

            if(checkedCount==0){
                tv_delete.setText(R.string.delete);
                tv_delete.setClickable(false);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
            }else{
                tv_delete.setText(getString(R.string.delete)+"("+checkedCount+")");
                tv_delete.setClickable(true);
                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.red));
            }
        });

        // The banner ad is built in code on each bind; removeAllViews leaves the container with a
        // single ad view if the view is bound again. AdsConstance computes the size from the
        // container.
        AdView mAdView = new AdView(mActivity);
        mAdView.setAdSize(AdsConstance.getAdSize(mActivity,container_ad));
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container_ad.removeAllViews();
        container_ad.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Delivered on the main thread, so views and the adapter are updated directly; other event
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FaviorEvent event) {
        switch (event.getType()) {
            case "updated_channels":
                mFavourComics = CommonConfig.getFavourComics();
                showView();
                // Gives the adapter the new list instance, then forces a full redraw.
                mFavourAdapter.setNewInstance(mFavourComics);
                mFavourAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void showView(){
        if(mFavourComics==null || mFavourComics.size()==0){
            layout_empty.setVisibility(View.VISIBLE);
            recyclerView_history.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
        }else{
            layout_empty.setVisibility(View.GONE);
            recyclerView_history.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts items whose checked flag is set by walking the whole list; called after every
     * selection change.
     */
    private int getCheckedCount(){
        int count = 0;
        for(ComicInfo channel : mFavourComics){
            if(channel.isChecked()){
                count++;
            }
        }
        return count;
    }

    @Override
    public void onStart() {
        // Subscribed only between onStart and onStop, so FaviorEvents posted while the fragment is
        // stopped are not received here.
        super.onStart();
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
        // Status bar is set to light mode each time this fragment becomes visible.
        BarUtils.setStatusBarLightMode(mActivity, true);
    }

    /**
     * Returning false lets the default back handling go ahead; returning true consumes the press
     * after leaving edit mode.
     */
    @Override
    public boolean onBackPressedSupport() {
        if(tv_edit.getText().toString().equals(getString(R.string.edit))){
            return false;
        }else{
            mFavourAdapter.updateEditState(false);
            layout_bottom.setVisibility(View.GONE);
            tv_edit.setText(R.string.edit);
            return true;
        }
    }

    public static ComicFavourFragment newInstance() {
        return new ComicFavourFragment();
    }
}
