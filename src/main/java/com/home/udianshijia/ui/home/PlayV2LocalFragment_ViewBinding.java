/*
 * Binds the player view with id videoPlayer to PlayV2LocalFragment.mVideoPlayer in the
 * constructor, and clears it in unbind.
 */
package com.home.udianshijia.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.player.view.BrameniaPlayer;

public class PlayV2LocalFragment_ViewBinding implements Unbinder {
  private PlayV2LocalFragment target;

  public PlayV2LocalFragment_ViewBinding(PlayV2LocalFragment target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'mVideoPlayer'", BrameniaPlayer.class);
  }

  @Override
  public void unbind() {
    PlayV2LocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws instead of running again.
    this.target = null;

    target.mVideoPlayer = null;
  }
}
