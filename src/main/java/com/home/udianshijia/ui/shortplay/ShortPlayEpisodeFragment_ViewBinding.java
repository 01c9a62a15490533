/*
 * Binds the episode fragment's pager, ad container and bottom bar from the inflated view into its
 * fields, failing when an id is missing or has another type. unbind clears those fields and drops
 * the target, so a second unbind throws.
 */
package com.home.udianshijia.ui.shortplay;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.home.udianshijia.R;

public class ShortPlayEpisodeFragment_ViewBinding implements Unbinder {
    private ShortPlayEpisodeFragment target;

    public ShortPlayEpisodeFragment_ViewBinding(ShortPlayEpisodeFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'mViewPager'", ViewPager2.class);
        target.container_ad = Utils.findRequiredViewAsType(source,
                R.id.container_ad, "field 'container_ad'", FrameLayout.class);
        target.bottom_bar = Utils.findRequiredViewAsType(source,
                R.id.bottom_bar, "field 'bottom_bar'", LinearLayoutCompat.class);
    }

    @Override
    public void unbind() {
        ShortPlayEpisodeFragment target = this.target;
        // A cleared target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.container_ad = null;
        target.bottom_bar = null;
    }
}
