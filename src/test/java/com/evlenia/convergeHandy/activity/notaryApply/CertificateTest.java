/*
 * Covers electronic certificates for orders the backend has completed, with a 4000dp-tall screen
 * configured. An identified, logged-in user reaches the certificate list from the home tab and
 * again from the order detail. The user then opens the file groups behind each certificate and
 * checks the signature result. A second test opens each kind of file in its viewer: the PDF with
 * its share, the two material pictures paged in order, and the process video served by the
 * backend.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.PdfShowActivity;
import com.evlenia.convergeHandy.activity.PictureShowActivity;
import com.evlenia.convergeHandy.activity.VideoNormalActivity;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.certificate.CertificateActiviy;
import com.evlenia.convergeHandy.activity.certificate.CertificateDetailActiviy;
import com.evlenia.convergeHandy.activity.certificate.CertificateNoteActiviy;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static com.evlenia.convergeHandy.activity.notaryApply.OrderDetailTest.texts;
import static com.evlenia.convergeHandy.activity.service.ServiceBrowseTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The electronic certificates of completed orders: from the home tab and from the order's detail; their files' viewers. */
@Config(qualifiers = "w360dp-h4000dp")
public class CertificateTest extends AppTest {

    @Test
    public void theCertificatesOpenFromTheHomeTabAndTheOrderWithTheirFilesAndSignatures() {
        String me = "13900000421";
        server.addUser(me, "abc12345");
        server.setIdentification(me, 1, "张三", OrderListTest.idNum(me));
        String id = OrderListTest.order(me, 4);
        // completeOrder issues two certificates for the order, and both are expected in the list.
        server.completeOrder(id, "学历公证书", "学历公证书译文");
        logInFromTheMineTab(me);
        click("首页");
        click("电子证书");
        next(CertificateActiviy.class);
        waitForText("学历公证书译文");
        assertNotNull(Screen.withText("学历公证书"));
        click("说明");
        next(CertificateNoteActiviy.class);
        click(R.id.tv_certificate_note_close);
        click("学历公证书译文");
        CertificateDetailActiviy translation = next(CertificateDetailActiviy.class);
        // The translation's detail shows the office-issued group with the translation listed in
        // it.
        waitFor("the files", () -> texts(translation).containsAll(List.of("机构出具证明文件", "学历公证书译文")));

        click("我的");
        click(R.id.item_order);
        next(OrderListActivity.class);
        waitForText(server.orderCode(id));
        click(server.orderCode(id));
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        // The button appears after the detail has loaded, hence the wait before clicking.
        waitFor("the certificate button", () -> texts(detail).contains("电子证书"));
        click("电子证书");
        next(ElecsActivity.class);
        click("学历公证书");
        CertificateDetailActiviy files = next(CertificateDetailActiviy.class);
        // The original's detail groups the proven documents, the office's issued files and the
        // attachments, each with its file names.
        waitFor("the files", () -> texts(files).containsAll(List.of("被证明文件", "身份证", "毕业证书", "机构出具证明文件",
                "学历公证书", "附件", "公证申请表")));
        click(R.id.tv_certificate_detail_sign_switch);
        // Switching to signatures shows the issuing office and a valid signature result.
        waitFor("the signature check", () -> texts(files).containsAll(List.of("北京市东城公证处", "验证结果：签名有效")));
    }

    @Test
    public void theCertificatesFilesOpenInTheirViewersFromTheOnesTheOfficeIssued() throws IOException {
        String me = "13900000422";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 4);
        byte[] clip = "ftypmp42 公证过程录像".getBytes(StandardCharsets.UTF_8);
        // The clip is a few bytes that begin with an mp4 type tag. The test compares them byte for
        // byte with what the viewer streams.
        server.completeOrder(id, Map.of("公证过程录像.mp4", clip), "学历公证书");
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        waitFor("the certificate button", () -> texts(detail).contains("电子证书"));
        click("电子证书");
        CertificateDetailActiviy files = next(CertificateDetailActiviy.class);
        waitFor("the files", () -> texts(files).containsAll(List.of("毕业证书", "学历公证书", "公证过程录像")));

        click("学历公证书");
        PdfShowActivity pdf = next(PdfShowActivity.class);
        waitFor("the download", () -> pdf.findViewById(R.id.tv_pdf_show_state).getVisibility() == View.GONE);
        click("分享");
        click("微信好友");
        // The PDF viewer's share reports the missing app with a longer wording than the web page's
        // share does.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        pdf.finish();

        click("毕业证书");
        PictureShowActivity pictures = next(PictureShowActivity.class);
        // Opening the second material starts the pager on it, at 2/2. Moving to item 0 changes
        // both the title and the index.
        assertEquals(List.of("毕业证书", "2/2"), List.of(text(pictures, R.id.tv_title_normal), text(pictures, R.id.tv_picture_show_index)));
        ViewPager pager = pictures.findViewById(R.id.vp_picture_show);
        pager.setCurrentItem(0);
        assertEquals(List.of("身份证", "1/2"), List.of(text(pictures, R.id.tv_title_normal), text(pictures, R.id.tv_picture_show_index)));
        // Both pages are kept as children, so both images can be checked as loaded.
        waitFor("both pictures", () -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null && ((ImageView) pager.getChildAt(1)).getDrawable() != null);
        pictures.finish();

        click("公证过程录像");
        VideoNormalActivity video = next(VideoNormalActivity.class);
        assertEquals("公证过程录像", text(video, R.id.tv_title_normal));
        VideoView view = video.findViewById(R.id.vv_video_normal);
        // The video URI is opened as a URL to show the backend serves exactly the completed file's
        // bytes.
        try (InputStream served = new URL(shadowOf(view).getVideoURIString()).openStream()) {
            assertArrayEquals(clip, served.readAllBytes());
        }
        shadowOf(view).getOnPreparedListener().onPrepared(null); // no decoder here: the player's answer, as the device gives it
        // Once prepared, the loading state is hidden and the view is set to start.
        assertEquals(View.GONE, video.findViewById(R.id.tv_video_normal_state).getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }
}
