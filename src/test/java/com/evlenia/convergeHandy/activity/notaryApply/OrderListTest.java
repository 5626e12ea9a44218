/*
 * Checks the 我的办理 list and its search, and cancelling, signing and evaluating from either, against
 * orders the fake server creates and advances. order creates an order and runs the server's notary
 * steps cumulatively up to the one asked for. openMyOrders logs the user in with an identification
 * whose ID number comes from idNum, the same number order gives the party, so those orders show in
 * the user's list. row climbs from the cell showing an order's code to the whole row, so rowTexts
 * and clickInRow stay inside one order. search opens the search screen, starts the search with the
 * keyboard's search action and then switches to the 公证 tab, the order the screen needs before it
 * shows notary orders.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.utils.DateTimeUtils;
import com.lzy.okgo.OkGo;
import com.zalnemex.auth.sdk.AuthenFactory;
import com.zalnemex.auth.sdk.activity.FaceDetectActivity;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 我的办理: the user's orders by month, each state with its buttons; cancelling from the list. */
@Config(qualifiers = "w360dp-h4000dp")
public class OrderListTest extends AppTest {

    /** A verified user logs in from the mine tab and opens 我的办理 there. */
    static OrderListActivity openMyOrders(String mobile) {
        // Tests that added the user themselves are not added twice; the identification is set
        // every time.
        if (!server.hasUser(mobile)) server.addUser(mobile, "abc12345");
        // The ID number matches the one order gives the party, so the user is party to their own
        // orders and to other users' orders naming that number.
        server.setIdentification(mobile, 1, "张三", idNum(mobile));
        logInFromTheMineTab(mobile);
        click(R.id.item_order);
        return next(OrderListActivity.class);
    }

    /** The user's own ID number (each test's user another one). */
    static String idNum(String mobile) {
        // An 11-digit mobile loses its first 3 digits, leaving 8 after the 10-character prefix: 18
        // characters, different for each mobile that differs in those last 8 digits.
        return "1101011990" + mobile.substring(3);
    }

    /** An order of the user, taken by the notary as far as a step (0 applied ... 5 completed). */
    static String order(String mobile, int steps) {
        // Each step below runs only when steps exceeds its number, so the calls add up: steps 2
        // assigns then accepts, steps 5 runs all five, and 0 or less leaves the order just
        // applied.
        String id = server.applyFor(mobile, "办理学历公证", "张三", mobile, idNum(mobile));
        if (steps > 0) server.assignOffice(id);
        if (steps > 1) server.acceptOrder(id, "学历公证", "毕业证书公证", 2, "身份证", "毕业证书");
        if (steps > 2) server.auditMaterials(id, true, null);
        if (steps > 3) server.addFileToSign(id, "公证申请表.pdf");
        if (steps > 4) server.completeOrder(id, "学历公证书");
        return id;
    }

    /** The list row that shows this order. */
    static View row(String orderId) {
        // The code's text must lie under an order_list_cell; one level above that cell is the row
        // that also holds the order's buttons.
        View cell = Screen.withText(server.orderCode(orderId));
        assertNotNull("no row for " + orderId, cell);
        while (cell.getId() != R.id.order_list_cell) cell = (View) cell.getParent();
        return (View) cell.getParent();
    }

    /** The visible texts of the order's row. */
    static List<String> rowTexts(String orderId) {
        return OrderDetailTest.texts(row(orderId));
    }

    @Test
    public void myOrdersShowMineAndTheOnesIAmAPartyOfByMonthWithEachStatesButtons() {
        String me = "13900000201";
        server.addUser(me, "abc12345");
        server.addUser("13900000202", "abc12345");
        // Another user's order with another party, which must never show in this user's list.
        String stranger = server.applyFor("13900000202", "办理委托公证", "王五", "13900000202", "110101198001011238");
        // Made by another user but naming this user as party with their ID number, so it belongs
        // in this user's list.
        String asParty = server.applyFor("13900000202", "办理继承公证", "张三", me, idNum(me));
        server.assignOffice(asParty);
        String completed = order(me, 5);
        String signing = order(me, 4);
        server.setFee(signing, "公证费", 300);
        String adjusting = order(me, 2);
        // A failed audit with a reason sends the order back for adjusted materials.
        server.auditMaterials(adjusting, false, "毕业证书照片不清晰");
        String uploading = order(me, 2);
        String aborted = order(me, 1);
        server.abortOrder(aborted, "当事人未按时补充材料");
        String applied = order(me, 0);

        openMyOrders(me);
        waitForText(server.orderCode(applied));
        // The month header is built from the current time in seconds with
        // DateTimeUtils.YEAR_MONTH.
        String month = DateTimeUtils.YEAR_MONTH.formatTimestamp((int) java.time.Instant.now().getEpochSecond());
        assertTrue(Screen.texts().contains(month));
        assertTrue(rowTexts(applied).containsAll(List.of("待预审", "等待确定", "等待关联", "取消工单")));
        assertTrue(rowTexts(uploading).containsAll(List.of("待上传材料", "北京市东城公证处", "学历公证:毕业证书公证", "取消工单", "上传资料")));
        assertTrue(rowTexts(adjusting).containsAll(List.of("待调整材料", "取消工单", "调整资料")));
        assertTrue(rowTexts(aborted).containsAll(List.of("已终止")));
        assertFalse(rowTexts(aborted).contains("取消工单"));
        assertTrue(rowTexts(signing).containsAll(List.of("待签字", "前往阅读/签字", "去缴费")));
        assertFalse(rowTexts(signing).contains("取消工单"));
        assertTrue(rowTexts(completed).containsAll(List.of("已完成", "去评价")));
        // Six a page: the order I am a party of comes with the next one.
        assertNull(Screen.withText(server.orderCode(asParty)));
        click("上拉加载更多");
        waitForText(server.orderCode(asParty));
        assertTrue(rowTexts(asParty).containsAll(List.of("待受理", "取消工单")));
        // After the second page the list reports no more data, and the stranger's order never
        // appeared.
        assertNotNull(Screen.withText("没有更多数据了"));
        assertNull(Screen.withText(server.orderCode(stranger)));
    }

