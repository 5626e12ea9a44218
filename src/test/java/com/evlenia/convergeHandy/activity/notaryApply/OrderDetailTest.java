/*
 * Follows one order's detail screen while the fake server moves it through the notary's steps, and
 * checks cancelling there and the progress screens. Server changes are not pushed to the app, so
 * after each step pullDownFor waits for the network to go quiet, draws a pull-to-refresh gesture
 * on the detail and polls until the expected texts appear. texts and collect gather the visible,
 * non-empty texts of one screen's window in depth-first order, and OrderListTest reuses them. The
 * tall screen qualifier gives long screens room to lay out their content at once.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;

import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** An order's detail as the notary's steps move it, cancelling there, and its progress screens. */
@Config(qualifiers = "w360dp-h4000dp")
public class OrderDetailTest extends AppTest {

    /** From 我的办理, the order's row opens its detail. */
    static OrderDetailActivity openDetail(String mobile, String orderId) {
        // Logs the user in and opens the list; the row is then found by the order's code, looked
        // up from its id.
        OrderListTest.openMyOrders(mobile);
        String code = server.orderCode(orderId);
        waitForText(code);
        click(code);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        // The detail loads after the screen opens, so the method polls for its number line before
        // returning.
        waitFor("the detail", () -> texts(detail).contains("工单号：" + code));
        return detail;
    }

    /** The visible texts of this screen only (screens under it keep theirs). */
    static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The visible texts in this view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so the list holds only words a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The user pulls the detail down to reload it, and waits for the texts. */
    static void pullDownFor(OrderDetailActivity detail, String... expected) {
        // A pull while the last reload still runs is ignored: its replies come in first.
        waitFor("the replies", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Idling runs the callbacks of replies that just finished, so the new pull starts from a
        // settled screen.
        ShadowLooper.idleMainLooper();
        pullDown(detail.findViewById(R.id.fresh_view));
        waitFor(List.of(expected).toString(), () -> texts(detail).containsAll(List.of(expected)));
    }

    /** A finger drawn down the refresh layout from its top. */
    static void pullDown(View layout) {
        // All four events share one down time, as parts of one gesture.
        long t = SystemClock.uptimeMillis();
        // Horizontally centred; y runs 20, 80, 600, a downward drag of 580 pixels over 150 ms
        // before the finger lifts.
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 80, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 600, 0));
        // Lets the refresh that the release starts run on the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theDetailFollowsTheOrderThroughTheNotarysSteps() {
        String me = "13900000301";
        server.addUser(me, "abc12345");
        // A completed order with no fee set, opened at the end of the test.
        String certified = OrderListTest.order(me, 5);
        // This order stays at the applied step, so each server step below shows its own change on
        // the detail.
        String id = server.applyFor(me, "办理学历公证", "张三", me, OrderListTest.idNum(me));
        OrderDetailActivity detail = openDetail(me, id);
        // The party's name, ID number and mobile appear masked on the detail.
        List<String> applied = List.of("等待分配", "承办人：等待分配", "业务单号：等待关联", "待预审",
                "【提交申请】您的公证申请已提交，等待平台预审", "*三", "1********1", "139******01", "取消工单");
        waitFor(applied.toString(), () -> texts(detail).containsAll(applied));

        // The server moves the order on; only the pull below shows it.
        server.assignOffice(id);
        pullDownFor(detail, "北京市东城公证处", "承办人：李明", "电话：13700000000", "待受理", "取消工单");

        server.acceptOrder(id, "学历公证", "毕业证书公证", 2, "身份证", "毕业证书");
        pullDownFor(detail, "待上传材料", "请及时上传资料", "取消", "待上传(0/2)");
        // Expanding the info section reveals the accepted matter's details.
        click(R.id.order_detail_info);
        assertTrue(texts(detail).containsAll(List.of("国内", "毕业证书公证", "中国|中文", "2本")));

