/*
 * Connects DownLoadSingleListFragment's view fields to the views in its inflated layout, and later
 * disconnects them. The constructor looks up each view by resource id inside source and assigns
 * it, cast to the field's type, to the target. unbind clears those same fields and the stored
 * target, so it is meant to run once, after construction.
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

public class DownLoadSingleListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks this binding as already
   * released.
   */
  private DownLoadSingleListFragment target;

  /**
   * Each lookup is required: a view missing from source or of another type makes the call fail
   * here rather than leave the field null. The quoted text names the field in that failure
   * message.
   */
  public DownLoadSingleListFragment_ViewBinding(DownLoadSingleListFragment target, View source) {
    this.target = target;

    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
    target.tv_download_title = Utils.findRequiredViewAsType(source, R.id.tv_download_title, "field 'tv_download_title'", TextView.class);
    target.recyclerView_download = Utils.findRequiredViewAsType(source, R.id.recyclerView_download, "field 'recyclerView_download'", RecyclerView.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", LinearLayoutCompat.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", ConstraintLayout.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.layout_check_all = Utils.findRequiredViewAsType(source, R.id.layout_check_all, "field 'layout_check_all'", LinearLayoutCompat.class);
    target.iv_check_all = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'iv_check_all'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    DownLoadSingleListFragment target = this.target;
    // Reading target into a local first lets the fields be cleared after this.target is nulled. A
    // second unbind finds null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor, so the fragment keeps no views once unbound.
    target.container_ad = null;
    target.tv_download_title = null;
    target.recyclerView_download = null;
    target.layout_empty = null;
    target.tv_edit = null;
    target.layout_bottom = null;
    target.tv_delete = null;
    target.layout_check_all = null;
    target.iv_check_all = null;
    target.iv_back = null;
  }
}
