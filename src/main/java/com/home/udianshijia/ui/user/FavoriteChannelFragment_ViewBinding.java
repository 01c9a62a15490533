/*
 * Connects FavoriteChannelFragment's annotated fields to the views of its layout. The constructor
 * looks up each of the ten ids in the source view and assigns the result to the matching field. A
 * view that is missing or of another type makes the lookup throw, and the description string names
 * the field in that error. unbind clears the same fields so the fragment holds no views after
 * teardown.
 */
package com.home.udianshijia.ui.user;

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

public class FavoriteChannelFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; it serves as the marker that bindings are still
   * live.
   */
  private FavoriteChannelFragment target;

  /**
   * source must be the inflated root containing every listed id.
   */
  public FavoriteChannelFragment_ViewBinding(FavoriteChannelFragment target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.recyclerView_history = Utils.findRequiredViewAsType(source, R.id.recyclerView_history, "field 'recyclerView_history'", RecyclerView.class);
    target.layout_bottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layout_bottom'", ConstraintLayout.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", LinearLayoutCompat.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    target.tv_check_all = Utils.findRequiredViewAsType(source, R.id.tv_check_all, "field 'tv_check_all'", TextView.class);
    target.iv_check_all = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'iv_check_all'", ImageView.class);
    target.layout_check_all = Utils.findRequiredViewAsType(source, R.id.layout_check_all, "field 'layout_check_all'", LinearLayoutCompat.class);
    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteChannelFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder releases its own reference to the fragment as well.
    this.target = null;

    target.iv_back = null;
    target.recyclerView_history = null;
    target.layout_bottom = null;
    target.layout_empty = null;
    target.tv_edit = null;
    target.tv_delete = null;
    target.tv_check_all = null;
    target.iv_check_all = null;
    target.layout_check_all = null;
    target.container_ad = null;
  }
}
