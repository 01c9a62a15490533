// Stand-in for the FloatWindow library (not served): how the floating window moves.
package com.yhao.floatwindow;

public class MoveType {
    /** Draggable; on release it slides to the nearer side edge. */
    public static final int slide = 3;
}
