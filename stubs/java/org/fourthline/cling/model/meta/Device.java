// Stand-in for Cling's device model (not served; no UPnP stack here): a device with its details, as found by the
// stand-in DLNACastManager. One instance per device, so List.remove works by identity.
package org.fourthline.cling.model.meta;

public class Device<DI, D, S> {
    private final DeviceDetails mDetails;

    public Device(DeviceDetails details) {
        mDetails = details;
    }

    public DeviceDetails getDetails() {
        return mDetails;
    }
}
