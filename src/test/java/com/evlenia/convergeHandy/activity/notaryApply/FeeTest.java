/*
 * Tests an order's fees from the user's side. The helpers chain the screens in the order the app
 * requires. toPay goes from an order detail through the fee list to MoneyActivity, and
 * payAllByTransfer continues to PayTypeActivity and picks bank transfer. sendVoucher uploads a
 * gallery picture and chooses the invoice title, and newestVoucher refreshes the detail and opens
 * the latest voucher. The tests use the backend's office payments, refunds, settlement,
 * confirmation and rejection to check the fee list, the fee records, the arrears list, online
 * paying and the invoice forms.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import com.evlenia.convergeHandy.AppTest;
import com.alipay.sdk.app.PayTask;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderDetailDataBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import static com.evlenia.convergeHandy.activity.notaryApply.OrderDetailTest.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An order's fees: what is due, paid and refunded, each record's detail, and the user's records. */
@Config(qualifiers = "w360dp-h4000dp")
public class FeeTest extends AppTest {

    /** From the order's detail, its fees' pay row: the screen of the amount to pay, showing what is due. */
    static MoneyActivity toPay(OrderDetailActivity detail, String due) {
        // The pay row appears once the detail has loaded the fees, hence the wait before the
        // click.
        waitFor("the pay button", () -> texts(detail).contains("去缴费"));
        NotaryApplyTest.clickIn(detail, "去缴费");
        FeeListActivity fees = next(FeeListActivity.class);
        waitFor("the fees", () -> texts(fees).contains(due));
        ((ViewGroup) fees.findViewById(R.id.list_container)).getChildAt(0).performClick();
        MoneyActivity money = next(MoneyActivity.class);
        waitFor("the amount due", () -> texts(money).contains(due));
        return money;
    }

