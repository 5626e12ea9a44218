package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * The pen switch of the white board; its Mode is {@link DrawMode.Mode}.
 */
public interface PenControl extends DrawMode {
}
