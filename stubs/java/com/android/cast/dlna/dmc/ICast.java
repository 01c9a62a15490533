// Stand-in for DLNA-Cast's cast item (not served): what DLNACastManager.cast sends to the device.
package com.android.cast.dlna.dmc;

public interface ICast {
    String getId();

    String getUri();

    String getName();
}
