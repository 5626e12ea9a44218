package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * The comment-signing panel as its board views name it; its CaptureRegion is
 * {@link SignPanel.CaptureRegion}.
 */
public interface SignPanelInterface extends SignPanel {
}
