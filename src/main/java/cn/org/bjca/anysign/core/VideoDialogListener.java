/*
 * Video dialog callback that hides the given video container once a recording is saved; a
 * re-record request leaves the container as it is.
 */
package cn.org.bjca.anysign.core;

import android.view.View;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.api.plugin.video.BJCAVideoDialogLinstener;

final class VideoDialogListener implements BJCAVideoDialogLinstener {

    private BJCAAnySignAbsSingleInputApi api;
    private RelativeLayout container;

    VideoDialogListener(BJCAAnySignAbsSingleInputApi api, RelativeLayout videoContainer) {
        this.container = videoContainer;
    }

    @Override
    public final void onSave() {
        container.setVisibility(View.GONE);
    }

    @Override
    public final void onRerecording() {
    }
}
