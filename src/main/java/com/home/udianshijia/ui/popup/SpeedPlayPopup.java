/*
 * Shows a bottom sheet listing six fixed playback speeds from 0.5X to 3X, with the speed passed to
 * the constructor highlighted. Choosing a row reports the speed in two ways: as a "play_speed"
 * PlayEvent on the default EventBus, and through the optional ISpeedPlayListener. It then moves
 * the highlight and closes the sheet.
 */
package com.home.udianshijia.ui.popup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.home.udianshijia.R;
import com.home.udianshijia.ui.bean.SpeedPlayBean;
import com.home.udianshijia.ui.event.PlayEvent;
import com.home.udianshijia.ui.home.adapter.SpeedPlayAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpeedPlayPopup extends BottomPopupView {

    /**
     * Current speed, used only to pick the initially highlighted row.
     */
    private float mSpeed;
    private ISpeedPlayListener mSpeedPlayListener;

    public SpeedPlayPopup(@NonNull Context context, float speed) {
        super(context);
        mSpeed = speed;
    }

    public void setSpeedPlayListener(ISpeedPlayListener speedPlayListener) {
        mSpeedPlayListener = speedPlayListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RecyclerView recyclerView = findViewById(R.id.recyclerView_speed);
        List<SpeedPlayBean> list = new ArrayList<>();
        list.add(new SpeedPlayBean("0.5X", 0.5f));
        list.add(new SpeedPlayBean("1X", 1.0f));
        list.add(new SpeedPlayBean("1.25X", 1.25f));
        list.add(new SpeedPlayBean("1.5X", 1.5f));
        list.add(new SpeedPlayBean("2X", 2.0f));
        list.add(new SpeedPlayBean("3X", 3.0f));
        SpeedPlayAdapter adapter = new SpeedPlayAdapter(list);
        // The highlight is set before the adapter is attached, so the first bind already shows it.
        adapter.updateSpeed(mSpeed);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The speed is boxed as a Float for the event payload; a receiver that both subscribes
            // to the event and registers as the listener is told of the change twice.
            EventBus.getDefault().post(new PlayEvent("play_speed", Float.valueOf(list.get(i).getSpeed())));
            if (mSpeedPlayListener != null) {
                mSpeedPlayListener.onSpeed(list.get(i).getSpeed());
            }
            recyclerView.smoothScrollToPosition(i);
            adapter.updateSpeed(list.get(i).getSpeed());
            // Dismisses on every selection, including a tap on the speed that is already active.
            dismiss();
        });

        LinearLayoutCompat layout_parent = findViewById(R.id.layout_parent);
        layout_parent.setOnClickListener(view -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_speed_play;
    }

    public interface ISpeedPlayListener {
        void onSpeed(float speed);
    }
}
