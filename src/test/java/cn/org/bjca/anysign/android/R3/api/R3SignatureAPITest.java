package cn.org.bjca.anysign.android.R3.api;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.Board;
import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The R3 layer: a template, a signature on it, the board, and the same datagram as api.core's. */
@RunWith(RobolectricTestRunner.class)
public class R3SignatureAPITest {

    private Activity host;
    private final List<Integer> signed = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AnySignBuild.privacyTold = false;
    }

    @Test
    public void aTemplateSignedOnTheBoardGivesTheDatagram() throws Exception {
        SignatureAPI api = new SignatureAPI(host, "999999", "convergeHandy");
        api.setOnSignatureResultListener(new OnSignatureResultListener() {
            @Override public void onSignatureResult(int contextId, Bitmap signature) { signed.add(contextId); }
            @Override public void onDialogCancel(int contextId) { }
            @Override public void onDialogDismiss(int contextId) { }
        });
        assertEquals(0, api.setTemplate(12, "123".getBytes(), "BIZ-2026-5"));
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
        rule.setXYZRule(new SignRule.XYZRule(100f, 335f, 250f, 245f, 0, "dp"));
        assertEquals(0, api.addSignatureObj(20, rule, "请签名", 0, 1));
        api.commit();
        api.showInputDialog(20);
        Board.signOnTheBoard(host);

        assertEquals(Arrays.asList(20), signed);
        assertTrue(api.isReadyToUpload());
        JSONObject form = Board.form((String) api.getUploadDataGram());
        assertEquals("999999", form.getString("Channel"));
        assertEquals("BIZ-2026-5", form.getString("WONo"));
        assertEquals(1, form.getJSONArray("USignArray").length());
    }

    @Test
    public void aBatchSignatureGivesOneDatagramPerTemplate() throws Exception {
        SignatureAPI api = new SignatureAPI(host, "999999", "convergeHandy");
        TemplateList templates = new TemplateList();
        templates.addTemplate(new Template(12, "123".getBytes(), "BIZ-2026-6", "1"));
        templates.addTemplate(new Template(12, "456".getBytes(), "BIZ-2026-7", "2"));
        assertEquals(0, api.setTemplates(templates));
        ArrayList<SignRule> rules = new ArrayList<>();
        for (int page = 0; page < 2; page++) {
            SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
            rule.setXYZRule(new SignRule.XYZRule(100f, 335f, 250f, 245f, page, "dp"));
            rules.add(rule);
        }
        assertEquals(0, api.addBatchSignatureObj(new BatchSignatureObj(20, rules, "请签名", 0, 1)));
        api.commit();
        api.showInputDialog(20);
        Board.signOnTheBoard(host);

        List<?> datagrams = (List<?>) api.getUploadDataGram();
        assertEquals(2, datagrams.size());
        for (int i = 0; i < 2; i++) {
            JSONObject form = Board.form((String) datagrams.get(i));
            assertEquals("BIZ-2026-" + (6 + i), form.getString("WONo"));
            assertEquals(1, form.getJSONArray("USignArray").length());
        }
    }

    @Test
    public void badInputGivesTheSdksExceptions() throws Exception {
        try {
            new SignatureAPI(host, "", "convergeHandy");
            fail("an empty appId is refused");
        } catch (IllegalArgumentException expected) {
        }
        SignatureAPI api = new SignatureAPI(host, "999999", "convergeHandy");
        try {
            api.setTemplate(12, new byte[0], "BIZ-2026-5");
            fail("an empty template is refused");
        } catch (DataFormErrorException expected) {
        }
        try {
            api.setTemplates(new TemplateList());
            fail("an empty template list is refused");
        } catch (DataFormErrorException expected) {
        }
        try {
            new BatchSignatureObj(20, new ArrayList<SignRule>(), "请签名", 0, 1);
            fail("a batch with no rule is refused");
        } catch (BadFormatException expected) {
        }
    }
}
