/*
 * Connects the end of autofocus to picture taking for a BaseCameraAgent, reading the agent's
 * preview, busy flag and JPEG callback directly.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

/**
 * Takes the agent's picture once focusing has ended, whether or not it succeeded.
 */
final class AgentAutoFocusCallback implements Camera.AutoFocusCallback {

    private final BaseCameraAgent agent;

    AgentAutoFocusCallback(BaseCameraAgent agent) {
        this.agent = agent;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // If the camera was released while focusing, no picture can be taken, so only the agent's
        // busy flag is cleared.
        if (agent.preview.getCameraInstance() == null) {
            agent.busy = false;
            return;
        }
        agent.preview.takePicture(null, null, agent.internalPictureCallback);
    }
}