    @Test
    public void anOrderIsCancelledFromTheListUnlessTheNotaryHasMovedItOn() {
        String me = "13900000211";
        server.addUser(me, "abc12345");
        String applied = order(me, 0);
        String uploading = order(me, 2);
        openMyOrders(me);
        waitForText(server.orderCode(uploading));

        // The button is looked for only inside that order's row, since every row has its own 取消工单.
        clickInRow(applied, "取消工单");
        click("是");
        // The row updates in place to the cancelled state.
        waitFor("the cancelled row", () -> rowTexts(applied).contains("已取消"));
        assertFalse(rowTexts(applied).contains("取消工单"));
        assertEquals("CANCEL", server.orderState(applied));

        // Meanwhile the notary has audited the materials and sent a file to sign.
        server.auditMaterials(uploading, true, null);
        server.addFileToSign(uploading, "公证申请表.pdf");
        // The list was not reloaded, so the row still offers cancelling; the server refuses and
        // the order stays WAIT_SIGN.
        clickInRow(uploading, "取消工单");
        click("是");
        waitForText("当前订单状态为待签字，不能取消");
        assertEquals("WAIT_SIGN", server.orderState(uploading));
    }

    /** Clicks the button of this text in the order's row. */
    static void clickInRow(String orderId, String text) {
        NotaryApplyTest.clickIn(row(orderId), text);
    }

