/*
 * Follows an order's files from its detail screen: reading a file in the PDF viewer, passing the
 * face check, signing on the SDK's handwriting board, confirming, and sending or sharing the
 * finished files. Every test sets up users, orders and files through AppTest's server and reads
 * back order states and sent mail from it. orderWithFiles builds an order with one file to read
 * and one to sign and opens its detail; behindTheFaceCheck walks from that detail through the face
 * and liveness screens into the file list. signingScreen and drawAndConfirm split signing so a
 * test can change the server between opening the screen and confirming; finishedFiles completes
 * the order and opens its finished files.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.org.bjca.anysign.android.api.core.SignatureActivity;
import cn.org.bjca.anysign.core.UI.BJCAAnySignCmd526TouchViewForApi;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.PdfShowActivity;
import com.evlenia.convergeHandy.event.UserIdentificationAuthingEvent;
import com.lzy.okgo.OkGo;
import com.zalnemex.auth.sdk.AuthenFactory;
import com.zalnemex.auth.sdk.activity.FaceDetectActivity;
import com.zalnemex.auth.sdk.activity.SilentLivenessActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static cn.org.bjca.anysign.android.api.core.Board.find;
import static cn.org.bjca.anysign.android.api.core.Board.tap;
import static cn.org.bjca.anysign.android.api.core.Board.touch;
import static com.evlenia.convergeHandy.activity.notaryApply.OrderDetailTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An order's files to read and sign, from its detail, and its finished files. */
@Config(qualifiers = "w360dp-h4000dp")
public class FileListTest extends AppTest {

