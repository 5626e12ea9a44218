package com.evlenia.convergeHandy.event;

/**
 *接收到 对方取消通话邀请
 */
public class AgoraAcceptFinishEvent {
    /**
     * 接收到 对方取消通话邀请
     */
    public AgoraAcceptFinishEvent(){

    }
}
