/*
 * LoadSir page state showing the network-error layout; taps keep the library's default reload
 * handling.
 */
package com.home.udianshijia.base.loadsir;

import com.home.udianshijia.R;
import com.kingja.loadsir.callback.Callback;

public class NetErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.base_layout_net_error;
    }
}
