/*
 * Adds only the reaction to a timeout; the timing itself comes from InputTimeoutThread.
 */
package cn.org.bjca.anysign.core.UI;

import cn.org.bjca.anysign.core.util.InputTimeoutThread;

/**
 * Input timer of the API touch view: when the pen has rested for the timeout it tells the view's
 * input-time-up listener, if one is set.
 */
public class ApiInputTimeoutThread extends InputTimeoutThread {

    private final BJCAAnySignCmd526TouchViewForApi view;

    public ApiInputTimeoutThread(BJCAAnySignCmd526TouchViewForApi view, int timeoutMillis) {
        super(timeoutMillis);
        this.view = view;
    }

    @Override
    protected void onTimeout() {
        // The field is read once into a local, so a listener cleared between the check and the
        // call cannot cause a NullPointerException.
        BJCAAnySignCmd526TouchViewForApi.InputTimeUpListener listener = view.inputTimeUpListener;
        if (listener != null) {
            listener.onInputTimeUp();
        }
    }
}
