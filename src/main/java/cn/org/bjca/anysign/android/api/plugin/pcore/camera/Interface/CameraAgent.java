/*
 * Contract between the capture flow and a camera implementation; the picture comes back through
 * the callback rather than as a return value.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.PhotoObj;

/**
 * Takes one picture with the settings of a PhotoObj and hands the JPEG data to the callback.
 */
public interface CameraAgent {

    void takePicture(PhotoObj photo, Camera.PictureCallback callback);
}
