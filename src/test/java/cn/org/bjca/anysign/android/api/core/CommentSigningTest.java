/*
 * Robolectric tests for comment signing on CommentActivity. setUp builds a plain host activity and
 * a signing API for a business number from Board.documentSigning, adds comment 0 with a
 * four-character sentence, and records every result and cancel. Each test opens the board from the
 * intent the host was asked to start, draws strokes with the Board helpers, advances the main
 * looper so delayed handling runs, and taps confirm. closeBoard then destroys the board so its
 * comment session is reset. The cases cover a full comment through to the datagram, the order of
 * characters inserted mid-text, refusal of an empty or short comment, and a board that cannot be
 * built.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Comment signing: a sentence written character by character on CommentActivity's board. */
@RunWith(RobolectricTestRunner.class)
public class CommentSigningTest {

    private Activity host;
    private SignatureAPI api;
    private final List<SignResult> results = new ArrayList<>();
    private final List<Integer> cancelled = new ArrayList<>();
    /**
     * Kept in a field so closeBoard can take down whichever board a test opened.
     */
    private ActivityController<CommentActivity> comments;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        api = Board.documentSigning(host, "BIZ-2026-2");
        CommentObj comment = new CommentObj(0, Board.signingPlace(0), Board.zhangSan());
        comment.commitment = "本人知悉";
        comment.mass_dlg_type = CommentInputType.Normal;
        // A return of 0 means the SDK accepted the call; the same check is used throughout.
        assertEquals(0, api.addCommentObj(comment));
        api.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override public void onSignResult(SignResult result) { results.add(result); }
            @Override public void onCancel(int index, SignatureType type) { cancelled.add(index); }
            @Override public void onDismiss(int index, SignatureType type) { }
        });
    }

    private CommentActivity openBoard() {
        // showCommentDialog only asks the host to start an activity, and Robolectric does not
        // launch it, so the board is built here from the recorded intent.
        assertEquals(0, api.showCommentDialog(0));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        comments = Robolectric.buildActivity(CommentActivity.class, started).setup();
        return comments.get();
    }

    @After
    public void closeBoard() {
        // As the device would once the board is gone: its onDestroy resets the comment session.
        if (comments != null) {
            comments.pause().stop().destroy();
        }
    }

    private void signTheName() throws InterruptedException {
        // Places signature 0 by an XYZ rule with coordinates in dp.
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
        rule.setXYZRule(new SignRule.XYZRule(100f, 235f, 250f, 145f, 0, "dp"));
        SignatureObj obj = new SignatureObj(0, rule, Board.zhangSan());
        assertEquals(0, api.addSignatureObj(obj));
        Thread.sleep(1100); // the SDK refuses a second dialog within a second of the last (real time)
        assertEquals(0, api.showSignatureDialog(0));
        Board.signOnTheBoard(host);
        // Two results now: the comment confirmed earlier and this signature.
        assertEquals(2, results.size());
    }

    private static void confirm(CommentActivity board) {
        // The second ImageButton found in the board's view tree is used as confirm.
        List<ImageButton> buttons = Board.all(board.getWindow().getDecorView(), ImageButton.class);
        Board.tap(buttons.get(1));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSentenceWrittenCharacterByCharacterGivesTheCommentAndItsDatagram() throws Exception {
        CommentActivity board = openBoard();
        SignatureView pad = Board.all(board.getWindow().getDecorView(), SignatureView.class).get(0);
        // Four strokes, one for each character of the sentence; advancing the looper two seconds
        // after each lets the board handle a stroke before the next one starts.
        for (int i = 0; i < 4; i++) {
            Board.stroke(pad);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        confirm(board);

        assertEquals(1, results.size());
        assertEquals(SignatureType.SIGN_TYPE_COMMENT, results.get(0).signType);
        assertNotNull(results.get(0).signature);
        // A datagram needs a signature beside the comment (isReadyToGen), as the SDK requires.
        signTheName();
        // 0 from isReadyToGen means the datagram can be generated.
        assertEquals(0, api.isReadyToGen());
        JSONObject form = Board.form((String) api.genSignRequest());
        assertEquals("BIZ-2026-2", form.getString("WONo"));
        // Entry 1 of USignArray is the one carrying the comment's Cid and a non-empty image.
        JSONObject carried = form.getJSONArray("USignArray").getJSONObject(1);
        assertEquals(300, carried.getInt("Cid"));
        assertFalse(carried.getString("Image").isEmpty());
    }

    @Test
    public void charactersWrittenBetweenOthersKeepTheirPlaceInTheComment() {
        CommentActivity board = openBoard();
        View root = board.getWindow().getDecorView();
        SignatureView pad = Board.all(root, SignatureView.class).get(0);
        BJCAAnySignCustomizedEditText written = Board.all(root, BJCAAnySignCustomizedEditText.class).get(0);
        Editable text = written.getEditableText();
        for (int i = 0; i < 4; i++) {
            // The third character goes first, the fourth between the first and the second.
            BJCAAnySignTaggedImageSpan[] spans = text.getSpans(0, text.length(), BJCAAnySignTaggedImageSpan.class);
            // Before the third stroke the caret moves to the start, and before the fourth it moves
            // to the end of the first span found.
            if (i == 2) written.setSelection(0);
            if (i == 3) written.setSelection(text.getSpanEnd(spans[0]));
            Board.stroke(pad);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        BJCAAnySignTaggedImageSpan[] spans = text.getSpans(0, text.length(), BJCAAnySignTaggedImageSpan.class);
        assertEquals(4, spans.length);
        for (BJCAAnySignTaggedImageSpan span : spans) {
            // The images are joined in tag order, so each tag must be the place in the text.
            assertEquals(text.getSpanStart(span) / 4, span.tag);
        }
    }

    @Test
    public void aCommentWithNothingWrittenIsNotConfirmed() {
        CommentActivity board = openBoard();
        confirm(board);
        assertTrue(results.isEmpty());
        // A refused confirm keeps the board open and sends nothing to the listener.
        assertFalse(board.isFinishing());
        // With nothing confirmed, generating the datagram is not yet allowed.
        assertNotEquals(0, api.isReadyToGen());
    }

    @Test
    public void aLongCommentOneCharacterShortIsNotConfirmed() {
        CommentObj comment = new CommentObj(1, Board.signingPlace(0), Board.zhangSan());
        // The sentence has 22 characters, so the loop below draws 21 strokes.
        comment.commitment = "本人已阅读并知悉上述文件内容且自愿签署本文件";
        comment.mass_dlg_type = CommentInputType.Normal;
        assertEquals(0, api.addCommentObj(comment));
        assertEquals(0, api.showCommentDialog(1));
        // The comment at index 1 is shown, so its board is built from the newly recorded intent.
        comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        CommentActivity board = comments.get();
        SignatureView pad = Board.all(board.getWindow().getDecorView(), SignatureView.class).get(0);
        // One character short; the written line breaks must not count as characters.
        for (int i = 1; i < comment.commitment.length(); i++) {
            Board.stroke(pad);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        confirm(board);
        assertTrue(results.isEmpty());
        assertFalse(board.isFinishing());
    }

    @Test
    public void aBoardThatCannotBeBuiltReachesTheListenerAndClosesInsteadOfCrashing() {
        // A comment given no sentence leaves the board no characters to lay out.
        CommentObj empty = new CommentObj(1, Board.signingPlace(0), Board.zhangSan());
        empty.commitment = "";
        assertEquals(0, api.addCommentObj(empty));
        assertEquals(0, api.showCommentDialog(1));
        comments = Robolectric.buildActivity(CommentActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The board finishes during setup and reports a single cancel carrying index 1.
        assertTrue(comments.get().isFinishing());
        assertEquals(1, cancelled.size());
        assertEquals(1, (int) cancelled.get(0));
    }
}
