/*
 * Every character is a UNIT-long run of text carrying an image span; the field inserts '\n' after
 * each full line and converts between real offsets, which count breaks, and break-free offsets.
 * Each edit removes all breaks and re-inserts them in reflow, then restores the cursor from its
 * break-free position. The updating flag silences listener calls caused by these internal edits
 * and cursor moves, and each edit method sends one onMyTextChange at its end.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.org.bjca.anysign.core.UI.Interface.MyTextChangeListener;

/**
 * Input field of handwritten characters, each a four-character placeholder carrying a
 * BJCAAnySignTaggedImageSpan. It breaks the line after every wordsInSingleLine characters; offsets
 * "without line break" count only the placeholders.
 */
public class BJCAAnySignCustomizedEditText extends EditText {

    /**
     * Length of one placeholder; delete removes exactly this many characters and moves the cursor
     * back by it.
     */
    private static final int UNIT = 4;

    private MyTextChangeListener textChangeListener;
    private int wordsInSingleLine;
    /**
     * True during internal edits, so the TextWatcher and onSelectionChanged do not notify the
     * listener.
     */
    private boolean updating;

    public BJCAAnySignCustomizedEditText(Context context) {
        super(context);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made outside this class's methods still reach the listener.
                if (!updating) {
                    notifyChange();
                }
            }
        });
    }

    public void setMyTextChangeListener(MyTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * The cursor is saved as a break-free position before reflow moves characters, then mapped
     * back; no change is reported.
     */
    public void setWordsInSingleLine(int words) {
        this.wordsInSingleLine = words;
        int position = getSelectionStartWithoutLineBreak();
        updating = true;
        reflow();
        setSelection(toRealOffset(position));
        updating = false;
    }

    public String getEditableWithoutLineBreak() {
        return getEditableText().toString().replace("\n", "");
    }

    /**
     * Example: "ABCD\nEFGH" with the cursor at 7 has one break before it, so the result is 6.
     */
    public int getSelectionStartWithoutLineBreak() {
        String text = getEditableText().toString();
        int selection = getSelectionStart();
        // An invalid selection, such as -1 when there is none, is treated as the end of the text.
        if (selection < 0 || selection > text.length()) {
            selection = text.length();
        }
        int breaks = 0;
        for (int i = 0; i < selection; i++) {
            if (text.charAt(i) == '\n') {
                breaks++;
            }
        }
        return selection - breaks;
    }

    public void appendSpan(SpannableString span) {
        updating = true;
        getEditableText().append(span);
        reflow();
        setSelection(getEditableText().length());
        updating = false;
        notifyChange();
    }

    /**
     * The new cursor sits after the inserted span: position plus span length, mapped to a real
     * offset after reflow.
     */
    public void insert(int positionWithoutLineBreak, SpannableString span) {
        updating = true;
        getEditableText().insert(toRealOffset(positionWithoutLineBreak), span);
        reflow();
        setSelection(toRealOffset(positionWithoutLineBreak + span.length()));
        updating = false;
        notifyChange();
    }

    /**
     * Removes the placeholder that ends nearest before the cursor and renumbers the tags above it;
     * returns false when no span ends at or before the cursor.
     */
    public boolean delete() {
        Editable editable = getEditableText();
        int selection = getSelectionStart();
        if (selection < 0 || selection > editable.length()) {
            selection = editable.length();
        }
        BJCAAnySignTaggedImageSpan target = null;
        BJCAAnySignTaggedImageSpan[] spans = editable.getSpans(0, editable.length(), BJCAAnySignTaggedImageSpan.class);
        for (BJCAAnySignTaggedImageSpan span : spans) {
            int end = editable.getSpanEnd(span);
            // Keeps the span with the greatest end not past the cursor, that is, the character
            // just left of the cursor.
            if (end <= selection && (target == null || end > editable.getSpanEnd(target))) {
                target = span;
            }
        }
        if (target == null) {
            return false;
        }
        int start = editable.getSpanStart(target);
        // Taken before the edit, while the cursor still stands after the removed placeholder; it
        // moves back one UNIT and is clamped at 0 below.
        int position = getSelectionStartWithoutLineBreak() - UNIT;
        // Tags above the removed one shift down by one, so tags 0, 1, 2 with 1 removed become 0,
        // 1.
        for (BJCAAnySignTaggedImageSpan span : spans) {
            if (span.tag > target.tag) {
                span.tag--;
            }
        }
        updating = true;
        editable.removeSpan(target);
        // Deletes UNIT characters from the span start; reflow only breaks at multiples of UNIT in
        // break-free text, so no break falls inside a placeholder.
        editable.delete(start, start + UNIT);
        reflow();
        setSelection(toRealOffset(Math.max(0, position)));
        updating = false;
        notifyChange();
        return true;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // User cursor moves notify too; moves made inside the edit methods do not.
        if (!updating) {
            notifyChange();
        }
    }

    private void notifyChange() {
        if (textChangeListener != null) {
            textChangeListener.onMyTextChange();
        }
    }

    /**
     * Walks the text counting non-break characters and returns the index where the count reaches
     * the target; with "ABCD\nEFGH", position 4 maps to 4, before the break, and 5 maps to 6.
     * Targets past the end give the text length.
     */
    private int toRealOffset(int positionWithoutLineBreak) {
        String text = getEditableText().toString();
        int counted = 0;
        for (int i = 0; i < text.length(); i++) {
            if (counted == positionWithoutLineBreak) {
                return i;
            }
            if (text.charAt(i) != '\n') {
                counted++;
            }
        }
        return text.length();
    }

    /**
     * Strips every '\n' and, if wordsInSingleLine is positive, inserts a break every lineLength
     * characters. Example with 2 words and 20 characters: lineLength 8, the loop starts at 20 - 20
     * % 8 = 16 and inserts at 16 and then at 8.
     */
    private void reflow() {
        Editable editable = getEditableText();
        // Walks backwards so deleting a break does not shift the characters still to be checked.
        for (int i = editable.length() - 1; i >= 0; i--) {
            if (editable.charAt(i) == '\n') {
                editable.delete(i, i + 1);
            }
        }
        // Zero or a negative value leaves all text on one line.
        if (wordsInSingleLine <= 0) {
            return;
        }
        int lineLength = wordsInSingleLine * UNIT;
        // Working from the end keeps earlier insert indices valid; when the length is an exact
        // multiple the first index equals the length and is skipped, so no break ends the text.
        for (int i = editable.length() - editable.length() % lineLength; i > 0; i -= lineLength) {
            if (i < editable.length()) {
                editable.insert(i, "\n");
            }
        }
    }
}
