/*
 * Drives the SDK's screens the way a hand would and reads back what they produce. `all` and
 * `collect` walk a view tree, `find` narrows the walk by text, and `touch`, `tap` and `stroke`
 * build MotionEvents and dispatch them straight into a view. `documentSigning`, `signingPlace` and
 * `zhangSan` build the API, the sign rule and the signer that several tests share.
 * `signOnTheBoard` takes over the activity the SDK has just launched, strokes its pad and
 * confirms. `form` undoes the datagram's two layers of encryption so a test can assert on plain
 * JSON.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the SDK tests do on a board as a hand would: find its views, touch them, open a datagram. */
public final class Board {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private Board() {
    }

    /** The views of a type under root, in reading order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * Pre-order depth-first walk: a matching group is added before its children, and children in
     * index order. For a layout holding two TextViews, searching for View yields the layout, then
     * child 0, then child 1.
     */
    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }

    /** The first view of a type under root showing this text (any text when null), or null. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        for (T view : all(root, type)) {
            // The cast to TextView is reached only when text is non-null, so any View type can be
            // searched with null text, but only TextViews with a text.
            if (text == null || text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and meta state is 0. Dispatch runs synchronously,
        // so the event is recycled once it returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view) {
        // (1, 1) lies inside any view at least 2 px wide and high.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /** One stroke across the view, from left to right. */
    public static void stroke(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 20, 30);
        // Fifteen moves, 8 px apart in x, with y cycling through 40, 50, 60 and 30. For example, i
        // = 4 gives (52, 30), and i = 15 gives (140, 60), the point where the up event lands. The
        // 5 ms sleeps give each event a later uptime.
        for (int i = 1; i <= 15; i++) {
            SystemClock.sleep(5);
            touch(view, MotionEvent.ACTION_MOVE, 20 + i * 8, 30 + (i % 4) * 10);
        }
        touch(view, MotionEvent.ACTION_UP, 140, 60);
    }

    /** A signing API in host for one document with this business number: the channel and the content set. */
    public static SignatureAPI documentSigning(Activity host, String bizNo) {
        // The field is static, so without this reset it would keep a value from an earlier test in
        // the same JVM.
        AnySignBuild.privacyTold = false;
        SignatureAPI api = new SignatureAPI(host);
        // Every setter here is expected to return 0; any other code fails the test at once.
        assertEquals(0, api.setChannel("999999"));
        // The business number given here comes back as WONo in the decrypted form.
        assertEquals(0, api.setOrigialContent(new OriginalContent(12, "123".getBytes(), bizNo)));
        return api;
    }

    /** The place to sign on this page of the document. */
    public static SignRule signingPlace(int page) {
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
        // Position and size are in dp on the given page; every test that needs a place uses this
        // same rule.
        rule.setXYZRule(new SignRule.XYZRule(100f, 335f, 250f, 245f, page, "dp"));
        return rule;
    }

    /** The signer: 张三 by his ID card. */
    public static Signer zhangSan() {
        return new Signer("张三", "110101199001011234", Signer.SignerCardType.TYPE_IDENTITY_CARD);
    }

    /** Signs once on the board that the SDK has just started from host, and confirms. */
    public static void signOnTheBoard(Activity host) {
        // The SDK launched the board through host, so the intent is taken from the host's shadow
        // and played through a full lifecycle by setup(). Reading the next started activity
        // consumes it, so callers must not take it first.
        SignatureActivity board = Robolectric.buildActivity(SignatureActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View root = board.getWindow().getDecorView();
        stroke(all(root, BJCAAnySignCmd526TouchViewForApi.class).get(0));
        // Lets work posted while the stroke was drawn run before confirm is tapped.
        ShadowLooper.idleMainLooper();
        // Every TextView that reads 确认 is tapped, not only the first.
        for (TextView text : all(root, TextView.class)) {
            if ("确认".equals(text.getText().toString())) {
                tap(text);
            }
        }
        // Runs what the confirm posted, such as the result callback that the callers count
        // afterwards.
        ShadowLooper.idleMainLooper();
    }

    /** The datagram's form, decrypted with the stand-in backend's key as the server would. */
    public static JSONObject form(String datagram) throws Exception {
        // The datagram carries EncKey, a Base64 RSA-encrypted session key, and EncData, the Base64
        // form encrypted with that key.
        JSONObject root = new JSONObject(datagram);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/anysign-server.p12")) {
            store.load(in, "standin".toCharArray());
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, (PrivateKey) store.getKey("anysign", "standin".toCharArray()));
        // RSA with PKCS#1 padding recovers the raw session key using the keystore's private key.
        byte[] sessionKey = rsa.doFinal(Base64.getDecoder().decode(root.getString("EncKey")));
        Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        // The recovered bytes are used directly as the DESede key; init throws if their length
        // does not suit DESede.
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "DESede"));
        return new JSONObject(new String(des.doFinal(
                Base64.getDecoder().decode(root.getString("EncData"))), StandardCharsets.UTF_8));
    }
}
