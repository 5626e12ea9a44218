/*
 * Main-thread handler for the signing input: it inserts rendered signature images into the edit
 * text, works out which images flank the cursor, shows input prompts, and starts per-character
 * recognition. Each image sits on a four-character placeholder span whose tag is its index, so
 * character offsets divided by 4 give image positions. What 6 starts a recognition whose outcome
 * comes back through ocrHandler.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

final class InputMessageHandler extends Handler {

    final BJCAAnySignAbsSingleInputApi api;

    InputMessageHandler(BJCAAnySignAbsSingleInputApi api) {
        super();
        this.api = api;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) return;
        switch (msg.what) {
            case 1:
                String points = api.touchView.getPointsRecordString();
                // The stroke points are saved here, before the drawing is cleared at the end of
                // this case.
                api.pageStrokes.add(points);
                BJCAAnySignTaggedImageSpan imageSpan = new BJCAAnySignTaggedImageSpan(api.context,
                        (Bitmap) msg.obj);
                SpannableString spanString = new SpannableString("face");
                int selectionWithoutLine = api.inputEditText.getSelectionStartWithoutLineBreak();
                int selection = api.inputEditText.getSelectionStart();
                Editable editable = api.inputEditText.getEditableText();
                // A cursor outside the text or at its end appends the image; only an insert in the
                // middle renumbers tags and refreshes the hint.
                if (selection < 0 || selection >= api.inputEditText.length()) {
                    imageSpan.tag = selectionWithoutLine / 4;
                    spanString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    api.inputEditText.appendSpan(spanString);
                } else {
                    imageSpan.tag = selectionWithoutLine / 4;
                    BJCAAnySignTaggedImageSpan[] spans = editable.getSpans(0, editable.length(),
                            BJCAAnySignTaggedImageSpan.class);
                    // Shifts every tag at or after the new index up by one; with tags 0, 1, 2 and
                    // a new tag 1, the old 1 and 2 become 2 and 3.
                    for (int i = 0; i < spans.length; i++) {
                        if (spans[i].tag >= imageSpan.tag) {
                            spans[i].tag += 1;
                        }
                    }
                    spanString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    api.inputEditText.insert(selectionWithoutLine, spanString);
                    api.updateHintText();
                }
                api.touchView.clearDrawing();
                break;
            case 2:
                // msg.obj carries the cursor as a character offset.
                int curIndex = (Integer) msg.obj;
                Editable mEditable = api.inputEditText.getEditableText();
                BJCAAnySignTaggedImageSpan[] taggedImageSpans = mEditable.getSpans(0,
                        mEditable.length(), BJCAAnySignTaggedImageSpan.class);
                // Sorts the spans by ascending tag so that array index matches tag before
                // neighbours are picked.
                for (int i = 0; i < taggedImageSpans.length; i++) {
                    for (int j = i; j < taggedImageSpans.length; j++) {
                        if (taggedImageSpans[j].tag < taggedImageSpans[i].tag) {
                            BJCAAnySignTaggedImageSpan s = taggedImageSpans[i];
                            taggedImageSpans[i] = taggedImageSpans[j];
                            taggedImageSpans[j] = s;
                        }
                    }
                }
                // The cursor offset becomes an image index; with three images, offset 0 picks only
                // the first, 12 only the last, and 8 the second and third.
                curIndex = curIndex / 4;
                if (taggedImageSpans.length != 0) {
                    if (curIndex == 0) {
                        api.updateAdjacentSpans(null, taggedImageSpans[0]);
                    } else if (curIndex == taggedImageSpans.length) {
                        api.updateAdjacentSpans(taggedImageSpans[curIndex - 1], null);
                    } else {
                        api.updateAdjacentSpans(taggedImageSpans[curIndex - 1], taggedImageSpans[curIndex]);
                    }
                }
                break;
            case 3:
                api.touchView.clearDrawing();
                Toast.makeText(api.context, "请在输入框内输入", Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(api.context, "您已输入完毕", Toast.LENGTH_LONG).show();
                api.touchView.clearDrawing();
                api.hintText.setText("");
                break;
            case 5:
                Toast.makeText(api.context, "请您将确认信息输入完毕", Toast.LENGTH_LONG).show();
                break;
            case 6:
                // Recognition here targets the single character of signName at the cursor's image
                // index, so that index must lie inside signName.
                int position = api.inputEditText.getSelectionStartWithoutLineBreak() / 4;
                StringBuilder strings = api.touchView.getStrings();
                strings.append("-1,0,");
                strings.append("-1,");
                strings.append("-1");
                if (strings.length() < 10) {
                    api.ocrHandler.sendEmptyMessage(3);
                } else {
                    boolean networkAvailable = BJCAAnySignOCRObj.getSingleton()
                            .isNetworkAvailable(api.context);

                    if (!networkAvailable) {
                        api.ocrHandler.sendEmptyMessage(2);
                    } else {
                        String singleHint = api.signName.subSequence(position, position + 1)
                                .toString();
                        // 过滤掉标点符号
                        Pattern p = Pattern
                                .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].·•<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]");
                        Matcher m = p.matcher(singleHint);
                        String str = m.replaceAll("");
                        // A character made only of punctuation is accepted without OCR by posting
                        // what 1, the success code.
                        if (str.equals("")) {
                            api.ocrHandler.sendEmptyMessage(1);
                        } else {
                            // Recognition runs on its own thread, and the result comes back
                            // through ocrHandler.
                            new OcrRecognizeThread(this, strings, singleHint).start();
                        }
                    }
                }
        }
        super.handleMessage(msg);
    }

}
