/*
 * Looks up ten views of a HistoryChannelFragment in an inflated layout and stores them in the
 * fragment's fields, then sets those fields back to null on unbind. The constructor does every
 * lookup at once, so the fragment's views are usable only after it runs and before unbind is
 * called.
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

public class HistoryChannelFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; setting it to null there marks the binding as cleared, so a second
   * unbind fails.
   */
  private HistoryChannelFragment target;

  public HistoryChannelFragment_ViewBinding(HistoryChannelFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the layout or the view is
    // not of the given class, so layout and field types must stay in step.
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
    // Copied to a local so the fields can still be cleared after the binding's own reference is
    // dropped.
    HistoryChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
