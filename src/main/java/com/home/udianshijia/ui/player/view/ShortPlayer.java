package com.home.udianshijia.ui.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.home.udianshijia.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 短剧播放器: the player of each short-play page (item_tiktok3), on layout_short_player. Its start button is a
 * UPlayView that follows the play state.
 */
public class ShortPlayer extends StandardGSYVideoPlayer {

    public ShortPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ShortPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_short_player;
    }

    @Override
    protected void updateStartImage() {
        super.updateStartImage();
        if (mStartButton instanceof UPlayView) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                ((UPlayView) mStartButton).play();
            } else {
                ((UPlayView) mStartButton).pause();
            }
        }
    }
}
