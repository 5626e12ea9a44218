/*
 * Carries only the nested enum, no methods; implementing it just brings Mode into scope.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * Whether a handwriting surface draws ink or erases it.
 */
public interface DrawMode {

    enum Mode {
        MODE_PEN,
        MODE_ERASER
    }
}
