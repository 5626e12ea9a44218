/*
 * Three panel layouts, chosen per comment through SignDialogAttribute.mass_dlg_type.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Layout of the comment (many characters) input panel.
 */
public enum CommentInputType {
    Normal,
    Scrollable,
    WhiteBoard
}
