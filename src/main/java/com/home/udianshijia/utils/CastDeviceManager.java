package com.home.udianshijia.utils;

import org.fourthline.cling.model.meta.Device;

/**
 * The cast device picked in CastFragment, the channel title being cast to it, and whether that cast is on.
 */
public class CastDeviceManager {

    private static final CastDeviceManager INSTANCE = new CastDeviceManager();
    private Device<?, ?, ?> mConnectedDevice;
    private String mChannelTitle;
    private boolean mConnected;

    public static CastDeviceManager getInstance() {
        return INSTANCE;
    }

    public void setConnectedDevice(Device<?, ?, ?> device, String channelTitle) {
        mConnectedDevice = device;
        mChannelTitle = channelTitle;
    }

    public Device<?, ?, ?> getConnectedDevice() {
        return mConnectedDevice;
    }

    public String getConnectedDeviceName() {
        return mConnectedDevice == null ? "" : mConnectedDevice.getDetails().getFriendlyName();
    }

    /**
     * True while a cast of the channel with this title is on.
     */
    public boolean isCastCurrentChannel(String title) {
        return mConnected && mConnectedDevice != null && title != null && title.equals(mChannelTitle);
    }

    public void startConnected() {
        mConnected = true;
    }

    public void stopConnected() {
        mConnected = false;
    }
}
