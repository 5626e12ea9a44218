// Stand-in for Android-PickerView (com.bigkoo.pickerview): receives the indexes chosen in an options picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /**
     * Called when the user confirms. options2 and options3 are 0 for columns the picker does not
     * have; v is the confirm button.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
