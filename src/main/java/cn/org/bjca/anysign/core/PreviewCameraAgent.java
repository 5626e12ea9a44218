/*
 * Camera agent that hands its Preview to BaseCameraAgent at construction and overrides nothing, so
 * all its behaviour comes from the base class.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.BaseCameraAgent;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;

final class PreviewCameraAgent extends BaseCameraAgent {

    private BJCAAnySignAbsSingleInputApi api;

    PreviewCameraAgent(BJCAAnySignAbsSingleInputApi api, Preview preview) {
        super(preview);
    }
}
