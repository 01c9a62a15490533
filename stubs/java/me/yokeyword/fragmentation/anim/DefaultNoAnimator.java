// Stand-in for the Fragmentation library (not served): no transition animation.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(0, 0);
    }
}
