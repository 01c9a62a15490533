/*
 * Shows the user's saved channel list, either all entries or only those of one channel type, in
 * the reverse of the stored order, under a collapsing header built from the first entry's image.
 * An edit mode lets the user check entries and delete them from CommonConfig after a confirmation
 * dialog. Whether edit mode is on is not kept in a field: every handler compares tv_edit's text
 * with the "edit" string, so that label doubles as the state flag. The fragment must be created
 * through newInstance, because onBindView reads the type from the arguments.
 */
package com.home.udianshijia.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.event.BottomEvent;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.ui.user.adapter.VaultAdapter;
import com.home.udianshijia.utils.CommonConfig;
import com.lxj.xpopup.XPopup;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;

public class VaultFragment extends ProxyFragment {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.layout_check_all)
    LinearLayoutCompat layout_check_all;
    @BindView(R.id.iv_check_all)
    ImageView iv_check_all;
    /**
     * Bound to the tv_edit_all id despite the field name.
     */
    @BindView(R.id.tv_edit_all)
    TextView tv_edit;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.layout_bottom)
    ConstraintLayout layout_bottom;
    @BindView(R.id.layout_empty)
    ConstraintLayout layout_empty;
    @BindView(R.id.layout_coordinator)
    CoordinatorLayout layout_coordinator;

    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.iv_title_back)
    ImageView iv_title_back;
    @BindView(R.id.iv_channel_pic)
    RoundedImageView iv_channel_pic;
    @BindView(R.id.iv_channel_bg)
    RoundedImageView iv_channel_bg;
    @BindView(R.id.iv_mohu_bg)
    ImageView iv_mohu_bg;
    @BindView(R.id.iv_bg_icon)
    ImageView iv_bg_icon;

    @BindView(R.id.tv_vault_home)
    TextView tv_vault_home;
    @BindView(R.id.recyclerView_vault)
    RecyclerView recyclerView_vault;
    @BindView(R.id.tv_vault_count)
    TextView tv_vault_count;

    private VaultAdapter mVaultAdapter;
    /**
     * Set from the "type" argument in onBindView; the default is overwritten before use.
     */
    private int mChannelType = 0;
    /**
     * Holds exactly the entries on screen; selection, counting and deletion all work on this list.
     */
    private List<ChannelBean> mVaultList = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_user_vault;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mChannelType = getArguments().getInt("type");
        List<ChannelBean> vaultChannels = CommonConfig.getVaultChannels();
        // For ALL, the list from CommonConfig is used as is and reversed in place, so mVaultList
        // and vaultChannels are the same object.
        if (mChannelType == ChannelEnums.ALL.type()) {
            mVaultList = vaultChannels;
            // 翻转显示
            Collections.reverse(vaultChannels);
        } else {
            // Walks the stored list from the end so matches come out in the same reversed order as
            // the ALL case; for example, stored [A type 1, B type 2, C type 1] with type 1 gives
            // [C, A].
            int size = vaultChannels.size();
            for (int i = 0; i < size; i++) {
                int reverIndex = size - 1 - i;
                if (mChannelType == vaultChannels.get(reverIndex).getChannelType()) {
                    mVaultList.add(vaultChannels.get(reverIndex));
                }
            }
        }
        show_vault_background();

        iv_back.setOnClickListener(v -> {
            // Outside edit mode the back arrow closes the screen; inside edit mode it only leaves
            // edit mode and hides the bottom bar.
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                pop();
            } else {
                mVaultAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }
        });
        iv_title_back.setOnClickListener(v -> {
            pop();
        });

        // 滚动监听
        app_bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Fades the header images as the app bar collapses: with a scroll range of 300 and an
            // offset of -150, alpha is 1 - 150/300 = 0.5, and it reaches 0 when fully collapsed.
            float alpha = 1 - (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
            iv_channel_pic.setAlpha(alpha);
            iv_channel_bg.setAlpha(alpha);
        });
        tv_vault_home.setOnClickListener(view -> {    // 去库单首页
            EventBus.getDefault().post(new BottomEvent("go_home"));
            pop();
        });

        mVaultAdapter = new VaultAdapter(mVaultList);
        recyclerView_vault.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView_vault.setAdapter(mVaultAdapter);
        mVaultAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Outside edit mode a tap opens playback, short plays through the episode screen and
            // everything else through the player; in edit mode it toggles the item's check state
            // instead.
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                if (ChannelEnums.SHORTPLAY.type() == mVaultList.get(position).getChannelType()) {
                    start(ShortPlayEpisodeFragment.newInstance(mVaultList.get(position), -1));
                } else {
                    start(PlayV2Fragment.newInstance(mVaultList.get(position)));
                }
            } else {
                mVaultAdapter.setCheckedSingleData(position);
                // After a toggle, the select-all icon shows pressed only when every entry is
                // checked. The delete button is grey and unclickable at zero checks, or red with
                // the count appended, so two checked entries give the delete label followed by
                // "(2)".
                int checkedCount = getCheckedCount();
                if (mVaultList.size() == checkedCount) {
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
            }
        });

        // 编辑，删除
        tv_edit.setOnClickListener(v -> {
            if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
                mVaultAdapter.updateEditState(true);
                layout_bottom.setVisibility(View.VISIBLE);
                tv_edit.setText(R.string.cancel);
            } else {
                mVaultAdapter.updateEditState(false);
                layout_bottom.setVisibility(View.GONE);
                tv_edit.setText(R.string.edit);
            }
        });
        tv_delete.setOnClickListener(v -> {
            // Checked entries are gathered before the dialog opens, so the confirm action deletes
            // this snapshot even though it runs later.
            List<ChannelBean> vaultChannelList = new ArrayList<>();
            for (int i = 0; i < mVaultList.size(); i++) {
                if (mVaultList.get(i).isChecked()) {
                    vaultChannelList.add(mVaultList.get(i));
                }
            }
            new XPopup.Builder(getContext())
                    .animationDuration(300)
                    .enableDrag(false)
            .statusBarBgColor(ContextCompat.getColor(mActivity, R.color.gray_4))
                    .asConfirm("删除库单", "确定要删除选择的追片单吗？",
                            () -> {
                                // Removes the entries from storage first, then from the on-screen
                                // list. It then resets edit mode, the delete button and the
                                // select-all icon to their idle look, and finally refreshes the
                                // header or empty view for the new size.
                                CommonConfig.removeMoreVaultChannel(vaultChannelList);
                                mVaultList.removeAll(vaultChannelList);
                                mVaultAdapter.updateEditState(false);
                                layout_bottom.setVisibility(View.GONE);
                                tv_edit.setText(R.string.edit);
                                tv_delete.setText(R.string.delete);
                                tv_delete.setClickable(false);
                                tv_delete.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_60));
                                iv_check_all.setImageResource(R.drawable.ic_check_normal);

                                show_vault_background();
                            }).show();
        });

        // 点击全选
        layout_check_all.setOnClickListener(v -> {
            int checkedCount = getCheckedCount();
            // If any entry is unchecked, everything gets checked; if all are already checked,
            // every flag is set to the opposite of the first entry's flag, which unchecks all. The
            // icon and delete button are then refreshed with the same rules as a single tap.
            if (mVaultList.size() != checkedCount) {
                mVaultAdapter.setCheckedAllData(true);
            } else {
                mVaultAdapter.setCheckedAllData(!mVaultList.get(0).isChecked());
            }
            checkedCount = getCheckedCount();
            if (mVaultList.size() == checkedCount) {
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
    }

    /**
     * Counts checked entries with a full scan of mVaultList; it is called after each selection
     * change instead of keeping a running count.
     */
    private int getCheckedCount() {
        int checkedCount = 0;
        for (ChannelBean channelBean : mVaultList) {
            if (channelBean.isChecked()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    private void show_vault_background() {
        // With entries, the first entry supplies both the blurred background (blur radius 25,
        // sampling 12) and the header picture, and the count text shows the list size. With none,
        // the header area is hidden and the empty layout with a default background is shown.
        if (mVaultList.size() != 0) {
            layout_coordinator.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
            Glide.with(this)
                    .load(mVaultList.get(0).getImageUrl())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 12)))
                    .into(iv_bg_icon);
            Glide
                    .with(this)
                    .load(mVaultList.get(0).getImageUrl())
                    .into(iv_channel_pic);
            tv_vault_count.setText("共" + mVaultList.size() + "个内容");
        } else {
            layout_coordinator.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
            // 空背景
            Glide.with(this)
                    .load(R.drawable.shape_vault_default)
                    .into(iv_mohu_bg);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Outside edit mode, returning false lets the default back handling close the screen; in
        // edit mode the press only leaves edit mode and is consumed.
        if (tv_edit.getText().toString().equals(getString(R.string.edit))) {
            return false;
        } else {
            mVaultAdapter.updateEditState(false);
            layout_bottom.setVisibility(View.GONE);
            tv_edit.setText(R.string.edit);
            return true;
        }
    }

    public static VaultFragment newInstance(int type) {
        Bundle args = new Bundle();
        // This key must match the one read by getInt in onBindView.
        args.putInt("type", type);
        VaultFragment fragment = new VaultFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