    /** The user's order, accepted and with its materials audited, with 300 yuan of fees due. */
    private static String orderWithFees(String me) {
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 3);
        // The 300 fee is the amount the callers later wait for as ¥ 300.00.
        server.setFee(id, "公证费", 300);
        return id;
    }

    /** All that is due, to be paid by bank transfer to the office's account: the next step after the choice. */
    static void payAllByTransfer(OrderDetailActivity detail) {
        toPay(detail, "¥ 300.00");
        // all_pay takes the whole amount due, so no amount is typed.
        click(R.id.all_pay);
        PayTypeActivity payType = next(PayTypeActivity.class);
        click("线下转账");
        waitFor("the office's account", () -> texts(payType).contains("中国工商银行北京分行"));
        // The online choice stays offered next to the transfer.
        assertTrue(texts(payType).contains("线上支付"));
        // The button leads to the voucher upload, which the callers pick up with next.
        click(R.id.button);
    }

    /** The invoice screen the app opened, once the order's parties (the titles to choose from) have come. */
    static InvoiceActivity invoice() {
        InvoiceActivity invoice = next(InvoiceActivity.class);
        // getClients may throw before the parties have loaded. A RuntimeException counts as not
        // yet ready, and the wait keeps polling.
        waitFor("the invoice titles", () -> {
            try {
                return invoice.getClients() != null;
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        return invoice;
    }

    /** On the voucher screen: a picture of the voucher from the gallery, the invoice title; submitted. */
    static void sendVoucher(TransferVoucherUploadActivity voucher) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderMaterialTest.tapTile(voucher, 0);
        click("相册");
        OrderMaterialTest.pickFromGallery(voucher, 0xFF4A90D9);
        // The wait ends when the voucher data holds exactly one file code from the upload.
        waitFor("the upload", () -> voucher.data.getFileCodes().size() == 1);
        click(R.id.tv_next_step);
        invoice();
        // The normal title row opens a picker. Confirming without turning the wheel keeps its
        // first entry.
        click(R.id.normal_name_row);
        click("确定");
        click(R.id.button);
        next(CommitSuccessActivity.class);
        // Leaving the success screen returns to the order detail, where the callers continue.
        click(R.id.btn_back);
    }

    /** The detail, reloaded, shows the transfer's state; its row opens the list, whose newest voucher opens. */
    static VoucherDetailActivity newestVoucher(OrderDetailActivity detail, String state) {
        // The detail is pulled down until the transfer's state shows. The list's newest voucher is
        // then opened by its 300.00 amount.
        OrderDetailTest.pullDownFor(detail, state);
        NotaryApplyTest.clickIn(detail, state);
        TransferVoucherListActivity list = next(TransferVoucherListActivity.class);
        waitFor("the vouchers", () -> texts(list).containsAll(List.of(state, "300.00", "普票", "张三")));
        NotaryApplyTest.clickIn(list, "300.00");
        return next(VoucherDetailActivity.class);
    }

    @Test
    public void theFeesOfAnOrderAndMyRecordsShowWhatIsDuePaidAndRefunded() {
        String me = "13900000601";
        String id = orderWithFees(me);
        // Six office payments of 40 make 240 paid and leave 60 of the 300 due; the refund of 20 is
        // listed on its own.
        for (int i = 0; i < 6; i++) server.payAtOffice(id, 40);
        server.refund(id, 20);

        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        waitFor("the pay button", () -> texts(detail).contains("去缴费"));
        NotaryApplyTest.clickIn(detail, "去缴费");
        FeeListActivity fees = next(FeeListActivity.class);
        waitFor("the fees", () -> texts(fees).containsAll(List.of("¥ 60.00", "¥ 240.00", "¥ 20.00")));
        // The pay row, six payments and the refund.
        ViewGroup rows = fees.findViewById(R.id.list_container);
        // Eight rows: the pay row, six payments and the refund, which is last at index 7.
        assertEquals(8, rows.getChildCount());
        NotaryApplyTest.clickIn(rows.getChildAt(7), "¥ 20.00");
        FeeDetailActivity refund = next(FeeDetailActivity.class);
        assertTrue(texts(refund).containsAll(List.of("已退金额", "-20.00", "现金", "北京市东城公证处", "公证费", "¥20.00")));

        // Two backs and a close lead to the screen holding the fee records entry.
        click(R.id.iv_left);
        click(R.id.iv_left);
        click(R.id.tv_close);
        click(R.id.layout_fee_apply);
        FeeRecordActivity records = next(FeeRecordActivity.class);
        waitFor("the first page", () -> texts(records).contains("退费金额"));
        // The first page holds five 40-yuan payments beside the refund, six records in all.
        // Loading more brings the sixth payment.
        waitFor("six a page", () -> texts(records).stream().filter("¥40.00"::equals).count() == 5);
        NotaryApplyTest.clickIn(records, "上拉加载更多");
        waitFor("the next page", () -> texts(records).stream().filter("¥40.00"::equals).count() == 6);
        NotaryApplyTest.clickIn(records, "¥20.00");
        FeeRecordDetailActivity one = next(FeeRecordDetailActivity.class);
        // The record's detail names the business as its category and item joined by a colon.
        assertTrue(texts(one).containsAll(List.of("退费金额", "20.00", "现金", "学历公证:毕业证书公证", "北京市东城公证处")));
    }

    @Test
    public void myArrearsFromTheHomeTabListTheOrdersWithSomethingUnpaidAndLeadToPaying() {
        String me = "13900000611";
        server.addUser(me, "abc12345");
        // Three orders: one without a fee, one paid in full at the office, and one with 300
        // unpaid. Only the last may appear in arrears.
        String noFee = OrderListTest.order(me, 2);
        String paid = OrderListTest.order(me, 4);
        server.setFee(paid, "公证费", 100);
        server.payAtOffice(paid, 100);
        String unpaid = OrderListTest.order(me, 4);
        server.setFee(unpaid, "公证费", 300);

        server.setIdentification(me, 1, "张三", OrderListTest.idNum(me));
        logInFromTheMineTab(me);
        click("首页");
        click("我要缴费");
        ArrearsListActivity arrears = next(ArrearsListActivity.class);
        waitFor("the unpaid order", () -> texts(arrears).contains(server.orderCode(unpaid)));
        assertFalse(texts(arrears).contains(server.orderCode(paid)));
        assertFalse(texts(arrears).contains(server.orderCode(noFee)));

        // The row's pay button starts MoneyActivity, whose intent carries the order as a
        // serializable extra.
        OrderListTest.clickInRow(unpaid, "去缴费");
        Intent pay = started(MoneyActivity.class);
        assertEquals(unpaid, ((OrderDetailDataBean) pay.getSerializableExtra("orderDetail")).orderId);
    }

    @Test
    public void aPartIsPaidOnlineWithTheInvoiceTitleAndTheFeesFollowTheSettlement() {
        String me = "13900000621";
        String id = orderWithFees(me);
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        toPay(detail, "¥ 300.00");

        click(R.id.custom_pay);
        // An empty amount and 400, which exceeds the 300 due, each show their error. 100 is then
        // accepted as the part to pay.
        type(R.id.money, "");
        assertTrue(Screen.texts().contains("缴费金额输入错误"));
        type(R.id.money, "400");
        assertTrue(Screen.texts().contains("缴费金额不能大于待缴金额"));
        click(R.id.btn_finish);
        type(R.id.money, "100");
        click(R.id.btn_finish);
        PayTypeActivity payType = next(PayTypeActivity.class);
        // Without choosing transfer, the button leads on to the invoice screen.
        click(R.id.button);
        InvoiceActivity invoice = invoice();
        // Submitting with no party chosen asks for the invoicing party. After the warning is
        // confirmed, the picker sets the party.
        click(R.id.button);
        waitForText("请选择开票人");
        click("确定");
        click(R.id.normal_name_row);
        click("确定");
        assertTrue(texts(invoice).contains("张三"));
        click(R.id.button);
        PayActivity pay = next(PayActivity.class);
        // The channels are ready when the Alipay mark shows. Choosing WeChat Pay moves the mark,
        // and Alipay is chosen back before paying.
        waitFor("the channels", () -> pay.findViewById(R.id.alipay_checked).isShown());
        assertTrue(texts(pay).contains("¥ 100.00"));
        click("微信支付");
        assertTrue(pay.findViewById(R.id.wxpay_checked).isShown());
        click("支付宝");

        // The first attempt lands on the failure screen. After PayTask.userPaysNext, the retry
        // reaches the success screen with a ten-digit number.
        click(R.id.button);
        next(PayFailActivity.class);
        PayTask.userPaysNext();
        pay.findViewById(R.id.button).performClick();
        PaySuccessActivity paid = next(PaySuccessActivity.class);
        assertTrue(texts(paid).stream().anyMatch(s -> s.matches("\\d{10}")));

        // Once the backend settles the payment, 100 is paid and 200 is still due, paid through
        // Alipay.
        server.settlePayment(id);
        NotaryApplyTest.clickIn(detail, "去缴费");
        FeeListActivity after = next(FeeListActivity.class);
        waitFor("the fees after", () -> texts(after).containsAll(List.of("¥ 200.00", "¥ 100.00")));
        assertTrue(texts(after).stream().anyMatch(s -> s.endsWith(" 支付宝")));
    }

    @Test
    public void aTransferWithItsVoucherWaitsForTheNotarysConfirmationThenPaysTheFees() throws IOException {
        String me = "13900000631";
        String id = orderWithFees(me);
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        payAllByTransfer(detail);
        sendVoucher(next(TransferVoucherUploadActivity.class));
        VoucherDetailActivity waiting = newestVoucher(detail, "待确认");
        // The waiting voucher's detail shows the amount as 300.0, while the list showed 300.00.
        assertTrue(texts(waiting).containsAll(List.of("待确认", "300.0", "中国工商银行北京分行", "北京市东城公证处", "普票", "张三")));

        // Confirmation gives the voucher a ten-digit self-service invoice code, and the fee list
        // shows 300 paid by transfer.
        server.confirmTransfer(id);
        VoucherDetailActivity confirmed = newestVoucher(detail, "已确认");
        assertTrue(texts(confirmed).stream().anyMatch(s -> s.matches("自助开票码：\\d{10}")));
        click(R.id.order_fee_view);
        FeeListActivity fees = next(FeeListActivity.class);
        waitFor("the fees", () -> texts(fees).contains("¥ 300.00"));
        assertTrue(texts(fees).stream().anyMatch(s -> s.endsWith(" 线下转账")));
    }

    @Test
    public void aTransferNeedsAVoucherPictureAndWaitsAloneAndASentBackOneShowsTheNotarysRemark() throws IOException {
        String me = "13900000641";
        String id = orderWithFees(me);
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        payAllByTransfer(detail);
        TransferVoucherUploadActivity voucher = next(TransferVoucherUploadActivity.class);
        // Going on without a picture stops at the upload warning, whose confirm button closes it.
        click(R.id.tv_next_step);
        waitForText("请先上传汇款凭证");
        click("确定");
        sendVoucher(voucher);

        // A second transfer while one is still waiting is refused with the pending-voucher
        // message.
        payAllByTransfer(detail);
        waitForText("检测到您当前已有一条【待确认】的线下转账凭证记录，暂无法提交新的线下转账。");

        // After the rejection, the newest voucher is the sent-back one and carries the notary's
        // remark.
        server.rejectTransfer(id, "凭证金额与转账记录不符");
        VoucherDetailActivity rejected = newestVoucher(detail, "已打回");
        assertTrue(texts(rejected).containsAll(List.of("已打回", "凭证金额与转账记录不符")));
    }

    @Test
    public void theInvoiceOfAWaitingTransferIsChangedToACompanyFromTheNormalPicker() throws IOException {
        String me = "13900000661";
        String id = orderWithFees(me);
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        payAllByTransfer(detail);
        sendVoucher(next(TransferVoucherUploadActivity.class));
        // The company is added after the voucher was sent, so the picker opened from the voucher's
        // detail must offer it.
        server.addCompany(id, "北京示例科技有限公司", "91110101MA01234567", me);
        newestVoucher(detail, "待确认");
        click(R.id.button);
        invoice();
        click(R.id.normal_name_row);
        // The picker is the newest window. Setting its first wheel to 1 picks the second title,
        // the company.
        OrderMaterialTest.firstWheel(Screen.windows().get(Screen.windows().size() - 1)).setValue(1);
        click("确定");
        click(R.id.button);
        next(CommitSuccessActivity.class);
    }

    @Test
    public void aSpecialInvoiceToACompanyNeedsItsTaxNumberAndRegisterFields() {
        String me = "13900000651";
        String id = orderWithFees(me);
        // The company becomes a party before paying, so the special form shows its name and tax
        // number.
        server.addCompany(id, "北京示例科技有限公司", "91110101MA01234567", me);
        toPay(OrderDetailTest.openDetail(me, id), "¥ 300.00");
        click(R.id.all_pay);
        next(PayTypeActivity.class);
        click(R.id.button);
        InvoiceActivity invoice = invoice();
        click(R.id.special_view);
        assertTrue(texts(invoice).containsAll(List.of("北京示例科技有限公司", "91110101MA01234567")));
        // A cleared tax number is refused. Once it and the address, phone and bank are filled, the
        // missing account is refused next. With every field filled, the form goes on to paying the
        // full 300.
        type(R.id.special_client_no, "");
        click(R.id.button);
        waitForText("请输入统一社会信用代码");
        click("确定");

        type(R.id.special_client_no, "91110101MA01234567");
        type(R.id.special_client_address, "北京市东城区示例路1号");
        type(R.id.special_client_phone, "010-12345678");
        type(R.id.special_client_bank, "中国工商银行北京分行");
        click(R.id.button);
        waitForText("请输入开户账号");
        click("确定");
        type(R.id.special_client_account, "0200001234567890");
        click(R.id.button);
        PayActivity pay = next(PayActivity.class);
        waitFor("the channels", () -> pay.findViewById(R.id.alipay_checked).isShown());
        assertTrue(texts(pay).contains("¥ 300.00"));
    }
}
