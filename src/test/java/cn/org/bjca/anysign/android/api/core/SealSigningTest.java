/*
 * Robolectric tests for SealSignAPI. setUp resets the privacy flag, makes the API on a plain host
 * activity with a channel, adds signature 0 and remark 0 sized 400 by 200, and records results and
 * cancels. sign opens the signature board and draws through Board.signOnTheBoard; remark waits out
 * the SDK's one-second gap between dialogs, builds CommentActivity from the recorded intent, draws
 * one stroke and taps confirm. The tests check that the datagram carries the channel, the original
 * content and both contents; that generation is refused without an original; that a remark index
 * never added is refused; and that a signer without an ID number makes the board close with a
 * cancel.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.core.UI.OcrRecognizeView;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SealSignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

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
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Seal signing through SealSignAPI: the signature and its remark on the seal, then the datagram. */
@RunWith(RobolectricTestRunner.class)
public class SealSigningTest {

    private Activity host;
    private SealSignAPI api;
    private final List<SealSignResult> results = new ArrayList<>();
    private final List<Integer> cancelled = new ArrayList<>();
    private ActivityController<CommentActivity> remarks;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // privacyTold is static, so it is reset before each test to keep one test's state out of
        // the next.
        AnySignBuild.privacyTold = false;
        api = new SealSignAPI(host);
        assertEquals(0, api.setChannel("999999"));
        assertEquals(0, api.addSignatureObj(new SealSignObj(0, Board.zhangSan()), SignatureType.SIGN_TYPE_SIGN));
        SealCommentObj remark = new SealCommentObj(0, 0);
        // Sets the remark's single width and height before it is added.
        remark.single_width = 400;
        remark.single_height = 200;
        assertEquals(0, api.addCommentObj(remark));
        api.setSealSignResultListener(new OnSealSignResultListener() {
            @Override public void onSignResult(SealSignResult result) { results.add(result); }
            @Override public void onCancel(int index, SignatureType type) { cancelled.add(index); }
            @Override public void onDismiss(int index, SignatureType type) { }
        });
    }

    @After
    public void closeBoard() {
        if (remarks != null) {
            // Destroys the remark board a test opened, as the device would once it is gone.
            remarks.pause().stop().destroy();
        }
    }

    private void sign() {
        assertEquals(0, api.showSignatureDialog(0));
        Board.signOnTheBoard(host);
    }

    private void remark() throws InterruptedException {
        Thread.sleep(1100); // the SDK refuses a second dialog within a second of the last (real time)
        assertEquals(0, api.showCommentDialog(0, 0));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        remarks = Robolectric.buildActivity(CommentActivity.class, started).setup();
        View root = remarks.get().getWindow().getDecorView();
        // One stroke on the OCR view is enough input for the remark to be confirmed.
        Board.stroke(Board.all(root, OcrRecognizeView.class).get(0));
        ShadowLooper.idleMainLooper();
        // The panel's own scroll buttons come first, then 确定, 擦除 and 取消 below it.
        Board.tap(Board.all(root, ImageButton.class).get(2));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theSignatureAndItsRemarkOnTheSealGiveTheDatagram() throws Exception {
        assertEquals(0, api.setOrigialContent("印章原文".getBytes("UTF-8")));
        sign();
        remark();
        // The signature arrives first, and the remark follows at index 1.
        assertEquals(2, results.size());
        assertEquals(SignatureType.SIGN_TYPE_COMMENT, results.get(1).signType);
        assertEquals(0, api.isReadyToGen());
        JSONObject form = Board.form((String) api.genSignRequest());
        assertEquals("999999", form.getString("Channel"));
        // Original.Data is the Base64 of the bytes given to setOrigialContent, and decodes back to
        // the same text.
        assertEquals("印章原文", new String(Base64.getDecoder().decode(
                form.getJSONObject("Original").getString("Data")), "UTF-8"));
        JSONObject signed = form.getJSONArray("USignArray").getJSONObject(0);
        assertFalse(signed.getString("Content").isEmpty());
        assertFalse(signed.getJSONArray("RemarkArray").getJSONObject(0).getString("Content").isEmpty());
    }

    @Test
    public void aSealCallBeforeItsOriginalIsRefusedAndTheBufferCheckRefuses() {
        sign();
        // Without original content, the ready check returns this error and genSignRequest returns
        // null.
        assertEquals(SealSignAPI.ERROR_NULL_ORIGINAL_CONTENT, api.isReadyToGen());
        assertNull(api.genSignRequest());
        // The buffered-record check rests on the licence store, which verifies nothing here.
        assertFalse(api.hasBufferedRecord("1"));
    }

    @Test
    public void aRemarkNeverAddedIsRefusedAfterARemarkWasSigned() throws Exception {
        remark();
        Thread.sleep(1100);
        // Remark index 1 was never added, so showing it returns this non-zero code instead of 0.
        assertEquals(31010406, api.showCommentDialog(0, 1));
    }

    @Test
    public void aBoardThatCannotBeBuiltReachesTheListenerAndClosesInsteadOfCrashing() {
        // A signer given without an ID number keeps no name, so the board has none to build on.
        assertEquals(0, api.addSignatureObj(new SealSignObj(1, new Signer("李四", "",
                Signer.SignerCardType.TYPE_IDENTITY_CARD)), SignatureType.SIGN_TYPE_SIGN));
        assertEquals(0, api.showSignatureDialog(1));
        SignatureActivity board = Robolectric.buildActivity(SignatureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The board finishes during setup and reports one cancel with the index it was shown for.
        assertTrue(board.isFinishing());
        assertEquals(1, cancelled.size());
        assertEquals(1, (int) cancelled.get(0));
    }
}
