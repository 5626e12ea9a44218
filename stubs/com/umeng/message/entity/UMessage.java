// Stand-in for Umeng push (com.umeng.message.entity): a pushed message.
package com.umeng.message.entity;

/** A message pushed to the device; {@link #custom} holds the app's own payload text. */
public class UMessage {
    /**
     * Only custom is kept; Umeng's UMessage also carries title, text and extra fields.
     */
    public String custom;
}
