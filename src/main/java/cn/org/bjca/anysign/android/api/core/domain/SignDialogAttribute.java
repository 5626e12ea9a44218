/*
 * Plain mutable holder with no defaults beyond Java's own, so a field not copied in stays 0, false
 * or null.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Settings of one comment input panel, copied from the comment object that opens it.
 */
public class SignDialogAttribute {

    public int Cid;

    public String commitment;

    public int penColor;

    public int penSize;

    public boolean isdistinguish;

    public int ocrErrorTime;

    public int lines;

    public CommentInputType mass_dlg_type;

    public int mass_word_width;

    public int mass_word_height;

    public int mass_words_in_single_line;

    public float single_width;

    public float single_height;
}
