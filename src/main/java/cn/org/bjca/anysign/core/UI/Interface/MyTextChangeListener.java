/*
 * One-method callback that takes no arguments, so the listener must read the new content itself.
 */
package cn.org.bjca.anysign.core.UI.Interface;

/**
 * Told by BJCAAnySignCustomizedEditText whenever its handwritten content changes.
 */
public interface MyTextChangeListener {

    void onMyTextChange();
}
