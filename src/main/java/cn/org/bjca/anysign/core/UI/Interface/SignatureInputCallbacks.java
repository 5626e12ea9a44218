/*
 * Callbacks for the board's own buttons and layout; no call order or implementation is fixed by
 * this interface.
 */
package cn.org.bjca.anysign.core.UI.Interface;

/**
 * What the signing board's own controls do: confirm, cancel or dismiss the input, and fit the
 * board to the screen.
 */
public interface SignatureInputCallbacks {

    void confirm();

    void cancel();

    void dismiss();

    void adjustViewDip();
}
