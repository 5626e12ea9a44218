/*
 * Two callbacks, left and right, each handed the Dialog concerned.
 */
package com.evlenia.convergeHandy.utils;

import android.app.Dialog;

/**
 *
 * 自定义Dialog回调接口
 *
 */

public interface MyDialogcallback {
    void leftmethod(Dialog dialog);

    void rightmethod(Dialog dialog);
}
