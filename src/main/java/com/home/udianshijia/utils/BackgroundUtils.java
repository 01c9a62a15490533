/*
 * Hands out the thirteen gradient drawables in a fixed round-robin order shared by every caller in
 * the process.
 */
package com.home.udianshijia.utils;

import androidx.annotation.DrawableRes;

import com.home.udianshijia.R;

public class BackgroundUtils {

    private static final int[] BARS = {R.drawable.shape_gradient_0, R.drawable.shape_gradient_1,
            R.drawable.shape_gradient_2, R.drawable.shape_gradient_3, R.drawable.shape_gradient_4,
            R.drawable.shape_gradient_5, R.drawable.shape_gradient_6, R.drawable.shape_gradient_7,
            R.drawable.shape_gradient_8, R.drawable.shape_gradient_9, R.drawable.shape_gradient_10,
            R.drawable.shape_gradient_11, R.drawable.shape_gradient_12};
    /**
     * Starts at -1 so the first call returns shape_gradient_0; after shape_gradient_12 the cycle
     * wraps back to index 0.
     */
    private static int sIndex = -1;

    /**
     * The next gradient of the pool, in turn, for the Home title bar behind the banner.
     */
    @DrawableRes
    public static int getBackgroundBar() {
        sIndex = (sIndex + 1) % BARS.length;
        return BARS[sIndex];
    }
}
