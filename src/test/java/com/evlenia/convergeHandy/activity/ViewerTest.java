/*
 * Opens the app's viewers from the home tab after China is chosen. A tool cell opens
 * WebViewActivity on a route under the backend URL, and its share to WeChat reports that the app
 * is not installed. A business's materials open a sample in PictureShowActivity and a template in
 * PdfShowActivity. Once the backend withdraws the template file, the PDF screen shows the load
 * error.
 */
package com.evlenia.convergeHandy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.evlenia.convergeHandy.activity.service.ServiceBrowseTest.openTheDetail;
import static com.evlenia.convergeHandy.activity.service.ServiceBrowseTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The viewers: a home tool's web page with its share, and a business's material sample (picture)
 * and template (PDF) as the stand-in serves them; a template whose file is gone.
 */
public class ViewerTest extends AppTest {

    @Test
    public void aHomeToolOpensItsPageWhichOffersSharingToWeChat() {
        Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.china);
        click("二手房过户大师");
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals("二手房过户大师", text(page, R.id.tv_title_normal));
        // The WebView is the first child of the wv_webview container, not the container itself.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wv_webview)).getChildAt(0);
        // The page is a route under the backend's base URL, so the expected value follows whatever
        // server.url() returns.
        assertEquals(server.url() + "/web/taxcalc#/transfer-index", shadowOf(web).getLastLoadedUrl());

        click("分享");
        click("微信好友");
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBusinessShowsItsSamplePictureAndTemplatePdfAndTellsOfATemplateGone() {
        Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.china);
        openTheDetail("继承赠与", "继承公证", "北京市东城公证处");
        click("所需材料");
        click("查看示例");
        PictureShowActivity picture = next(PictureShowActivity.class);
        assertEquals("申请表样例.png", text(picture, R.id.tv_title_normal));
        assertEquals("1/1", text(picture, R.id.tv_picture_show_index));
        ViewPager pager = picture.findViewById(R.id.vp_picture_show);
        // The image arrives after the screen opens. The wait ends when the first page's ImageView
        // holds a drawable.
        waitFor("the picture", () -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        picture.finish();

        click("查看模板");
        PdfShowActivity pdf = next(PdfShowActivity.class);
        assertEquals("公证申请表.pdf", text(pdf, R.id.tv_title_normal));
        // The state text is hidden once the download is done, and the PDFView is then expected in
        // place.
        waitFor("the download", () -> pdf.findViewById(R.id.tv_pdf_show_state).getVisibility() == View.GONE);
        assertNotNull(pdf.<PDFView>findViewById(R.id.pdf_show_view));
        pdf.finish();

        // After the file is withdrawn, the next load of the same template must fail, and the state
        // text turns to the load-failure message.
        server.withdrawFiles("公证申请表.pdf");
        click("查看模板");
        PdfShowActivity gone = next(PdfShowActivity.class);
        waitFor("the error", () -> "文件加载失败".equals(text(gone, R.id.tv_pdf_show_state)));
    }
}
