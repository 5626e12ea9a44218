/*
 * Three owners a sign result can belong to.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * What a sign result belongs to: a signature, a comment, or a comment on a seal signature.
 */
public enum SignatureType {
    SIGN_TYPE_SIGN,
    SIGN_TYPE_COMMENT,
    SIGN_TYPE_SIGN_COMMENT
}
