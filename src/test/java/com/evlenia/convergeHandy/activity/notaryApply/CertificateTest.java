package com.evlenia.convergeHandy.activity.notaryApply;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.PdfShowActivity;
import com.evlenia.convergeHandy.activity.PictureShowActivity;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.certificate.CertificateActiviy;
import com.evlenia.convergeHandy.activity.certificate.CertificateDetailActiviy;
import com.evlenia.convergeHandy.activity.certificate.CertificateNoteActiviy;
import com.evlenia.convergeHandy.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.evlenia.convergeHandy.activity.notaryApply.OrderDetailTest.texts;
import static org.junit.Assert.*;

/** The electronic certificates of completed orders: from the home tab and from the order's detail. */
@Config(qualifiers = "w360dp-h4000dp")
public class CertificateTest extends AppTest {

    @Test
    public void theCertificatesOpenFromTheHomeTabAndTheOrderWithTheirFilesAndSignatures() {
        String me = "13900000421";
        server.addUser(me, "abc12345");
        server.setIdentification(me, 1, "张三", OrderListTest.idNum(me));
        String id = OrderListTest.order(me, 4);
        server.completeOrder(id, "学历公证书", "学历公证书译文");
        ActivityController<MainActivity> main = startOnTheMineTab();
        LoginActivity login = logInByPassword(me, "abc12345");
        waitFor("the login", login::isFinishing);
        waitForText("是否设置手势密码？");
        click("取消");
        main.pause().resume();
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
        waitFor("the files", () -> texts(translation).containsAll(List.of("机构出具证明文件", "学历公证书译文")));

        click("我的");
        click(R.id.item_order);
        next(OrderListActivity.class);
        waitForText(server.orderCode(id));
        click(server.orderCode(id));
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor("the certificate button", () -> texts(detail).contains("电子证书"));
        click("电子证书");
        next(ElecsActivity.class);
        click("学历公证书");
        CertificateDetailActiviy files = next(CertificateDetailActiviy.class);
        waitFor("the files", () -> texts(files).containsAll(List.of("被证明文件", "身份证", "毕业证书", "机构出具证明文件",
                "学历公证书", "附件", "公证申请表")));
        click(R.id.tv_certificate_detail_sign_switch);
        waitFor("the signature check", () -> texts(files).containsAll(List.of("北京市东城公证处", "验证结果：签名有效")));
        click(R.id.tv_certificate_detail_content_switch);
        click("学历公证书");
        next(PdfShowActivity.class);
        click("毕业证书");
        next(PictureShowActivity.class);
    }
}
