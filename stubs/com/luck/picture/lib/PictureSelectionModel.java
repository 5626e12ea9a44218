// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the options of one pick, and its start.
package com.luck.picture.lib;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

public class PictureSelectionModel {
    private final PictureSelector selector;
    /**
     * Stored here but never read, so every kind of media is offered; the library shows only media
     * of this kind.
     */
    final int chooseMode;
    final boolean camera;
    int selectionMode = PictureConfig.MULTIPLE;
    int maxSelectNum = 9;
    int minSelectNum = 0;
    ImageEngine imageEngine;

    PictureSelectionModel(PictureSelector selector, int chooseMode, boolean camera) {
        this.selector = selector;
        this.chooseMode = chooseMode;
        this.camera = camera;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    /** The loader for thumbnails; the system picker draws its own, so the stand-in keeps it only. */
    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /**
     * Starts the pick. The listener gets the picked pictures (each copied to a readable file,
     * realPath), or onCancel when nothing was picked, fewer than minSelectNum were, or no picker
     * app is there.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = selector.getActivity();
        // A plain Activity gets onCancel here, while the library starts its own picker activity
        // from any Activity.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Log.w("PictureSelector", "stand-in: picking needs a FragmentActivity that is not finishing");
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        PickResultFragment fragment = new PickResultFragment();
        fragment.camera = camera;
        fragment.maxCount = selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, maxSelectNum);
        fragment.minCount = Math.max(1, minSelectNum);
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PickResultFragment.TAG)
                .commitNowAllowingStateLoss();
        fragment.launch();
    }
}
