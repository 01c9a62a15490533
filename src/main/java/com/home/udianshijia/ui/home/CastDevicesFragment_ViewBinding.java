/*
 * Connects the cast-control fragment's view fields to the views in its inflated layout, and later
 * clears them. The constructor looks up each id under source and writes the result straight into
 * the fragment's fields, so those fields cannot be private. Unbind nulls the same fields so that
 * the fragment stops holding the views once its view is torn down. The bound fields and the
 * cleared fields must stay in step, because a field that is bound but never cleared keeps its view
 * referenced.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

/**
 * ButterKnife binding for CastDevicesFragment. findRequiredViewAsType throws if an id is missing
 * from the layout or has a different view type.
 */
public class CastDevicesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private CastDevicesFragment target;

  /**
   * The quoted string passed with each lookup names the field and only feeds the message of the
   * exception thrown when that lookup fails.
   */
  public CastDevicesFragment_ViewBinding(CastDevicesFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.layout_volume_reduce = Utils.findRequiredViewAsType(source, R.id.layout_volume_reduce, "field 'layout_volume_reduce'", LinearLayoutCompat.class);
    target.layout_volume_add = Utils.findRequiredViewAsType(source, R.id.layout_volume_add, "field 'layout_volume_add'", LinearLayoutCompat.class);
    target.iv_play_state = Utils.findRequiredViewAsType(source, R.id.iv_play_state, "field 'iv_play_state'", ImageView.class);
    target.tv_play_state = Utils.findRequiredViewAsType(source, R.id.tv_play_state, "field 'tv_play_state'", TextView.class);
    target.layout_play_state = Utils.findRequiredViewAsType(source, R.id.layout_play_state, "field 'layout_play_state'", LinearLayoutCompat.class);
    target.layout_witch_device = Utils.findRequiredViewAsType(source, R.id.layout_witch_device, "field 'layout_witch_device'", LinearLayoutCompat.class);
    target.recyclerView_episode = Utils.findRequiredViewAsType(source, R.id.recyclerView_episode, "field 'recyclerView_episode'", RecyclerView.class);
    target.tv_channel_title = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tv_channel_title'", TextView.class);
    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SeekBar.class);
  }

  /**
   * Clears the view references. Calling it twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    // Copying to a local is needed because this.target is nulled before the fragment's fields, and
    // they are then cleared through this local.
    CastDevicesFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before the views, so any later unbind fails the check above instead of clearing
    // again.
    this.target = null;

    target.tv_title = null;
    target.iv_back = null;
    target.iv_close = null;
    target.layout_volume_reduce = null;
    target.layout_volume_add = null;
    target.iv_play_state = null;
    target.tv_play_state = null;
    target.layout_play_state = null;
    target.layout_witch_device = null;
    target.recyclerView_episode = null;
    target.tv_channel_title = null;
    target.container_ad = null;
    target.tv_position = null;
    target.progress = null;
  }
}
