/*
 * Holds no data; only its type distinguishes it from other signals.
 */
package com.evlenia.convergeHandy.event;

public class ResetPwdEvent {
    /**
     * 忘记密码修改成功后登录的事件
     */
    public ResetPwdEvent() {

    }
}
