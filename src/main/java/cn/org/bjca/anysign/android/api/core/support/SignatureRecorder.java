/*
 * Thin adapter that forwards to PointsRecorder's recordPoint and getRecordString under the names
 * the comment view uses.
 */
package cn.org.bjca.anysign.android.api.core.support;

import cn.org.bjca.anysign.core.util.PointsRecorder;

/**
 * The comment view's name for {@link PointsRecorder}.
 */
public class SignatureRecorder extends PointsRecorder {

    /**
     * Parameters are passed through in the same order, with no scaling or checks.
     */
    public void addPoint(int x, int y, int width, long eventTime) {
        recordPoint(x, y, width, eventTime);
    }

    public String getData() {
        return getRecordString();
    }
}
