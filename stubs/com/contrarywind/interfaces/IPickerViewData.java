// Stand-in for Android-PickerView's wheel module (com.contrarywind): an item that names itself in a picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    /** The text the picker shows for this item. */
    String getPickerViewText();
}