    /** An order of the user's that waits for a file to read and one to sign; its detail open. */
    static OrderDetailActivity orderWithFiles(String me) {
        // The user must exist before an order is made for it; the files are then added to that
        // order's id.
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 3);
        server.addFileToRead(id, "公证告知书");
        server.addFileToSign(id, "公证申请表");
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        // The files cell only reads waiting-to-sign once the order's files have loaded, so later
        // clicks find their targets.
        waitFor("the files cell", () -> texts(detail).contains("待签字"));
        return detail;
    }

    @Test
    public void theFilesCellListsTheFilesToReadAndToSign() {
        orderWithFiles("13900000401");
        click(R.id.files_info_view);
        FileListActivity files = next(FileListActivity.class);
        // The header, then each file followed by its state; containsAll ignores their order on
        // screen.
        List<String> listed = List.of("阅读/签字文件", "公证告知书", "待阅读", "公证申请表", "待签字");
        waitFor(listed.toString(), () -> texts(files).containsAll(listed));
    }

    @Test
    public void aFileToReadOpensAndShowsAsRead() {
        orderWithFiles("13900000411");
        click(R.id.files_info_view);
        FileListActivity files = next(FileListActivity.class);
        waitFor("the list", () -> texts(files).contains("待阅读"));
        click("公证告知书");
        PdfShowActivity pdf = next(PdfShowActivity.class);
        // The viewer hides its state label once the pages are shown; back in the list the file
        // then reads as read.
        waitFor("the pages", () -> pdf.findViewById(R.id.tv_pdf_show_state).getVisibility() == View.GONE);
        waitFor("the file read", () -> texts(files).contains("已阅读"));
    }

    /** From the detail's 前往阅读/签字 the face check opens; its liveness licence check refuses. */
    static FileListActivity behindTheFaceCheck(OrderDetailActivity detail) {
        // The face SDK's screens need the camera and storage permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The detail's button opens a dialog whose right button starts the face check.
        click("前往阅读/签字");
        click(R.id.tv_dialog_common_right);
        Intent faceCheck = started(FaceDetectActivity.class);
        // Both SDK screens are built by hand from the intents started, since Robolectric does not
        // launch them itself.
        FaceDetectActivity face = Robolectric.buildActivity(FaceDetectActivity.class, faceCheck).setup().get();
        click(R.id.btn_face_start);
        Intent liveness = started(SilentLivenessActivity.class);
        SilentLivenessActivity live = Robolectric.buildActivity(SilentLivenessActivity.class, liveness).setup().get();
        // The liveness screen's result code goes back to the face screen with no data, which then
        // shows the missing licence file message.
        shadowOf(face).receiveResult(liveness, shadowOf(live).getResultCode(), null);
        assertNotNull(Screen.withText("授权文件不存在"));
        // Behind it: the face check's result as it posts it.
        EventBus.getDefault().post(new UserIdentificationAuthingEvent(true));
        // After the face check's event, the file list is the next activity started.
        FileListActivity files = next(FileListActivity.class);
        waitFor("the list", () -> texts(files).containsAll(List.of("待阅读", "待签字")));
        return files;
    }

    @Test
    public void signingStartsWithTheFaceCheckWhoseLicenceIsRefused() {
        FileListActivity files = behindTheFaceCheck(orderWithFiles("13900000421"));
        // After the face check, the list shows the button that confirms all files.
        assertEquals(View.VISIBLE, files.findViewById(R.id.right_button).getVisibility());
    }

    @Test
    public void theFaceCheckBeforeSigningFromTheDetailUsesTheCameraFacingTheUser() {
        orderWithFiles("13900000903");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("前往阅读/签字");
        click(R.id.tv_dialog_common_right);
        started(FaceDetectActivity.class);
        // By the time the face screen starts, the SDK's configuration selects the front-facing
        // camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, AuthenFactory.getInstance().getAuthConf().getCameraPosition());
    }

    /** The file's signing screen: its PDF downloaded, the SDK's board opened by 签字, a name drawn, 确认. */
    static void signWithTheBoard(String fileName) {
        SignFileActivity sign = signingScreen(fileName);
        drawAndConfirm();
        // The signing screen finishes only after the signed file is uploaded, so this wait covers
        // the upload.
        waitFor("the upload", sign::isFinishing);
    }

    static SignFileActivity signingScreen(String fileName) {
        click(fileName);
        SignFileActivity sign = next(SignFileActivity.class);
        // Waits until the PDF view's list has an adapter holding exactly one page; the null check
        // comes first because the adapter is set only once the file has downloaded.
        waitFor("the PDF's pages", () -> {
            RecyclerView pages = find(sign.pdf, RecyclerView.class, null);
            return pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1;
        });
        return sign;
    }

    /** 签字 opens the SDK's board; a name drawn and 确认 send the datagram up. */
    static void drawAndConfirm() {
        click(R.id.btnSign);
        SignatureActivity board = next(SignatureActivity.class);
        BJCAAnySignCmd526TouchViewForApi pad = find(board.getWindow().getDecorView(), BJCAAnySignCmd526TouchViewForApi.class, null);
        // One stroke: down at (40,60), twenty moves stepping x by 12 up to 280 while y cycles
        // through 60, 68, 76, 84, 92 by i % 5, then up at (280,92).
        touch(pad, MotionEvent.ACTION_DOWN, 40, 60);
        for (int i = 1; i <= 20; i++) {
            // Under Robolectric this sleep advances the clock, so each move carries a later event
            // time.
            SystemClock.sleep(5);
            touch(pad, MotionEvent.ACTION_MOVE, 40 + i * 12, 60 + (i % 5) * 8);
        }
        touch(pad, MotionEvent.ACTION_UP, 280, 92);
        TextView ok = find(board.getWindow().getDecorView(), TextView.class, "确认");
        tap(ok);
        // Runs the main looper's work for one second of clock time, enough for the confirm's
        // posted tasks to send the datagram.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aFileIsSignedWithTheHandwrittenSignatureAndAllIsConfirmedOnceEveryFileIsDone() {
        FileListActivity files = behindTheFaceCheck(orderWithFiles("13900000431"));
        String id = server.latestOrderId("13900000431");
        // Confirming before every file is done only shows a prompt to finish reading and signing
        // all files first.
        click(R.id.right_button);
        waitForText("请先完成全部文件的阅读和签字");

        signWithTheBoard("公证申请表");
        waitFor("the file signed", () -> texts(files).contains("已签字"));
        click("公证告知书");
        next(PdfShowActivity.class);
        waitFor("the file read", () -> texts(files).contains("已阅读"));
        click(R.id.right_button);
        waitFor("the confirmation", files::isFinishing);
        // After the final confirm the server moves the order to WAIT_SIGN_CONFIRM.
        assertEquals("WAIT_SIGN_CONFIRM", server.orderState(id));
    }

    @Test
    public void withTwoSignersTheSecondSignsAfterTheFirstAndTheOrderMovesOnOnceBothConfirmed() {
        // The first party applies and is identified; the test's user is added as a second party to
        // the same order.
        String first = "13900000481", me = "13900000482";
        server.addUser(first, "abc12345");
        server.setIdentification(first, 1, "李四", OrderListTest.idNum(first));
        String id = server.applyFor(first, "办理学历公证", "李四", first, OrderListTest.idNum(first));
        server.addParty(id, "张三", me, OrderListTest.idNum(me));
        server.assignOffice(id);
        server.acceptOrder(id, "学历公证", "毕业证书公证", 2, "身份证", "毕业证书");
        server.auditMaterials(id, true, null);
        server.addFileToRead(id, "公证告知书");
        server.addFileToSign(id, "公证申请表");
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        waitFor("the files cell", () -> texts(detail).contains("待签字"));
        click("前往阅读/签字");
        // While the first party has not signed, going to sign shows a notice naming them, and
        // tv_sure dismisses it.
        waitForText("客户李四正在签字中，请耐心等待。");
        click(R.id.tv_sure);

        // Once the server records the first party's signing, a pull-down reloads the detail; the
        // wait on OkGo's running calls lets the reload finish.
        server.partySigns(id, first);
        OrderDetailTest.pullDownFor(detail);
        waitFor("the reload", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        FileListActivity files = behindTheFaceCheck(detail);
        click("公证告知书");
        next(PdfShowActivity.class);
        signWithTheBoard("公证申请表");
        waitFor("the files done", () -> texts(files).containsAll(List.of("已阅读", "已签字")));
        // With both files done the order stays in WAIT_SIGN until this user confirms.
        assertEquals("WAIT_SIGN", server.orderState(id));
        click(R.id.right_button);
        waitFor("the confirmation", files::isFinishing);
        assertEquals("WAIT_SIGN_CONFIRM", server.orderState(id));
    }

    @Test
    public void onceEveryFileIsReadTheSignButtonShowsTheWaitNotice() {
        // The order has only a file to read, so once it is read the sign button shows the notice
        // that another party is signing.
        String me = "13900000501";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 3);
        server.addFileToRead(id, "公证告知书");
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        click(R.id.files_info_view);
        FileListActivity files = next(FileListActivity.class);
        waitFor("the list", () -> texts(files).contains("待阅读"));
        click("公证告知书");
        // The viewer is closed at once, and the file still shows as read without waiting for its
        // pages.
        next(PdfShowActivity.class).finish();
        waitFor("the file read", () -> texts(files).contains("已阅读"));
        files.finish();
        OrderDetailTest.pullDownFor(detail);
        waitFor("the reload", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        click("前往阅读/签字");
        waitForText("其他客户正在签字中，请耐心等待。");
    }

    @Test
    public void aDatagramTheStandInCannotOpenOrWhoseSignerIsNotTheCallerIsRefusedWithItsMessage() {
        String me = "13900000491";
        FileListActivity files = behindTheFaceCheck(orderWithFiles(me));
        SignFileActivity sign = signingScreen("公证申请表");
        // Giving the user another ID number makes the signer differ from the file's, so the server
        // answers with the signer mismatch message.
        server.setIdentification(me, 1, "张三", OrderListTest.idNum("13900000492"));
        drawAndConfirm();
        waitForText("签名人与文件签署人不符");
        server.setIdentification(me, 1, "张三", OrderListTest.idNum(me));
        // With a renewed key the server cannot decrypt the signature data; the finally restores
        // the key even if the wait fails.
        server.renewSigningKey(true);
        try {
            drawAndConfirm();
            waitForText("签名数据无法解密");
        } finally {
            server.renewSigningKey(false);
        }
        // Both refusals leave the signing screen open and the file still waiting to be signed.
        assertFalse(sign.isFinishing());
        assertTrue(texts(files).contains("待签字"));
    }

    /** The order is completed; its finished files, from the detail's files cell. */
    static CompletedFileActivity finishedFiles(OrderDetailActivity detail, String me) {
        // Completes the order with its certificate name; the pull-down waits for the completed
        // state before the files cell is clicked.
        server.completeOrder(server.latestOrderId(me), "学历公证书");
        OrderDetailTest.pullDownFor(detail, "已完成");
        click(R.id.files_info_view);
        CompletedFileActivity done = next(CompletedFileActivity.class);
        waitFor("the files", () -> texts(done).containsAll(List.of("公证告知书", "公证申请表")));
        return done;
    }

    @Test
    public void theFinishedFilesShowTheSignaturesCertificateAndPreviewThePdfs() {
        OrderDetailActivity detail = orderWithFiles("13900000441");
        FileListActivity files = behindTheFaceCheck(detail);
        signWithTheBoard("公证申请表");
        waitFor("the file signed", () -> texts(files).contains("已签字"));
        finishedFiles(detail, "13900000441");
        click("公证申请表");
        FileCAInfoActivity ca = next(FileCAInfoActivity.class);
        // The signed file's certificate screen shows SM2 as its algorithm.
        waitFor("the certificate", () -> texts(ca).contains("SM2"));
        click(R.id.button);
        PdfShowActivity pdf = next(PdfShowActivity.class);
        waitFor("the pages", () -> pdf.findViewById(R.id.tv_pdf_show_state).getVisibility() == View.GONE);
        pdf.finish();
        ca.finish();
        click("公证告知书");
        PdfShowActivity read = next(PdfShowActivity.class);
        // The file to read opens in the viewer with its own name as the title.
        assertEquals("公证告知书", ((TextView) read.findViewById(R.id.tv_title_normal)).getText().toString());
        waitFor("the read file's pages", () -> read.findViewById(R.id.tv_pdf_show_state).getVisibility() == View.GONE);
    }

    /** The finished files to send by e-mail: one chosen, its address screen open. */
    static SendEmailActivity emailScreen(String me) {
        finishedFiles(orderWithFiles(me), me);
        // The send-by-email mode is chosen, one file is ticked, and confirming opens the address
        // screen.
        click("发送邮箱");
        click("公证申请表");
        click("确定发送邮箱");
        return next(SendEmailActivity.class);
    }

    @Test
    public void chosenFinishedFilesAreSentByEmailAndTheAddressIsOfferedFromTheHistory() {
        SendEmailActivity send = emailScreen("13900000451");
        type(R.id.input1, "zhang@example.cn");
        click(R.id.button);
        waitFor("the sending", send::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The server logs each mail as the address, a colon and the file name with .pdf, so one
        // file gives one entry.
        assertEquals(List.of("zhang@example.cn: 公证申请表.pdf"), server.sentEmails("13900000451"));

        click("确定发送邮箱");
        SendEmailActivity again = next(SendEmailActivity.class);
        ((View) find(again.historyList, TextView.class, "zhang@example.cn").getParent()).performClick();
        assertEquals("zhang@example.cn", again.input1.getText().toString());
    }

    @Test
    public void finishedFilesToReadOnlyCanBeSentByEmail() {
        String me = "13900000701";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 3);
        server.addFileToRead(id, "公证告知书");
        server.completeOrder(id, "学历公证书");
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        waitFor("the completed order", () -> texts(detail).contains("已完成"));
        click(R.id.files_info_view);
        CompletedFileActivity done = next(CompletedFileActivity.class);
        waitFor("the file", () -> texts(done).contains("公证告知书"));
        // A completed order with only a file to read still reaches the address screen.
        click("发送邮箱");
        click("公证告知书");
        click("确定发送邮箱");
        next(SendEmailActivity.class);
    }

    @Test
    public void sharingWithNoFileChosenKeepsTheFinishedFilesOpen() {
        CompletedFileActivity done = finishedFiles(orderWithFiles("13900000711"), "13900000711");
        // Sharing with no file ticked leaves the screen open and the share confirm still shown.
        click("分享文件");
        click("确定分享文件");
        click("微信好友");
        assertFalse(done.isFinishing());
        assertTrue(texts(done).contains("确定分享文件"));
    }

    @Test
    public void anEmptyOrMalformedAddressIsRefused() {
        SendEmailActivity send = emailScreen("13900000461");
        click(R.id.button);
        // An empty address and one without a domain ending each get their own dialog message;
        // tv_sure closes it before the next try.
        assertEquals("请填写邮箱", Screen.<TextView>find(R.id.tv_msg).getText().toString());
        click(R.id.tv_sure);
        type(R.id.input1, "zhang@example");
        click(R.id.button);
        assertEquals("邮箱格式错误", Screen.<TextView>find(R.id.tv_msg).getText().toString());
        click(R.id.tv_sure);
        // The app's check lets a space through; the stand-in refuses it.
        type(R.id.input1, "zhang san@example.cn");
        click(R.id.button);
        // The server's refusal names the address after a colon; the screen stays open and no mail
        // is recorded.
        waitForText("邮箱格式错误：zhang san@example.cn");
        assertFalse(send.isFinishing());
        assertTrue(server.sentEmails("13900000461").isEmpty());
    }

    @Test
    public void aFinishedFileSharedToWeChatTellsThatWeChatIsNotInstalled() {
        finishedFiles(orderWithFiles("13900000471"), "13900000471");
        click("分享文件");
        click("公证申请表");
        click("确定分享文件");
        // With no chat client installed on the emulated device, choosing that target only shows a
        // toast saying it is missing.
        click("微信好友");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
