// Stand-in for AppUpdate 3.x (com.azhon.appupdate): told which button of the update dialog was pressed.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    /** The "update" button. */
    int UPDATE = 0;
    /** The "cancel" button. */
    int CANCEL = 1;

    void onButtonClick(int id);
}
