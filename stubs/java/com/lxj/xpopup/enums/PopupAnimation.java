// Stand-in for the XPopup library (not served): the popup animation kinds.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateAlphaFromRight,
    TranslateAlphaFromBottom
}
