/*
 * Lists the cast receivers found on the local network and lets the user pick one to cast the
 * channel passed in the arguments. onBindView builds the device list, binds the cast service,
 * registers this page as the device listener and starts a search with a 10-second countdown.
 * Device callbacks run on the UI thread, edit the shared list, refresh the adapter and switch
 * between the search placeholder and the list. The first device found, or the end of the
 * countdown, stops the search spinner. Picking a row records that device for the channel and
 * replaces this page with CastDevicesFragment. A banner ad is loaded into its own container.
 */
package com.home.udianshijia.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.home.udianshijia.R;
import com.home.udianshijia.base.ProxyFragment;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.home.adapter.DevicesInfoAdapter;
import com.home.udianshijia.utils.CastDeviceManager;
import com.home.udianshijia.utils.TimeTimer;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class CastFragment extends ProxyFragment implements OnDeviceRegistryListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_search_hint)
    AVLoadingIndicatorView iv_search_hint;
    private DevicesInfoAdapter mDevicesInfoAdapter;
    @BindView(R.id.recyclerView_devices)
    RecyclerView recyclerView_devices;
    @BindView(R.id.layout_search)
    LinearLayoutCompat layout_search;
    /**
     * The adapter shares this list, and the list is never reassigned. Device callbacks change it
     * on the UI thread, together with the view updates.
     */
    private List<Device<?, ?, ?>> mDeviceDetails = new ArrayList<>();
    private TimeTimer timeTimer;
    @BindView(R.id.container_ad)
    FrameLayout container_ad;
    private boolean isClick = false;

    @Override
    public Object setLayout() {
        return R.layout.fragment_cast;
    }

    @Override
    public void onBindView(Bundle savedInstanceState, View view) {
        BarUtils.setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.cast_bg));
        BarUtils.setStatusBarLightMode(mActivity, false);
        Bundle args = getArguments();
        // Arguments come from newInstance; the channel is needed later for its title and for the
        // next page.
        ChannelBean mChannelBean = args.getParcelable("channel");
        int mPosition = args.getInt("position");
        int channelType = args.getInt("channelType");
        iv_back.setOnClickListener(v -> pop());
        iv_search.setOnClickListener(v -> startSearch());
        mDevicesInfoAdapter = new DevicesInfoAdapter(mDeviceDetails);
        recyclerView_devices.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView_devices.setAdapter(mDevicesInfoAdapter);
        mDevicesInfoAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // Any running cast and the previous connection are ended before the picked device is
            // recorded, so only one device is connected at a time.
            DLNACastManager.getInstance().stop();
            CastDeviceManager.getInstance().stopConnected();
            // position indexes the same list the adapter displays, so it matches the tapped row.
            CastDeviceManager.getInstance().setConnectedDevice(mDeviceDetails.get(position), mChannelBean.getTitle());
            // startWithPop replaces this picker, so going back from the device page skips it.
            startWithPop(CastDevicesFragment.newInstance(mChannelBean, mPosition, channelType));
        });
        DLNACastManager.getInstance().bindCastService(mActivity);
        DLNACastManager.getInstance().registerDeviceListener(this);
        // The timer is created only once per instance: 10000 ms in 1000 ms ticks. onTick is empty,
        // so only onFinish matters; it resets the search button if no device arrived first.
        if (timeTimer == null) {
            timeTimer = new TimeTimer(10000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    stopSearch();
                }
            };
        }
        // This runs after the timer exists, because startSearch starts the countdown only when the
        // timer is non-null.
        startSearch();
        AdView adView = new AdView(mActivity);
        // The ad size is computed from the container's width, which may still be unmeasured at
        // this point.
        adView.setAdSize(getAdSize(container_ad));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container_ad.removeAllViews();
        container_ad.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize(FrameLayout container_ad) {
        // Density converts pixels to the dp width that the adaptive banner size expects.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = container_ad.getWidth();
        // Before layout the container reports width 0, so the full screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // For example, 1080 px at density 2.75 gives 392.7, which truncates to 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                mActivity, adWidth);
    }

    @Override
    public void onDeviceAdded(Device<?, ?, ?> device) {
        ViewUtils.runOnUiThread(() -> {
            mDeviceDetails.add(device);
            // The first result ends the spinner and cancels the countdown, so the user can tap
            // search again.
            stopSearch();
            showView();
            mDevicesInfoAdapter.setNewInstance(mDeviceDetails);
            mDevicesInfoAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDeviceUpdated(Device<?, ?, ?> device) {
        ViewUtils.runOnUiThread(() -> {
            // Removing and then re-adding moves a known device to the end of the list; if it was
            // never listed, the remove does nothing and the device is simply added.
            mDeviceDetails.remove(device);
            mDeviceDetails.add(device);
            showView();
            mDevicesInfoAdapter.setNewInstance(mDeviceDetails);
            mDevicesInfoAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDeviceRemoved(Device<?, ?, ?> device) {
        ViewUtils.runOnUiThread(() -> {
            // remove matches by equals; removing a device that isn't listed leaves the list
            // unchanged but still refreshes the views.
            mDeviceDetails.remove(device);
            showView();
            mDevicesInfoAdapter.setNewInstance(mDeviceDetails);
            mDevicesInfoAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BarUtils.setStatusBarColor(mActivity, Color.TRANSPARENT);
        // Device events and the search countdown would otherwise reach this page's views.
        DLNACastManager.getInstance().unregisterListener(this);
        if (timeTimer != null) timeTimer.cancel();
    }

    //开始搜索设备
    private void startSearch() {
        // The search button is swapped for a spinner and both are made unclickable, so taps cannot
        // stack searches until stopSearch restores them.
        DLNACastManager.getInstance().search(null, 10);
        iv_search.setVisibility(View.GONE);
        iv_search_hint.setVisibility(View.VISIBLE);
        iv_search.setClickable(false);
        iv_search_hint.setClickable(false);
        iv_search_hint.show();
        if (timeTimer != null) {
            // Cancelling before starting restarts the countdown from the full 10 seconds when a
            // search is started again.
            timeTimer.cancel();
            timeTimer.start();
        }
    }

    //取消搜索设备
    private void stopSearch() {
        iv_search.setVisibility(View.VISIBLE);
        iv_search_hint.setVisibility(View.GONE);
        iv_search.setClickable(true);
        iv_search_hint.setClickable(true);
        iv_search_hint.hide();
        if (timeTimer != null) {
            timeTimer.cancel();
        }
    }

    //展示搜索到的设备
    private void showView() {
        // An empty list shows the search placeholder instead of the list, including after the last
        // device is removed.
        if (mDeviceDetails.size() == 0) {
            layout_search.setVisibility(View.VISIBLE);
            recyclerView_devices.setVisibility(View.GONE);
        } else {
            layout_search.setVisibility(View.GONE);
            recyclerView_devices.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The keys written here must match the ones onBindView reads.
     */
    public static CastFragment newInstance(ChannelBean channelBean, int position, int channelType) {
        CastFragment fragment = new CastFragment();
        Bundle args = new Bundle();
        args.putParcelable("channel", channelBean);
        args.putInt("position", position);
        args.putInt("channelType", channelType);
        fragment.setArguments(args);
        return fragment;
    }
}
