/*
 * Host-side contract of the signing board, with no behaviour of its own: showSignatureDialog
 * builds and shows the board, the two getters hand out its views, and destroy ends its use.
 */
package cn.org.bjca.anysign.core.UI.Interface;

import android.view.View;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;

/**
 * The single-input signing board as its host sees it: build and show it, take its views, listen
 * for the outcome.
 */
public interface BJCAAnySignISingleInputApi {

    void showSignatureDialog();

    View getMySingleView();

    View getDoodleView();

    void setOnConfirmListener(BJCAAnySignOnConfirmListener listener);

    boolean isDrawn();

    void clearDrawing();

    void destroy();
}
