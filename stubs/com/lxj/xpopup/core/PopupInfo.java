// Stand-in for XPopup (com.lxj.xpopup): the options XPopup.Builder hands to a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** Focus the first text field and open the keyboard when shown. */
    public boolean autoOpenSoftInput;
}
