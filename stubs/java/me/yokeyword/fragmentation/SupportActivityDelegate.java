// Stand-in for the Fragmentation library (not served): root loading and back dispatch of the activity.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class SupportActivityDelegate {
    private final FragmentActivity mActivity;

    public SupportActivityDelegate(FragmentActivity activity) {
        mActivity = activity;
    }

    /** Adds the first fragment of the activity's stack into the container. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        SupportFragmentDelegate.commit(fm, fm.beginTransaction()
                .add(containerId, (Fragment) toFragment, toFragment.getClass().getName()));
    }

    /**
     * The visible fragments from the activity down (the last visible one of each manager, then its
     * children) get the press, deepest first. If none consumes it, the deepest one that can be popped is
     * popped; with none, the activity finishes.
     */
    void onBackPressed() {
        List<ISupportFragment> chain = new ArrayList<>();
        FragmentManager fm = mActivity.getSupportFragmentManager();
        while (fm != null) {
            Fragment active = null;
            List<Fragment> fragments = fm.getFragments();
            for (int i = fragments.size() - 1; i >= 0 && active == null; i--) {
                Fragment f = fragments.get(i);
                if (f instanceof ISupportFragment && ((ISupportFragment) f).isSupportVisible()) {
                    active = f;
                }
            }
            if (active == null) {
                break;
            }
            chain.add((ISupportFragment) active);
            fm = active.getChildFragmentManager();
        }
        for (int i = chain.size() - 1; i >= 0; i--) {
            if (chain.get(i).onBackPressedSupport()) {
                return;
            }
        }
        for (int i = chain.size() - 1; i >= 0; i--) {
            if (chain.get(i).getSupportDelegate().canPop()) {
                chain.get(i).getSupportDelegate().pop();
                return;
            }
        }
        mActivity.finish();
    }
}
