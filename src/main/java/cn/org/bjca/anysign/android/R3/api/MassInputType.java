/*
 * A plain enum of three constants with no fields or methods.
 */
package cn.org.bjca.anysign.android.R3.api;

/**
 * Layout of the comment input panel as the R3 API names it; SignatureR3Core maps it to the core
 * CommentInputType.
 */
public enum MassInputType {
    Normal,
    Scrollable,
    WhiteBoard
}
