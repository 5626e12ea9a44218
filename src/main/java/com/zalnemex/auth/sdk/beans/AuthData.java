package com.zalnemex.auth.sdk.beans;

import java.io.Serializable;

/**
 * Session data issued by the authentication server for one authentication.
 */
public class AuthData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String workFlow;
    private String randomData;
    private String streamData;

    public String getWorkFlow() {
        return workFlow;
    }

    public void setWorkFlow(String workFlow) {
        this.workFlow = workFlow;
    }

    public String getRandomData() {
        return randomData;
    }

    public void setRandomData(String randomData) {
        this.randomData = randomData;
    }

    public String getStreamData() {
        return streamData;
    }

    public void setStreamData(String streamData) {
        this.streamData = streamData;
    }
}
