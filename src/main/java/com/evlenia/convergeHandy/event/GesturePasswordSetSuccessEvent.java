/*
 * Carries one flag, isFromSafeCenter. The no-argument constructor leaves it false, the boolean
 * constructor sets it, and the setter can change it later.
 */
package com.evlenia.convergeHandy.event;

public class GesturePasswordSetSuccessEvent {
    private boolean isFromSafeCenter = false;

    public GesturePasswordSetSuccessEvent() {

    }

    public GesturePasswordSetSuccessEvent(boolean fromSafeCenter) {
        isFromSafeCenter = fromSafeCenter;
    }

    public boolean isFromSafeCenter() {
        return isFromSafeCenter;
    }

    public void setFromSafeCenter(boolean fromSafeCenter) {
        isFromSafeCenter = fromSafeCenter;
    }
}
