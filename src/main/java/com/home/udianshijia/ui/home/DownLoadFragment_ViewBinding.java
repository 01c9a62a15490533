/*
 * Binds the nine view fields of DownLoadFragment to their views by id and clears them again on
 * unbind. The constructor finds each view in the given root and assigns it to the target's field.
 * unbind nulls every field and the stored target and can succeed only once.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

public class DownLoadFragment_ViewBinding implements Unbinder {
  private DownLoadFragment target;

  @UiThread
  public DownLoadFragment_ViewBinding(DownLoadFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, naming
    // the field in the message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.layout_ad_play = Utils.findRequiredViewAsType(source, R.id.layout_ad_play, "field 'layout_ad_play'", LinearLayoutCompat.class);
    target.tv_episode_line = Utils.findRequiredViewAsType(source, R.id.tv_episode_line, "field 'tv_episode_line'", TextView.class);
    target.recyclerView_episode = Utils.findRequiredViewAsType(source, R.id.recyclerView_episode, "field 'recyclerView_episode'", RecyclerView.class);
    target.layout_look = Utils.findRequiredViewAsType(source, R.id.layout_look, "field 'layout_look'", LinearLayoutCompat.class);
    target.tv_disk = Utils.findRequiredViewAsType(source, R.id.tv_disk, "field 'tv_disk'", TextView.class);
    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
    target.tv_download_count = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'tv_download_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadFragment target = this.target;
    // A second unbind throws because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_count = null;
    target.layout_ad_play = null;
    target.tv_episode_line = null;
    target.recyclerView_episode = null;
    target.layout_look = null;
    target.tv_disk = null;
    target.container_ad = null;
    target.tv_download_count = null;
  }
}
