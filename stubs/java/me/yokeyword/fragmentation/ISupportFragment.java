// Stand-in for the Fragmentation library (not served): a fragment stack on androidx FragmentManager.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** What a fragment of the stack offers; implemented by {@link SupportFragment}. */
public interface ISupportFragment {
    SupportFragmentDelegate getSupportDelegate();

    /** Runs once per view, just before the first {@link #onSupportVisible()}. */
    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    /** True consumes the back press; false lets the parent (then the default pop/finish) handle it. */
    boolean onBackPressedSupport();

    FragmentAnimator onCreateFragmentAnimator();
}
