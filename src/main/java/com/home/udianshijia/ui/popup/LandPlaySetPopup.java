/*
 * Builds a landscape player settings panel that slides in from the right, offering a display-ratio
 * picker, brightness and volume sliders and a small-screen button. On creation the ratio list is
 * filled and its checked row is synced from the global show type held by GSYVideoType. Tapping a
 * row writes a new show type back and asks the IPlayVideoTypeListener to refresh. The sliders act
 * directly on the host window's brightness and the music stream volume. Both listeners are
 * optional and are read only when a click happens, so they may be set before or after the popup is
 * shown.
 */
package com.home.udianshijia.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BrightnessUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.VolumeUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.home.adapter.PlaySetTitleAdapter;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAlphaAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

public class LandPlaySetPopup extends BasePopupView {

    private RecyclerView recyclerView_scale;
    /**
     * Must be an Activity, because brightness is read and written through a cast to Activity to
     * reach its window; any other Context throws ClassCastException once onCreate runs.
     */
    private Context mContext;
    private ChannelBean mChannelBean;
    private IPlayVideoTypeListener mPlayVideoTypeListener;
    private IPlaySmallScreenListener mPlaySmallScreenListener;

    public LandPlaySetPopup(@NonNull Context context, ChannelBean channelBean) {
        super(context);
        mContext = context;
        mChannelBean = channelBean;
    }

    public void setPlayVideoTypeListener(IPlayVideoTypeListener playVideoTypeListener) {
        mPlayVideoTypeListener = playVideoTypeListener;
    }

    public void setPlaySmallScreenListener(IPlaySmallScreenListener playSmallScreenListener) {
        mPlaySmallScreenListener = playSmallScreenListener;
    }

    /**
     * Caps the popup's height at the full screen height.
     */
    @Override
    protected int getMaxHeight() {
        return ScreenUtils.getScreenHeight();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayoutCompat layout_parent = findViewById(R.id.layout_parent);
        // Clicks that reach the outer container close the panel.
        layout_parent.setOnClickListener(view -> dismiss());

        recyclerView_scale = findViewById(R.id.recyclerView_scale);

        LinearLayoutCompat layout_favor = findViewById(R.id.layout_favor);
        layout_favor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LinearLayoutCompat layout_small_screen = findViewById(R.id.layout_small_screen);
        // Does nothing when no small-screen listener is set, and the panel stays open after the
        // callback.
        layout_small_screen.setOnClickListener(view -> {
            if (mPlaySmallScreenListener != null) {
                mPlaySmallScreenListener.onSmall();
            }
        });

        // Row order is the contract shared with the click switch and updateVideoType: each index
        // 0..5 maps to one GSYVideoType show type, so adding or reordering labels requires
        // changing both switches to match.
        List<String> list = new ArrayList<>();
        list.add("原始比例");
        list.add("智能全屏");
        list.add("全屏拉伸");
        list.add("16:9");
        list.add("4:3");
        list.add("18:9");
        PlaySetTitleAdapter adapter = new PlaySetTitleAdapter(list);
        recyclerView_scale.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView_scale.setAdapter(adapter);
        // Runs after the adapter is attached so the check mark and scroll target the current show
        // type; an unrecognised type leaves row 0 checked.
        updateVideoType(adapter, recyclerView_scale);

        // Marks the tapped row, scrolls it into view, then stores the matching show type globally;
        // for example, tapping index 3 sets SCREEN_TYPE_16_9 before the refresh callback fires, so
        // the listener already sees the new type.
        adapter.setOnItemClickListener((baseAdapter, view, i) -> {
            adapter.setItemChecked(i);
            recyclerView_scale.smoothScrollToPosition(i);
            switch (i) {
                case 0:
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
                    break;
                case 1:
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                    break;
                case 2:
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                    break;
                case 3:
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
                    break;
                case 4:
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_4_3);
                    break;
                case 5:
                    GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_18_9);
                    break;
            }
            if (mPlayVideoTypeListener != null) {
                mPlayVideoTypeListener.onRefresh();
            }
        });

        SeekBar play_brightness_progress = findViewById(R.id.play_brightness_progress);
        SeekBar play_volume_progress = findViewById(R.id.play_volume_progress);
        // Starts the brightness slider at the window's current brightness; no setMax is called for
        // this slider, so its range is whatever the inflated SeekBar defines.
        play_brightness_progress.setProgress(
                BrightnessUtils.getWindowBrightness(((Activity) mContext).getWindow()));
        // The max is set before the progress so the current volume cannot be clamped by the
        // SeekBar's prior maximum; one slider step equals one music-stream volume index.
        play_volume_progress.setMax(VolumeUtils.getMaxVolume(AudioManager.STREAM_MUSIC));
        play_volume_progress.setProgress(VolumeUtils.getVolume(AudioManager.STREAM_MUSIC));
        play_brightness_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                play_brightness_progress.setProgress(progress);
                // Every progress change, programmatic ones included, updates the host window
                // brightness immediately because fromUser is not checked.
                BrightnessUtils.setWindowBrightness(((Activity) mContext).getWindow(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        play_volume_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                play_volume_progress.setProgress(progress);
                // FLAG_SHOW_UI makes the system volume indicator appear on each change.
                VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Maps the global show type back to a row index, the inverse of the click switch; for example,
     * SCREEN_TYPE_4_3 yields 4, which is then checked and scrolled to.
     */
    private void updateVideoType(PlaySetTitleAdapter playScaleAdapter, RecyclerView recyclerView) {
        int showType = GSYVideoType.getShowType();
        //0 原始比例 1 智能全屏 2 全屏拉伸 3 16:9 4 4:3 5 18:9
        int position = 0;
        switch (showType) {
            case GSYVideoType.SCREEN_TYPE_DEFAULT:
                position = 0;
                break;
            case GSYVideoType.SCREEN_TYPE_FULL:
                position = 1;
                break;
            case GSYVideoType.SCREEN_MATCH_FULL:
                position = 2;
                break;
            case GSYVideoType.SCREEN_TYPE_16_9:
                position = 3;
                break;
            case GSYVideoType.SCREEN_TYPE_4_3:
                position = 4;
                break;
            case GSYVideoType.SCREEN_TYPE_18_9:
                position = 5;
                break;
        }
        playScaleAdapter.setItemChecked(position);
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        // Slides and fades the content in from the right edge using the popup's animation
        // duration.
        return new TranslateAlphaAnimator(getPopupContentView(), getAnimationDuration(), PopupAnimation.TranslateAlphaFromRight);
    }

    @Override
    protected int getInnerLayoutId() {
        return R.layout.popup_land_play_set;
    }

    /**
     * Invoked when the small-screen entry is tapped.
     */
    public interface IPlaySmallScreenListener {
        void onSmall();
    }

    /**
     * Invoked after a new show type has been stored globally, so the receiver can apply the new
     * display ratio.
     */
    public interface IPlayVideoTypeListener {
        void onRefresh();
    }
}
