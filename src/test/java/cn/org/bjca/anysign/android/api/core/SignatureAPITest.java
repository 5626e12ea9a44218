/*
 * Robolectric tests for SignatureAPI and for the single-input SignatureApiImpl. setUp sets static
 * build options and makes the API on a plain host activity; prepare sets a channel and original
 * content with a business number, adds signature 0 with a size and a title, and records results
 * and cancels. Tests draw on the pad with touch events, confirm through the "确认" text view, and
 * read the datagram through Board.form. Others check refusal of a lettered channel, an empty
 * confirm and a bad title span, boards that close with a cancel when they cannot be built, and the
 * single-input board opening BJCAAnySignActivity.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignActivity;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;
import cn.org.bjca.anysign.core.SignatureApiImpl;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static cn.org.bjca.anysign.android.api.core.Board.find;
import static cn.org.bjca.anysign.android.api.core.Board.form;
import static cn.org.bjca.anysign.android.api.core.Board.tap;
import static cn.org.bjca.anysign.android.api.core.Board.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The signing path as SignFileActivity runs it: API set-up, the signing screen, the datagram. */
@RunWith(RobolectricTestRunner.class)
public class SignatureAPITest {

    private Activity host;
    private SignatureAPI api;
    private final List<SignResult> results = new ArrayList<>();
    private final List<Integer> cancelled = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // These are static fields, so they are set before the API is created and again for every
        // test.
        AnySignBuild.Default_Cert_EncAlg = "SM2";
        AnySignBuild.privacyTold = false;
        api = new SignatureAPI(host);
    }

    private void prepare() {
        assertEquals(0, api.setChannel("999999"));
        // Supplies the original content with the business number that later appears as WONo in the
        // form.
        assertEquals(0, api.setOrigialContent(new OriginalContent(12, "123".getBytes(), "BIZ-2026-1")));
        SignatureObj obj = new SignatureObj(0, Board.signingPlace(0), Board.zhangSan());
        obj.single_width = 150f;
        obj.single_height = 90f;
        obj.title = "请张三从左至右书写名字";
        obj.nessesary = true;
        assertEquals(0, api.addSignatureObj(obj));
        api.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override public void onSignResult(SignResult result) { results.add(result); }
            @Override public void onCancel(int index, SignatureType type) { cancelled.add(index); }
            @Override public void onDismiss(int index, SignatureType type) { }
        });
    }

    private SignatureActivity openBoard() {
        // The board is not launched by Robolectric; it is built from the intent the host recorded,
        // after checking which activity that intent names.
        assertEquals(0, api.showSignatureDialog(0));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SignatureActivity.class, started).setup().get();
    }

    private static void confirm(SignatureActivity board) {
        View root = board.getWindow().getDecorView();
        // Confirm is found by its visible text rather than by its position in the view tree.
        TextView ok = find(root, TextView.class, "确认");
        assertNotNull(ok);
        tap(ok);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void strokesAndConfirmGiveTheSignatureAndTheEncryptedDatagram() throws Exception {
        prepare();
        SignatureActivity board = openBoard();
        BJCAAnySignCmd526TouchViewForApi pad = find(board.getWindow().getDecorView(), BJCAAnySignCmd526TouchViewForApi.class, null);
        assertNotNull(pad);
        // One stroke: down at (40,60), then 20 moves with x going 52, 64 … 280 while y cycles
        // through 68, 76, 84, 92, 60, then up at (280,92).
        touch(pad, MotionEvent.ACTION_DOWN, 40, 60);
        for (int i = 1; i <= 20; i++) {
            // Spaces the points 5 ms apart on the clock, so each one gets a distinct time.
            SystemClock.sleep(5);
            touch(pad, MotionEvent.ACTION_MOVE, 40 + i * 12, 60 + (i % 5) * 8);
        }
        touch(pad, MotionEvent.ACTION_UP, 280, 92);
        ShadowLooper.idleMainLooper();
        confirm(board);

        assertEquals(1, results.size());
        assertNotNull(results.get(0).signature);
        assertEquals(0, api.isReadyToGen());
        JSONObject datagram = new JSONObject((String) api.genSignRequest());
        // The outer datagram reports version "4.7".
        assertEquals("4.7", datagram.getString("Version"));
        // The session key is encrypted to the stand-in backend's certificate, the form with the session key.
        JSONObject form = form(datagram.toString());
        assertEquals("999999", form.getString("Channel"));
        assertEquals("BIZ-2026-1", form.getString("WONo"));
        // Only signature 0 was signed, so USignArray has one entry.
        assertEquals(1, form.getJSONArray("USignArray").length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongNameIsWrittenCharacterByCharacterAtTheSignatureSize() throws Exception {
        prepare();
        // A six-character name is added as signature 1 on the same API.
        api.addSignatureObj(new SignatureObj(1, Board.signingPlace(0),
                new Signer("欧阳娜娜娜娜", "110101199001011234", Signer.SignerCardType.TYPE_IDENTITY_CARD)));
        assertEquals(0, api.showSignatureDialog(1));
        SignatureActivity board = Robolectric.buildActivity(SignatureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = board.getWindow().getDecorView();
        BJCAAnySignCmd526TouchViewForApi pad = find(root, BJCAAnySignCmd526TouchViewForApi.class, null);
        // One stroke from corner to corner of the board.
        int w = pad.getMeasuredWidth(), h = pad.getMeasuredHeight();
        touch(pad, MotionEvent.ACTION_DOWN, 2, 2);
        for (int i = 1; i <= 20; i++) {
            SystemClock.sleep(5);
            touch(pad, MotionEvent.ACTION_MOVE, 2 + i * (w - 4) / 20f, 2 + i * (h - 4) / 20f);
        }
        touch(pad, MotionEvent.ACTION_UP, w - 2, h - 2);
        // Waits 1.5 s of real time before running queued main-looper work.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        Editable text = find(root, BJCAAnySignCustomizedEditText.class, null).getEditableText();
        BJCAAnySignTaggedImageSpan[] spans = text.getSpans(0, text.length(), BJCAAnySignTaggedImageSpan.class);
        // The whole stroke becomes a single character image in the text.
        assertEquals(1, spans.length);
        Bitmap image = ((BitmapDrawable) spans[0].getDrawable()).getBitmap();
        int right = 0, bottom = 0;
        // Scans every pixel for the largest x and y that are not fully transparent.
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (Color.alpha(image.getPixel(x, y)) != 0) {
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The stroke reaches the image's far corner, as it reached the board's.
        assertTrue(right > image.getWidth() * 0.9 && bottom > image.getHeight() * 0.9);
    }

    @Test
    public void refusesAChannelWithLettersAndAConfirmWithNothingDrawn() {
        // Refused before prepare sets a valid, all-digit channel.
        assertNotEquals(0, api.setChannel("12ab"));
        prepare();
        SignatureActivity board = openBoard();
        confirm(board);
        assertTrue(results.isEmpty());
        // The empty confirm is answered with this toast, and no result reaches the listener.
        assertEquals("请输入签名信息", ShadowToast.getTextOfLatestToast());
        assertNotEquals(0, api.isReadyToGen());
    }

    @Test
    public void aSignatureWithoutTitleOpensAfterOneWithABadTitleSpanWasRefused() throws Exception {
        prepare();
        SignatureObj badSpan = new SignatureObj(1, Board.signingPlace(0), Board.zhangSan());
        badSpan.title = "abcd";
        // The title span runs from offset 1 to 4 on a four-character title, and showing this
        // object returns the non-zero code checked below.
        badSpan.titleSpanFromOffset = 1;
        badSpan.titleSpanToOffset = 4;
        assertEquals(0, api.addSignatureObj(badSpan));
        assertEquals(0, api.addSignatureObj(new SignatureObj(2, Board.signingPlace(0), Board.zhangSan())));
        assertEquals(31000411, api.showSignatureDialog(1));
        Thread.sleep(1100); // the SDK refuses a second dialog within a second of the last (real time)
        // Object 2 has no title and still opens, so the earlier refusal leaves the API usable.
        assertEquals(0, api.showSignatureDialog(2));
    }

    @Test
    public void aCustomBoardThatCannotBeBuiltReachesTheListenerAndClosesInsteadOfCrashing() {
        prepare();
        SignatureObj custom = new SignatureObj(1, Board.signingPlace(0), Board.zhangSan());
        // The custom board's own sign object names no signer, so the board has no name to build on.
        custom.customSignature = new BJCAAnySignAbsSingleInputApi(host, new BJCAAnySignSignatureObj());
        assertEquals(0, api.addSignatureObj(custom));
        assertEquals(0, api.showSignatureDialog(1));
        SignatureActivity board = Robolectric.buildActivity(SignatureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The board finishes during setup and reports one cancel with index 1.
        assertTrue(board.isFinishing());
        assertEquals(1, cancelled.size());
        assertEquals(1, (int) cancelled.get(0));
    }

    @Test
    public void theApiModeImplementationIsMadeAndOpensItsBoard() {
        // The single-input implementation takes one sign object, here given a name so its board
        // can be built.
        SignatureApiImpl single = new SignatureApiImpl(host);
        BJCAAnySignSignatureObj obj = new BJCAAnySignSignatureObj();
        obj.signName = "张三";
        assertEquals(0, single.addSignatureObj(obj));
        assertEquals(0, single.showSignatureDialog());
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BJCAAnySignActivity.class.getName(), started.getComponent().getClassName());
        BJCAAnySignActivity board = Robolectric.buildActivity(BJCAAnySignActivity.class, started).setup().get();
        // The opened board contains the touch pad, showing it was built rather than left empty.
        assertNotNull(find(board.getWindow().getDecorView(), BJCAAnySignCmd526TouchViewForApi.class, null));
    }

    @Test
    public void theApiModeBoardThatCannotBeBuiltReachesTheListenerAndClosesInsteadOfStayingBlank() {
        SignatureApiImpl single = new SignatureApiImpl(host);
        List<String> told = new ArrayList<>();
        single.setOnSignatureResultListener(new BJCAAnySignOnSignatureResultListener() {
            @Override public void onSignResult(BJCAAnySignSignResult result) { told.add("result"); }
            @Override public void onCancel() { told.add("cancel"); }
            @Override public void onClear() { }
        });
        // A sign object without a name gives the board none to build on.
        assertEquals(0, single.addSignatureObj(new BJCAAnySignSignatureObj()));
        assertEquals(0, single.showSignatureDialog());
        BJCAAnySignActivity board = Robolectric.buildActivity(BJCAAnySignActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(board.isFinishing());
        // The listener is told exactly once, and only of a cancel, never of a result.
        assertEquals("[cancel]", told.toString());
    }
}
