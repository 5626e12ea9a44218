/*
 * Replaces MediaRecorder for tests: when recording stops, it writes the fixed RECORDED bytes to
 * the output path the recorder was given, then completes the normal shadow stop.
 */
package cn.org.bjca.anysign.android.api.core;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/** The device's media recorder: stopped, it has written what it recorded to the file it was given. */
@Implements(MediaRecorder.class)
public class DeviceRecorder extends ShadowMediaRecorder {
    public static final byte[] RECORDED = "recorded by the device".getBytes();

    @Implementation
    protected void stop() {
        // Writing comes before super.stop(), so the file holds RECORDED by the time the stop call
        // returns; any IOException surfaces as an IllegalStateException.
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(RECORDED);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.stop();
    }
}
