/*
 * A bare Dialog subclass that only forwards the three platform Dialog constructors and adds no
 * behaviour of its own.
 */
package com.evlenia.convergeHandy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class NormaleSureDialog extends Dialog {

    public NormaleSureDialog(Context context) {
        super(context);
    }

    public NormaleSureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This constructor lets subclasses set cancelable and a cancel listener at creation time.
     */
    protected NormaleSureDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


}
