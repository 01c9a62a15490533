// Stand-in for the Fragmentation library (not served): the enter/exit animations of a started fragment.
package me.yokeyword.fragmentation.anim;

/** Animation resources (0 = none) used when a fragment is started on top of another. */
public class FragmentAnimator {
    protected int enter;
    protected int exit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }
}
