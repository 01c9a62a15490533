// Stand-in for the XPopup library (not served): options a popup is shown with (set by XPopup.Builder).
package com.lxj.xpopup.core;

public class PopupInfo {
    public int animationDuration = 300;
    public boolean enableDrag = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
}
