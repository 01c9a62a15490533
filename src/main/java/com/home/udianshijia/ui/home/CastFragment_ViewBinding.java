/*
 * Fills CastFragment's view fields from the inflated layout by id and clears them again on unbind,
 * so the page holds no views after teardown.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CastFragment_ViewBinding implements Unbinder {
  private CastFragment target;

  public CastFragment_ViewBinding(CastFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the field in the message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.iv_search_hint = Utils.findRequiredViewAsType(source, R.id.iv_search_hint, "field 'iv_search_hint'", AVLoadingIndicatorView.class);
    target.recyclerView_devices = Utils.findRequiredViewAsType(source, R.id.recyclerView_devices, "field 'recyclerView_devices'", RecyclerView.class);
    target.layout_search = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layout_search'", LinearLayoutCompat.class);
    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CastFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iv_back = null;
    target.iv_search = null;
    target.iv_search_hint = null;
    target.recyclerView_devices = null;
    target.layout_search = null;
    target.container_ad = null;
  }
}