        server.auditMaterials(id, true, null);
        server.setFee(id, "公证费", 300);
        pullDownFor(detail, "待面审", "已通过", "待缴费", "当前处于待缴费状态，请完成缴费方便业务办理", "取消", "去缴费");
        // Once audited, the business number follows the pattern (four digits)京证字第(five digits)号.
        assertTrue(texts(detail).stream().anyMatch(s -> s.matches("业务单号：\\(\\d{4}\\)京证字第\\d{5}号")));

        server.addFileToSign(id, "公证申请表.pdf");
        pullDownFor(detail, "待签字", "当前有需阅读/签字的文件，请尽快完成", "去缴费", "前往阅读/签字");
        // With a file to sign, cancelling is no longer offered.
        assertFalse(texts(detail).contains("取消"));

        server.completeOrder(id, "学历公证书");
        // The fee set earlier keeps 去缴费 on offer even after completion.
        pullDownFor(detail, "已完成", "【出证】公证书已出具，办理完成", "未评价", "去缴费");

        // An order completed with no fee due offers its electronic certificate.
        click(R.id.tv_close);
        // tv_close returned to the list, where the other order's row opens a fresh detail.
        click(server.orderCode(certified));
        OrderDetailActivity done = next(OrderDetailActivity.class);
        waitFor("the certificate", () -> texts(done).containsAll(List.of("已完成", "未评价", "电子证书")));
    }

    @Test
    public void anOrderIsCancelledFromItsDetailUnlessTheNotaryHasMovedItOn() {
        String me = "13900000311";
        server.addUser(me, "abc12345");
        // Accepted by the office, two steps on, while the order cancelled first is only assigned.
        String movedOn = OrderListTest.order(me, 2);
        String cancelled = OrderListTest.order(me, 1);
        OrderDetailActivity detail = openDetail(me, cancelled);
        click("取消工单");
        // 是 confirms the cancelling dialog.
        click("是");
        waitFor("the cancelled order", () -> texts(detail).contains("已取消"));
        // The cancel button goes away with the cancelled state, and the server records CANCEL.
        assertFalse(texts(detail).contains("取消工单"));
        assertEquals("CANCEL", server.orderState(cancelled));

        click(R.id.tv_close);
        click(server.orderCode(movedOn));
        OrderDetailActivity second = next(OrderDetailActivity.class);
        waitFor("the detail", () -> texts(second).contains("待上传材料"));
        // The server moves this order to signing while the open detail still offers 取消; the server
        // refuses the cancel and keeps WAIT_SIGN.
        server.auditMaterials(movedOn, true, null);
        server.addFileToSign(movedOn, "公证申请表.pdf");
        click("取消");
        click("是");
        waitForText("当前订单状态为待签字，不能取消");
        assertEquals("WAIT_SIGN", server.orderState(movedOn));
    }

    @Test
    public void theProgressScreensShowEveryEntryTheCurrentStepAndEachPartysUploads() {
        String me = "13900000321";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 2);
        OrderDetailActivity detail = openDetail(me, id);
        // At this step the order awaits two materials, none uploaded yet.
        waitFor("the materials", () -> texts(detail).contains("待上传(0/2)"));

        click(R.id.order_detail_progress);
        OrderProgressActivity progress = next(OrderProgressActivity.class);
        waitFor("the entries", () -> texts(progress).containsAll(List.of("【提交申请】您的公证申请已提交，等待平台预审",
                "【分配机构】已分配至北京市东城公证处，承办人李明将与您联系",
                "【受理】公证处已受理您的申请（学历公证：毕业证书公证），请上传材料")));
        // The second step marker shows as current while the third stays hidden.
        waitFor("the current step", () -> progress.findViewById(R.id.progress_top_img_2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progress.findViewById(R.id.progress_top_img_3).getVisibility());

        // iv_left goes back to the detail, whose materials count opens the materials list.
        click(R.id.iv_left);
        click("待上传(0/2)");
        OrderMaterialListActivity materials = next(OrderMaterialListActivity.class);
        // The materials list's progress view opens each party's upload state.
        waitFor("the upload progress", () -> texts(materials).contains("0/1"));
        click(R.id.progress_view);
        OperationProgressActivity parties = next(OperationProgressActivity.class);
        assertTrue(texts(parties).containsAll(List.of("上传进度", "张三", "未完成")));
    }
}
