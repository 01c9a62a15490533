/*
 * Shows the user page: a share button, shortcut rows that open the history, favorite, vault and
 * download screens, and a horizontal strip of recently watched channels. onBindView wires the
 * listeners and creates the history adapter. initData and the HistoryEvent handler then reload the
 * history from CommonConfig and hand it to that adapter, so both rely on onBindView having run
 * first. The fragment listens on EventBus only between onStart and onStop, so history updates
 * posted while it is stopped are not received here.
 */
package com.home.udianshijia.ui.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.bottom.BottomItemFragment;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.event.HistoryEvent;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.ui.user.adapter.UserHistoryAdapter;
import com.home.udianshijia.utils.CommonConfig;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BottomItemFragment {
    @BindView(R.id.iv_share)
    RoundedImageView iv_share;
    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerView_history;
    @BindView(R.id.layout_history_more)
    LinearLayoutCompat layout_history_more;
    @BindView(R.id.layout_favorite)
    LinearLayoutCompat layout_favorite;
    @BindView(R.id.layout_vault)
    LinearLayoutCompat layout_vault;
    @BindView(R.id.layout_download)
    LinearLayoutCompat layout_download;

    /**
     * Obtained once in onBindView and reused by every share click.
     */
    private ClipboardManager mClipboardManager;

    private UserHistoryAdapter mUserHistoryAdapter;
    /**
     * Replaced by a fresh list on each reload. The item click reads this field, and it is always
     * the same list last given to the adapter, so click positions match the displayed items.
     */
    private List<ChannelBean> mHistoryChannels = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.fragment_user;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        //获取剪贴板管理器：
        mClipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData shareClip = ClipData.newPlainText(null, getString(R.string.share_app_content));

        // Copies the share text to the clipboard, then opens the system share chooser with the
        // same text sent as plain text.
        iv_share.setOnClickListener(view -> {
            ToastUtils.showLong(R.string.share_hint);
            // 将ClipData内容放到系统剪贴板里
            mClipboardManager.setPrimaryClip(shareClip);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content));
            shareIntent.setType("text/plain");
            ActivityUtils.startActivity(Intent.createChooser(shareIntent, "分享内容"));
        });

        // 历史记录
        layout_history_more.setOnClickListener(view -> {
            // Navigation goes through the parent fragment's delegate rather than this fragment's
            // own; each shortcut below does the same.
            getParentFragments().getSupportDelegate().start(HistoryChannelFragment.newInstance());
        });
        // 收藏
        layout_favorite.setOnClickListener(view -> {
            getParentFragments().getSupportDelegate().start(FavoriteChannelFragment.newInstance());
        });
        // 库单
        layout_vault.setOnClickListener(view -> {
            // The vault opens with the ALL type, so it lists every saved channel rather than those
            // of one channel type.
            getParentFragments().getSupportDelegate().start(VaultFragment.newInstance(ChannelEnums.ALL.type()));
        });
        // 下载
        layout_download.setOnClickListener(view -> {
            getParentFragments().getSupportDelegate().start(DownLoadListFragment.newInstance(null));
        });

        // 历史记录初始化
        mUserHistoryAdapter = new UserHistoryAdapter(mHistoryChannels);
        recyclerView_history.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_history.setAdapter(mUserHistoryAdapter);
        mUserHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Short-play entries open their episode screen with -1 as the second argument; every
            // other channel type opens the regular player.
            if (ChannelEnums.SHORTPLAY.type() == mHistoryChannels.get(position).getChannelType()) {
                getParentFragments().getSupportDelegate().start(ShortPlayEpisodeFragment.newInstance(mHistoryChannels.get(position), -1));
            } else {
                getParentFragments().getSupportDelegate().start(PlayV2Fragment.newInstance(mHistoryChannels.get(position)));
            }
        });
    }

    @Override
    protected void initData() {
        mHistoryChannels = CommonConfig.getHistoryChannels();
        // An empty history hides the strip entirely; any entry shows it.
        if(mHistoryChannels.size()==0){
            recyclerView_history.setVisibility(View.GONE);
        }else{
            recyclerView_history.setVisibility(View.VISIBLE);
        }
        mUserHistoryAdapter.setNewInstance(mHistoryChannels);
        mUserHistoryAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent messageEvent) {
        switch (messageEvent.getType()) {
            case "updated_channels":
                // Only the "updated_channels" type triggers a reload, using the same steps as
                // initData; other event types are ignored.
                mHistoryChannels = CommonConfig.getHistoryChannels();
                if(mHistoryChannels.size()==0){
                    recyclerView_history.setVisibility(View.GONE);
                }else{
                    recyclerView_history.setVisibility(View.VISIBLE);
                }
                mUserHistoryAdapter.setNewInstance(mHistoryChannels);
                mUserHistoryAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; EventBus throws if the same subscriber is registered
        // twice without unregistering in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The status bar is switched to light mode each time this page becomes visible.
        BarUtils.setStatusBarLightMode(mActivity, true);
    }
}
