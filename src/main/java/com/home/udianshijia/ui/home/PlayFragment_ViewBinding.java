package com.home.udianshijia.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.player.view.BrameniaPlayer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PlayFragment_ViewBinding implements Unbinder {
  private PlayFragment target;

  /**
   * Every lookup is required. A missing id or a view of the wrong class throws immediately, naming
   * the field, so layout changes surface when the view is bound.
   */
  public PlayFragment_ViewBinding(PlayFragment target, View source) {
    this.target = target;

    target.layout_scroll_bottom = Utils.findRequiredViewAsType(source, R.id.layout_scroll_bottom, "field 'layout_scroll_bottom'", NestedScrollView.class);
    target.layout_web = Utils.findRequiredViewAsType(source, R.id.layout_web, "field 'layout_web'", FrameLayout.class);
    target.layout_web_loading = Utils.findRequiredViewAsType(source, R.id.layout_web_loading, "field 'layout_web_loading'", ConstraintLayout.class);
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
    // The field name mVideoPlayer differs from its id videoPlayer. The error message quotes the
    // field name, not the id.
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'mVideoPlayer'", BrameniaPlayer.class);
    target.layout_episode = Utils.findRequiredViewAsType(source, R.id.layout_episode, "field 'layout_episode'", LinearLayoutCompat.class);
    target.tv_push_more = Utils.findRequiredViewAsType(source, R.id.tv_push_more, "field 'tv_push_more'", TextView.class);
    target.tv_channel_title = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tv_channel_title'", TextView.class);
    target.iv_favior = Utils.findRequiredViewAsType(source, R.id.iv_favior, "field 'iv_favior'", ImageView.class);
  }

  @Override
  public void unbind() {
    // unbind works only once. The target is cleared before the fields are touched, so a repeat
    // call throws.
    PlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eighteen fields are nulled, so the fragment keeps no view references after unbinding.
    target.layout_scroll_bottom = null;
    target.layout_web = null;
    target.layout_web_loading = null;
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
  }
}
