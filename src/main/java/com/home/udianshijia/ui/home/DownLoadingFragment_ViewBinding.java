/*
 * Connects DownLoadingFragment's view fields to the views in its inflated layout, and later
 * disconnects them. The constructor fills each field by resource id from source, and unbind nulls
 * the same fields once.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

public class DownLoadingFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards means this binding has been released.
   */
  private DownLoadingFragment target;

  /**
   * Every view is required: a missing id or a view of another type fails here, with the quoted
   * field name in the message.
   */
  public DownLoadingFragment_ViewBinding(DownLoadingFragment target, View source) {
    this.target = target;

    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
    target.recyclerView_down = Utils.findRequiredViewAsType(source, R.id.recyclerView_down, "field 'recyclerView_down'", RecyclerView.class);
    target.layout_no = Utils.findRequiredViewAsType(source, R.id.layout_no, "field 'layout_no'", LinearLayoutCompat.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", ConstraintLayout.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.layout_check_all = Utils.findRequiredViewAsType(source, R.id.layout_check_all, "field 'layout_check_all'", LinearLayoutCompat.class);
    target.iv_check_all = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'iv_check_all'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownLoadingFragment target = this.target;
    // A repeated unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the fragment holds no views after unbinding.
    target.container_ad = null;
    target.recyclerView_down = null;
    target.layout_no = null;
    target.layout_bottom = null;
    target.tv_delete = null;
    target.layout_check_all = null;
    target.iv_check_all = null;
  }
}
