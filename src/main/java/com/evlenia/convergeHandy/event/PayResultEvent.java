/*
 * Carries one package-private success flag, which stays false until setSuccess is called.
 */
package com.evlenia.convergeHandy.event;

/**
 * 支付结果
 */
public class PayResultEvent {
    boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
