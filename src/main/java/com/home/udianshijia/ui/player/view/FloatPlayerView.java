package com.home.udianshijia.ui.player.view;

import android.content.Context;
import android.view.View;

import com.home.udianshijia.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yhao.floatwindow.FloatWindow;

/**
 * 小窗播放器: the floating window's player (layout_floating_video). It takes over the stream that is playing, from
 * its current position; its close button (small_close) stops it and removes the window.
 */
public class FloatPlayerView extends ShortPlayer {

    public FloatPlayerView(Context context) {
        super(context);
        View close = findViewById(R.id.small_close);
        if (close != null) {
            close.setOnClickListener(v -> {
                release();
                FloatWindow.destroy();
            });
        }
        GSYVideoManager engine = GSYVideoManager.instance();
        String url = engine.getUrl();
        if (url != null) {
            setSeekOnStart(engine.getCurrentPosition());
            setUp(url, false, "");
            startPlayLogic();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_floating_video;
    }
}
