/*
 * Adds no state or behaviour; the constructor passes the three values through, so it can stand
 * wherever SignPanel.CaptureRegion is expected.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface.region;

import cn.org.bjca.anysign.android.api.core.UI.Interface.SignPanel;

/**
 * {@link SignPanel.CaptureRegion} under the name the comment view imports.
 */
public class CaptureRegion extends SignPanel.CaptureRegion {

    public CaptureRegion(int unitWidth, int unitHeight, int countInLine) {
        super(unitWidth, unitHeight, countInLine);
    }
}
