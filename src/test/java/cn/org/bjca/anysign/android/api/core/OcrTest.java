/*
 * Checks that a comment written with recognition turned on posts its strokes to the recognition
 * address set through startOCR and that the character stays out of the text when recognition
 * accepts nothing. A local server is started for each test and records the handwriting requests it
 * receives. The test configures capture and comment, opens CommentActivity from the intent started
 * on host, draws one stroke, waits in real time for the request, then inspects what was posted and
 * what the edit text holds. `tearDown` destroys the board and stops the server.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;

import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCustomizedEditText;

import com.evlenia.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** OCR: a comment character checked by the recognition service at the caller's address. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server; tearDown stops it.
     */
    private final StandInServer server = StandInServer.start();
    private ActivityController<CommentActivity> comments;

    @After
    public void tearDown() {
        if (comments != null) {
            comments.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void aWrittenCharacterIsPostedAndNothingRecognisedKeepsItOut() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignatureAPI api = new SignatureAPI(host);
        BJCAAnySignOCRCapture capture = new BJCAAnySignOCRCapture();
        // Recognition requests go to the server's /hwr path.
        capture.IPAddress = server.url() + "/hwr";
        capture.text = "本人知悉";
        // Count and text both describe the four-character commitment set below.
        capture.count = 4;
        assertEquals(0, api.startOCR(capture));
        CommentObj comment = new CommentObj(0, Board.signingPlace(0), Board.zhangSan());
        comment.commitment = "本人知悉";
        comment.mass_dlg_type = CommentInputType.Normal;
        // With this flag set, the stroke is sent for recognition rather than taken as written.
        comment.isdistinguish = true;
        assertEquals(0, api.addCommentObj(comment));
        assertEquals(0, api.showCommentDialog(0));
        Intent started = shadowOf(host).getNextStartedActivity();
        comments = Robolectric.buildActivity(CommentActivity.class, started).setup();

        Board.stroke(Board.all(comments.get().getWindow().getDecorView(), SignatureView.class).get(0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The request arrives on real time, not looper time, so this polls for up to 50 × 100 ms =
        // 5 s and stops as soon as one request is recorded.
        for (int i = 0; i < 50 && server.handwritingRequests().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // A further 300 ms lets the reply come back before idling delivers its result on the main
        // looper.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        List<JsonObject> posted = server.handwritingRequests();
        assertEquals(1, posted.size());
        // Board.stroke sends 17 events, so a posted stroke list longer than 10 shows the points
        // were carried through.
        assertTrue(posted.get(0).getAsJsonObject("hwrInfo").getAsJsonArray("strokes").size() > 10);
        BJCAAnySignCustomizedEditText written = Board.all(comments.get().getWindow().getDecorView(),
                BJCAAnySignCustomizedEditText.class).get(0);
        // Nothing was recognised, so no character was inserted.
        assertEquals(0, written.length());
    }
}
