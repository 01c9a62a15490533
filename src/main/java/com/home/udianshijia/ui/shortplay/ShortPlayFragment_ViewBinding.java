/*
 * Binds the feed fragment's pager from the inflated view into its field, failing if the id is
 * missing or has another type. unbind clears it, and calling unbind again throws.
 */
package com.home.udianshijia.ui.shortplay;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

public class ShortPlayFragment_ViewBinding implements Unbinder {
    private ShortPlayFragment target;

    public ShortPlayFragment_ViewBinding(ShortPlayFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'mViewPager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        ShortPlayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
