/*
 * Binds the views of a PlayV2Fragment to its fields and later clears them. The constructor looks
 * up each view in the given root by resource id, casts it to the field's type and stores it on the
 * fragment. unbind then sets every one of those fields back to null. The constructor must run
 * first, and unbind works only once: a second call finds no target and throws. While bound, the
 * fragment's fields point into the source view tree; after unbind, fragment code that reads them
 * gets null.
 */
package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.player.view.BrameniaPlayer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class PlayV2Fragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null here means the bindings were already
   * cleared.
   */
  private PlayV2Fragment target;

  public PlayV2Fragment_ViewBinding(PlayV2Fragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time. The
    // quoted string only names the field in that error.
    target.layout_scroll_bottom = Utils.findRequiredViewAsType(source, R.id.layout_scroll_bottom, "field 'layout_scroll_bottom'", NestedScrollView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_video_count = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tv_video_count'", TextView.class);
    target.iv_enter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'iv_enter'", ImageView.class);
    target.layout_introduce = Utils.findRequiredViewAsType(source, R.id.layout_introduce, "field 'layout_introduce'", LinearLayoutCompat.class);
    target.recyclerView_episode = Utils.findRequiredViewAsType(source, R.id.recyclerView_episode, "field 'recyclerView_episode'", RecyclerView.class);
    target.layout_episode_selected = Utils.findRequiredViewAsType(source, R.id.layout_episode_selected, "field 'layout_episode_selected'", LinearLayoutCompat.class);
    target.recyclerView_recommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend, "field 'recyclerView_recommend'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tv_episode_line = Utils.findRequiredViewAsType(source, R.id.tv_episode_line, "field 'tv_episode_line'", TextView.class);
    // The field name and the layout id differ: mVideoPlayer is bound to the view with id
    // videoPlayer.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'mVideoPlayer'", BrameniaPlayer.class);
    target.layout_episode = Utils.findRequiredViewAsType(source, R.id.layout_episode, "field 'layout_episode'", LinearLayoutCompat.class);
    target.tv_push_more = Utils.findRequiredViewAsType(source, R.id.tv_push_more, "field 'tv_push_more'", TextView.class);
    target.tv_channel_title = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tv_channel_title'", TextView.class);
    target.iv_favior = Utils.findRequiredViewAsType(source, R.id.iv_favior, "field 'iv_favior'", ImageView.class);
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'iv_download'", ImageView.class);
    target.container_ad = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'container_ad'", FrameLayout.class);
    target.banner_hint = Utils.findRequiredViewAsType(source, R.id.banner_hint, "field 'banner_hint'", Banner.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are nulled, so a
    // repeated unbind reaches the null check and throws instead of running twice.
    PlayV2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, so the fragment no longer refers to views of a layout that is
    // being torn down.
    target.layout_scroll_bottom = null;
    target.iv_back = null;
    target.tv_title = null;
    target.tv_video_count = null;
    target.iv_enter = null;
    target.layout_introduce = null;
    target.recyclerView_episode = null;
    target.layout_episode_selected = null;
    target.recyclerView_recommend = null;
    target.smartRefreshLayout = null;
    target.tv_episode_line = null;
    target.mVideoPlayer = null;
    target.layout_episode = null;
    target.tv_push_more = null;
    target.tv_channel_title = null;
    target.iv_favior = null;
    target.iv_download = null;
    target.container_ad = null;
    target.banner_hint = null;
  }
}
