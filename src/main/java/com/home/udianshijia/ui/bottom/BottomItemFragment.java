/*
 * Base class for each tab page that handles the back key. On the home tab, two presses within
 * WAIT_TIME finish the activity. On any other tab, back posts a go_home BottomEvent, which
 * BaseBottomFragment turns into a switch to tab 0. The method always returns true, so the press is
 * consumed.
 */
package com.home.udianshijia.ui.bottom;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.home.udianshijia.R;
import com.home.udianshijia.base.BaseLazyFragment;
import com.home.udianshijia.ui.event.BottomEvent;
import com.home.udianshijia.ui.popup.ExitAppPopup;
import com.home.udianshijia.utils.BottomTabManager;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

public abstract class BottomItemFragment extends BaseLazyFragment {
    //退出APP提示框
    private ExitAppPopup mExitAppPopup;
    //两秒内双击退出APP
    private static final long WAIT_TIME = 2000L;
    private long TOUCH_TIME = 0;


    @Override
    public boolean onBackPressedSupport() {
        if (BottomTabManager.getInstance().isHome()) {
            // Example: a first press at 10000 ms stores that time and shows the toast; a press at
            // 11500 ms is 1500 ms later and finishes; one at 12500 ms would store a new time.
            if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                mActivity.finish();
            } else {
                TOUCH_TIME = System.currentTimeMillis();
                ToastUtils.showShort("双击退出"+getString(R.string.app_name));
            }
        } else {
            EventBus.getDefault().post(new BottomEvent("go_home"));
        }
        return true;
    }

    private void showExitPopupWindow() {//显示Alert
        mExitAppPopup = new ExitAppPopup(mActivity);
        mExitAppPopup.setExitAppListener(() -> {
            mActivity.finish();
        });
        new XPopup.Builder(getContext())
                .animationDuration(500)
                .enableDrag(false)
                .statusBarBgColor(ContextCompat.getColor(mActivity,R.color.gray_4))
                .asCustom(mExitAppPopup)
                .show();
    }
}
