package com.evlenia.convergeHandy.activity.notaryApply;

import android.Manifest;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.certificate.CertificateActiviy;
import com.evlenia.convergeHandy.activity.certificate.CertificateScanComeNoteActiviy;
import com.evlenia.convergeHandy.activity.certificate.CertificateScanNoteActiviy;
import com.evlenia.convergeHandy.activity.certificate.CertificateScanResult;
import com.evlenia.convergeHandy.activity.scancode.HomePageScanResultActivity;
import com.evlenia.convergeHandy.activity.scancode.ScanCodeActivity;
import com.evlenia.convergeHandy.activity.scancode.ScanCodeNormalResultActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import static com.evlenia.convergeHandy.activity.notaryApply.OrderDetailTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The QR scanner of the home tab: a terminal's certificate or invoice-print code, or any other text. */
@Config(qualifiers = "w360dp-h4000dp")
public class ScanCodeTest extends AppTest {

    /** A user with a completed order logs in from the mine tab and goes to the home tab. */
    private static void onTheHomeTab(String mobile) {
        server.addUser(mobile, "abc12345");
        server.setIdentification(mobile, 1, "张三", OrderListTest.idNum(mobile));
        OrderListTest.order(mobile, 5);
        // Granting the camera up front makes Android permission checks in the app report it as
        // held under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        logInFromTheMineTab(mobile);
        click("首页");
    }

    /** From a certificate of the list, 下载证书 and the scan of the terminal's code. */
    private static CertificateScanResult scanForTheCertificate(String qr) {
        // Starts from the home tab, where "电子证书" is clicked.
        click("电子证书");
        next(CertificateActiviy.class);
        waitForText("下载证书");
        click("下载证书");
        next(CertificateScanNoteActiviy.class);
        click(R.id.bt_certificate_scan_note_go);
        scan(next(ScanCodeActivity.class), qr);
        return next(CertificateScanResult.class);
    }

    /** The scanner reads this text. */
    private static void scan(ScanCodeActivity scanner, String text) {
        // The view is looked up on the given scanner screen, so the scan goes to the screen the
        // caller just reached.
        QRCodeView view = scanner.findViewById(R.id.zv_code_scan);
        // The text is passed to the view as its decoded result, the same path a real read would
        // end in.
        view.decoded(text);
    }

    @Test
    public void aScannedCodeOpensTheCertificateGrantTheInvoicePrintOrTheTextRead() throws UnsupportedEncodingException {
        onTheHomeTab("13900000431");
        // The code is the certify scheme plus a terminal code the server issued, so the server can
        // grant it.
        CertificateScanResult granted = scanForTheCertificate("cjufangbian://certify/" + server.terminalCode("certify"));
        waitFor("the grant", () -> texts(granted).containsAll(List.of("授权成功", "请在终端上完成电子证书的下载或打印")));

        click(R.id.sacan_icon);
        // The same certify form scanned from the home tab's scan icon leads to the come-note
        // screen, not the result screen.
        scan(next(ScanCodeActivity.class), "cjufangbian://certify/" + server.terminalCode("certify"));
        next(CertificateScanComeNoteActiviy.class);

        click(R.id.sacan_icon);
        // The print request is JSON with qrCodeType "1" and a server-issued invoice sign.
        String print = "{\"qrCodeType\":\"1\",\"qrCodeSign\":\"" + server.terminalCode("invoice") + "\"}";
        // The JSON is URL-encoded as GBK and appended as the query of the server's /print address.
        scan(next(ScanCodeActivity.class), server.url() + "/print?" + URLEncoder.encode(print, "GBK"));
        next(HomePageScanResultActivity.class);
        // The grant is only sent on confirming, and its outcome shows as a toast rather than a
        // screen.
        click(R.id.tv_sure);
        waitFor("the print grant", () -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.sacan_icon);
        // Text with no scheme or print address falls through to the plain result screen.
        scan(next(ScanCodeActivity.class), "欢迎使用公证服务");
        ScanCodeNormalResultActivity text = next(ScanCodeNormalResultActivity.class);
        assertTrue(texts(text).contains("欢迎使用公证服务"));
    }

    @Test
    public void aCertificateCodeTheServerDoesNotHoldShowsItsMessage() {
        onTheHomeTab("13900000441");
        // A sign the server never issued, so the result screen shows the refusal with the server's
        // message.
        CertificateScanResult refused = scanForTheCertificate("cjufangbian://certify/0123456789abcdef");
        waitFor("the refusal", () -> texts(refused).containsAll(List.of("授权失败", "二维码已失效，请重新扫描终端上的二维码")));
    }
}
