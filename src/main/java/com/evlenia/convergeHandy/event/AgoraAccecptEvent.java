package com.evlenia.convergeHandy.event;

/**
 * agora 接收
 */
public class AgoraAccecptEvent {
    /**
     * Holds the received content; it starts empty but the constructor may set it to null.
     */
    public String contemt = "";

    /**
     * agora 接收
     * @param conten
     */
    public AgoraAccecptEvent(String conten){
        this.contemt = conten;
    }
}
