/*
 * Connects the fragment's seven view fields to the views with matching ids under the given root
 * view, and unbind sets those fields back to null.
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

public class DownLoadFinishFragment_ViewBinding implements Unbinder {
  private DownLoadFinishFragment target;

  /**
   * Each lookup requires a view with that id and that type. If one is missing or has the wrong
   * type, the lookup throws, and the error message names the field.
   */
  public DownLoadFinishFragment_ViewBinding(DownLoadFinishFragment target, View source) {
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
    DownLoadFinishFragment target = this.target;
    // target is set to null before the fields are cleared, so calling unbind a second time throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container_ad = null;
    target.recyclerView_down = null;
    target.layout_no = null;
    target.layout_bottom = null;
    target.tv_delete = null;
    target.layout_check_all = null;
    target.iv_check_all = null;
  }
}
