// Stand-in for the Fragmentation library (not served): a fragment stack on androidx FragmentManager.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stack and visibility logic of one fragment. A "stack" is the list of fragments added to one container
 * of one FragmentManager, in adding order; the last one is on top and the others are hidden.
 */
public class SupportFragmentDelegate {
    private final ISupportFragment mSupport;
    private final Fragment mFragment;
    private boolean mVisible;
    private boolean mLazyInitDone;
    /** The fragment this one was started from (hidden by the start), or null for a root. */
    private Fragment mPre;
    Bundle mSavedState;

    public SupportFragmentDelegate(ISupportFragment support) {
        mSupport = support;
        mFragment = (Fragment) support;
    }

    /** Adds {@code to} on top of this fragment, in the same container, and hides this one. */
    public void start(ISupportFragment to) {
        FragmentManager fm = mFragment.getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentAnimator anim = to.onCreateFragmentAnimator();
        if (anim != null) {
            ft.setCustomAnimations(anim.getEnter(), anim.getExit());
        }
        ft.add(mFragment.getId(), (Fragment) to, to.getClass().getName()).hide(mFragment);
        to.getSupportDelegate().mPre = mFragment;
        commit(fm, ft);
    }

    /** Replaces this fragment by {@code to}: back will not return to this one. */
    public void startWithPop(ISupportFragment to) {
        FragmentManager fm = mFragment.getParentFragmentManager();
        to.getSupportDelegate().mPre = mPre;
        commit(fm, fm.beginTransaction()
                .add(mFragment.getId(), (Fragment) to, to.getClass().getName())
                .remove(mFragment));
    }

    /**
     * Removes this fragment. If it was the one shown, the fragment it was started from is shown again
     * (or, when that one is gone too, the one that one came from...). The last fragment of a container stays.
     */
    public void pop() {
        if (!mFragment.isAdded() || mFragment.isRemoving()) {
            return;
        }
        FragmentManager fm = mFragment.getParentFragmentManager();
        List<Fragment> stack = stack(fm, mFragment.getId());
        if (stack.size() < 2) {
            return;
        }
        stack.remove(mFragment);
        FragmentTransaction ft = fm.beginTransaction().remove(mFragment);
        if (!mFragment.isHidden()) {
            Fragment below = mPre;
            while (below != null && (!below.isAdded() || below.isRemoving())) {
                below = ((ISupportFragment) below).getSupportDelegate().mPre;
            }
            if (below == null) {
                below = stack.get(stack.size() - 1);
            }
            if (below.isHidden()) {
                ft.show(below);
            }
        }
        commit(fm, ft);
    }

    /** Whether back may pop this fragment: it was started, or it lies above others in the activity's container. */
    boolean canPop() {
        return mPre != null || (mFragment.getParentFragment() == null
                && stack(mFragment.getParentFragmentManager(), mFragment.getId()).size() > 1);
    }

    /** Adds all fragments to a container of this fragment's children; only {@code showPosition} is shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentManager fm = mFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, f.getClass().getName());
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        commit(fm, ft);
    }

    /** Shows one child and hides another, without a stack change. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentManager fm = mFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null && hideFragment != showFragment) {
            ft.hide((Fragment) hideFragment);
        }
        commit(fm, ft);
    }

    public boolean isSupportVisible() {
        return mVisible;
    }

    /**
     * Re-evaluates visibility (resumed, not hidden, user-visible hint, parent visible) and fires the
     * callbacks on a change; children follow their parent.
     */
    void refreshVisibility() {
        Fragment parent = mFragment.getParentFragment();
        boolean parentVisible = parent == null || (parent instanceof ISupportFragment
                ? ((ISupportFragment) parent).isSupportVisible() : parent.isResumed() && !parent.isHidden());
        boolean visible = mFragment.isResumed() && !mFragment.isHidden()
                && mFragment.getUserVisibleHint() && parentVisible;
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                mSupport.onLazyInitView(mSavedState);
            }
            mSupport.onSupportVisible();
        } else {
            mSupport.onSupportInvisible();
        }
        if (mFragment.isAdded()) {
            for (Fragment child : mFragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment) {
                    ((ISupportFragment) child).getSupportDelegate().refreshVisibility();
                }
            }
        }
    }

    /** A new view gets its lazy init again. */
    void onDestroyView() {
        mLazyInitDone = false;
    }

    static List<Fragment> stack(FragmentManager fm, int containerId) {
        List<Fragment> stack = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ISupportFragment && f.getId() == containerId && !f.isRemoving()) {
                stack.add(f);
            }
        }
        return stack;
    }

    /**
     * Commits and runs the transaction at once. Called while the manager is already running a transaction
     * (e.g. from a fragment's view creation), it runs right after that one instead.
     */
    static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException busy) {
            // already executing: the manager picks up the queued transaction itself
        }
    }
}
