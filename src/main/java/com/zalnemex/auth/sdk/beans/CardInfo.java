package com.zalnemex.auth.sdk.beans;

import java.io.Serializable;

/**
 * Identity of the person being authenticated: name and ID card number.
 */
public class CardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;
    private String cardCode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
}
