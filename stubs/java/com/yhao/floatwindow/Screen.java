// Stand-in for the FloatWindow library (not served): which screen side a size ratio refers to.
package com.yhao.floatwindow;

public class Screen {
    public static final int width = 0;
    public static final int height = 1;
}
