/*
 * Carries one UserAddressDataBean through a getter and setter; it stays null until setData is
 * called.
 */
package com.evlenia.convergeHandy.event;

import com.evlenia.convergeHandy.dataBean.notaryApply.UserAddressDataBean;

public class AddressSaveEvent {
    private UserAddressDataBean data;

    public UserAddressDataBean getData() {
        return data;
    }

    public void setData(UserAddressDataBean data) {
        this.data = data;
    }
}
