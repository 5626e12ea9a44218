/*
 * Forwards each text-change notification from the input view to the api so that it refreshes its
 * hint text.
 */
package cn.org.bjca.anysign.core;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

final class TextChangeListener implements MyTextChangeListener {

    private BJCAAnySignAbsSingleInputApi api;

    TextChangeListener(BJCAAnySignAbsSingleInputApi api) {
        this.api = api;
    }

    @Override
    public final void onMyTextChange() {
        api.updateHintText();
    }
}
