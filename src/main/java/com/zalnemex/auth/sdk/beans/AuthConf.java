package com.zalnemex.auth.sdk.beans;

import android.hardware.Camera;

import java.io.Serializable;

/**
 * Settings of one authentication: the camera the face check uses (a Camera.CameraInfo facing
 * value).
 */
public class AuthConf implements Serializable {
    private static final long serialVersionUID = 1L;

    private int cameraPosition = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public int getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
