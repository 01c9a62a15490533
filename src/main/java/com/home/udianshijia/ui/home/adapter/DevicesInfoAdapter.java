/*
 * Lists UPnP devices found through Cling for casting, one row per device, showing only each
 * device's friendly name from its details.
 */
package com.home.udianshijia.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.home.udianshijia.R;

import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class DevicesInfoAdapter extends BaseQuickAdapter<Device<?, ?, ?>, BaseViewHolder> {

    public DevicesInfoAdapter(List<Device<?, ?, ?>> data) {
        super(R.layout.item_cast_devices_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device<?, ?, ?> item) {
        // Concatenating "" turns a null friendly name into the text "null".
        helper.setText(R.id.tv_name, item.getDetails().getFriendlyName() + "");
    }
}
