/*
 * Two kinds of single signature panel.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Kind of the single signature input panel.
 */
public enum SignInputType {
    Normal,
    SuperSign
}