    /** In 我的办理's search: the kind of words, the words with the keyboard's search key, then the 公证 tab. */
    static OrderSearchActivity search(int kind, String words) {
        click(R.id.search_bar);
        OrderSearchActivity search = next(OrderSearchActivity.class);
        // A kind of 0 keeps the search's default kind; any other value is the id of that kind's
        // button.
        if (kind != 0) click(kind);
        type(R.id.input, words);
        ((TextView) Screen.find(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toTheNotaryTab(search);
        return search;
    }

    /** Once the search (on the default 代办 tab) has answered, the user switches to the 公证 tab. */
    static void toTheNotaryTab(OrderSearchActivity search) {
        // The refresh text disappears once the default tab's search has answered; right_button is
        // the 公证 tab.
        waitFor("the search", () -> !OrderDetailTest.texts(search).contains("正在刷新..."));
        click(R.id.right_button);
    }

    @Test
    public void ordersAreSearchedByNumberOfficeOrHandlerAndTheWordsKeptAsHistory() {
        String me = "13900000221";
        server.addUser(me, "abc12345");
        String accepted = order(me, 2);
        String applied = order(me, 0);
        openMyOrders(me);
        waitForText(server.orderCode(applied));
        String acceptedCode = server.orderCode(accepted);

        // By order number, only the accepted order matches.
        OrderSearchActivity byNumber = search(R.id.button_order_no, acceptedCode);
        waitFor("the order found", () -> OrderDetailTest.texts(byNumber).contains(acceptedCode));
        assertFalse(OrderDetailTest.texts(byNumber).contains(server.orderCode(applied)));
        click(R.id.cancel);

        // By office words: the applied order has no office yet, so only the accepted one is found.
        OrderSearchActivity byOffice = search(R.id.button_org, "东城");
        waitFor("the order found", () -> OrderDetailTest.texts(byOffice).contains(acceptedCode));
        assertFalse(OrderDetailTest.texts(byOffice).contains(server.orderCode(applied)));
        click(R.id.cancel);

        // By handler name, which the accepted order got together with its office.
        OrderSearchActivity byHandler = search(R.id.button_org_user, "李明");
        waitFor("the order found", () -> OrderDetailTest.texts(byHandler).contains(acceptedCode));
        click(R.id.cancel);

        click(R.id.search_bar);
        OrderSearchActivity again = next(OrderSearchActivity.class);
        // The three earlier search words are listed as history on the fresh search screen.
        assertTrue(OrderDetailTest.texts(again).containsAll(List.of("李明", "东城", acceptedCode)));
        // A history entry runs its search again, and the tab is switched as after typing.
        NotaryApplyTest.clickIn(again, "东城");
        toTheNotaryTab(again);
        waitFor("the order found", () -> OrderDetailTest.texts(again).contains(acceptedCode));
        assertFalse(OrderDetailTest.texts(again).contains(server.orderCode(applied)));
    }

    @Test
    public void theFaceCheckBeforeSigningFromTheListOrTheSearchUsesTheCameraFacingTheUser() {
        String me = "13900000901";
        server.addUser(me, "abc12345");
        String signing = order(me, 4);
        String code = server.orderCode(signing);
        openMyOrders(me);
        waitForText(code);
        // The camera permission is granted beforehand so the face check can start without asking
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickInRow(signing, "前往阅读/签字");
        // A notice dialog comes first; its right button leads on to the face check.
        waitFor("the signing notice", () -> Screen.find(R.id.tv_dialog_common_right) != null);
        click(R.id.tv_dialog_common_right);
        started(FaceDetectActivity.class);
        // The auth configuration must ask for the front camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, AuthenFactory.getInstance().getAuthConf().getCameraPosition());

        // The same path again, this time from the search screen's row.
        OrderSearchActivity search = search(R.id.button_order_no, code);
        waitFor("the order found", () -> OrderDetailTest.texts(search).contains("前往阅读/签字"));
        NotaryApplyTest.clickIn(search, "前往阅读/签字");
        waitFor("the signing notice", () -> Screen.find(R.id.tv_dialog_common_right) != null);
        click(R.id.tv_dialog_common_right);
        started(FaceDetectActivity.class);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, AuthenFactory.getInstance().getAuthConf().getCameraPosition());
    }

    @Test
    public void anOrderCancelledInTheSearchJustBeforeTheTabIsSwitchedIsLeftOutOfTheOtherTab() throws InterruptedException {
        String me = "13900000902";
        server.addUser(me, "abc12345");
        String applied = order(me, 0);
        String code = server.orderCode(applied);
        openMyOrders(me);
        waitForText(code);
        OrderSearchActivity search = search(R.id.button_order_no, code);
        waitFor("the order found", () -> OrderDetailTest.texts(search).contains("取消工单"));
        // The button is looked for only in the search screen's order list, then climbed to its
        // clickable ancestor.
        View cancel = NotaryApplyTest.find(search.orderList, "取消工单");
        while (!cancel.isClickable()) cancel = (View) cancel.getParent();

        // The user cancels the order and switches to the 代办 tab at once: both replies come in
        // before the screen handles either, so the order's detail is asked for after the switch.
        cancel.performClick();
        search.findViewById(R.id.left_button).performClick();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The thread sleeps without idling the main looper, at most 1500 × 20 ms = 30 s, so both
        // replies arrive while neither is handled; the loop ends as soon as no call runs.
        for (int i = 0; i < 1500 && calls.runningCallsCount() > 0; i++) Thread.sleep(20);
        // Then waits again for every call to end, including the detail request that, by the
        // comment above, is made after the tab switch.
        waitFor("the detail's reply", () -> calls.runningCallsCount() == 0);
        // The 代办 tab shows no cancelled order, though the server did cancel it.
        assertFalse(Screen.texts(search).contains("已取消"));
        assertEquals("CANCEL", server.orderState(applied));
    }

    @Test
    public void anOrderEvaluatedAfterItsRowWasRefreshedAwayLeavesTheListAsRefreshed() {
        String me = "13900000904";
        server.addUser(me, "abc12345");
        String completed = order(me, 5);
        // Six newer applied orders push the completed one to the second page.
        for (int i = 0; i < 6; i++) order(me, 0);
        String code = server.orderCode(completed);
        OrderListActivity list = openMyOrders(me);
        waitForText("上拉加载更多");
        click("上拉加载更多");
        waitForText(code);
        // The user opens the evaluation from the second page's row and leaves it, then pulls the
        // list down to its first page.
        clickInRow(completed, "去评价");
        next(EvaluateActivity.class);
        click(R.id.iv_close);
        // Pulling the list down reloads its first page, which drops the completed order's row.
        OrderDetailTest.pullDown(list.findViewById(R.id.sr_ss_fresh_view));
        waitFor("the first page", () -> !OrderDetailTest.texts(list).contains(code));

        // Then evaluates the order from the search.
        OrderSearchActivity search = search(R.id.button_order_no, code);
        waitFor("the order found", () -> OrderDetailTest.texts(search).contains("去评价"));
        NotaryApplyTest.clickIn(search, "去评价");
        EvaluateActivity evaluate = next(EvaluateActivity.class);
        waitFor("the tags", () -> OrderDetailTest.texts(evaluate).contains("非常满意，无可挑剔"));
        click("提交");
        // Submitting closes the evaluation screen.
        waitFor("the evaluation", evaluate::isFinishing);
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until the reloads the submission started have answered.
        waitFor("the rows' reloads", () -> calls.runningCallsCount() == 0);
        // The list stays at its refreshed first page with no row for the order, while the search
        // row shows it completed.
        assertFalse(Screen.texts(list).contains(code));
        assertTrue(OrderDetailTest.texts(search).contains("已完成"));
    }
}
