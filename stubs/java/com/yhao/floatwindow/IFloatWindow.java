// Stand-in for the FloatWindow library (not served): handle of the floating window.
package com.yhao.floatwindow;

public interface IFloatWindow {
    boolean isShowing();
}
