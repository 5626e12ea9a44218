// Stand-in backend for the app (tests and the start): an order's fees — what is due, paid and refunded, the user's payment and refund records, and payments by bank transfer with their vouchers.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fees. What is due comes from the fee items the notary set; payments and
 * refunds are the order's trades, recorded by the office's test-only calls on StandInServer. A bank
 * transfer waits with its vouchers and invoice until the notary confirms it (a trade on channel
 * 104, as a settled payment) or sends it back with a remark.
 */
final class FeeApi {
    private static final String[] CHANNELS = {"现金", "网银", "支付宝", "微信", "线下转账"};

    private final StandInServer server;
    private final Store store;
    private final OrderApi orders;

    FeeApi(StandInServer server, OrderApi orders) {
        this.server = server;
        this.store = server.store;
        this.orders = orders;
    }

    void install() {
        server.onUser("QUERY_SUMMARY_DETAILS", this::summaryDetails);
        server.onUser("QUERY_PAID_REFUND", this::paidRefund);
        server.onUser("QUERY_ARREARS_SUMMARY", this::arrears);
        server.onUser("GET_PAY_CHANNEL", this::payChannels);
        server.onUser("QUERY_SUMMARY_FEE", this::summaryFee);
        server.onUser("QUERY_SUMMARY_CLIENTS", this::summaryClients);
        server.onUser("PAY", this::pay);
        server.onUser("TRANSFER_CONFIG", this::transferConfig);
        server.onUser("GET_WAIT_CONFIRM_NUM", this::waitConfirmNum);
        server.onUser("COMMIT_TRANSFER", this::commitTransfer);
        server.onUser("GET_TRANSFER_LIST", this::transferList);
        server.onUser("UPDATE_INVOICE", this::updateInvoice);
    }

    // ================================================================ the app's calls

    /** data={appKey, bizNo, bizType} -> the order's totals, what is unpaid, and each payment and refund. */
    private Object summaryDetails(Call c) throws ApiError {
        Store.Order o = orderOf(c);
        JsonArray paid = new JsonArray();
        JsonArray refunds = new JsonArray();
        for (Store.Trade t : o.trades) {
            JsonObject row = StandInServer.obj("tradeAmount", signed(t), "tradedAt", t.at,
                    "orgInfo", orgInfo(o, signed(t), t), "tradeOpName", t.opName, "tradeId", t.tradeId,
                    "tradeType", t.tradeType, "tradeChannel", t.channel);
            if (t.tradeType == 100) {
                paid.add(row);
            } else {
                row.add("refundPlan", arrayOf(StandInServer.obj("node", 3, "refundAt", t.at)));
                row.addProperty("stattus", "3");
                refunds.add(row);
            }
        }
        double unpaid = unpaid(o);
        return StandInServer.obj("isCustomPay", true, "paid", total(o, 100), "refunded", -total(o, 101),
                "unpaid", unpaid, "unRefund", 0.0,
                "unpaidInfo", StandInServer.obj("totalAmount", unpaid, "orgInfo", orgInfo(o, unpaid, null)),
                "paidInfo", paid, "refundInfo", refunds);
    }

    /** page, pageSize -> {total, rows}: every payment and refund of the user's orders, newest first. */
    private Object paidRefund(Call c) {
        List<JsonObject> all = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = store.orders.get(i);
            if (!orders.visible(o, c.user)) {
                continue;
            }
            for (int k = o.trades.size() - 1; k >= 0; k--) {
                Store.Trade t = o.trades.get(k);
                all.add(StandInServer.obj("tradeId", t.tradeId, "bizNo", o.bizNo, "bizInfo", o.bizInfo,
                        "bizInfoDetail", o.bizInfoDetail, "bizType", o.bizType, "tradeAmount", signed(t),
                        "tradeType", t.tradeType, "tradeAt", t.at, "createdAt", t.at, "tradeChannel", t.channel,
                        "orgInfo", orgInfo(o, signed(t), t), "invoiceDrawNo", t.invoiceDrawNo, "appKey", o.appKey,
                        "payer", c.user.mobile, "bizSummaryId", o.bizSummaryId, "payRefundRecId", t.tradeId));
            }
        }
        all.sort((a, b) -> Long.compare(b.get("tradeAt").getAsLong(), a.get("tradeAt").getAsLong()));
        int size = Math.max(1, c.intValue("pageSize", 10));
        int from = (Math.max(1, c.intValue("page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            rows.add(all.get(i));
        }
        return StandInServer.obj("total", all.size(), "rows", rows);
    }

    /** page, pageSize -> {total, rows}: the user's orders with something unpaid, newest first, as in my orders. */
    private Object arrears(Call c) {
        List<Store.Order> due = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = store.orders.get(i);
            if (orders.visible(o, c.user) && !o.fees.isEmpty() && unpaid(o) > 0
                    && !o.nodeTplKey.equals("CANCEL") && !o.nodeTplKey.equals("ABORT")) {
                due.add(o);
            }
        }
        int size = Math.max(1, c.intValue("pageSize", 10));
        int from = (Math.max(1, c.intValue("page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(due.size(), from + size); i++) {
            rows.add(orders.row(due.get(i)));
        }
        return StandInServer.obj("total", due.size(), "rows", rows);
    }

    /** data={appKey} -> the pay channels configured for the app key (102 Alipay, 103 WeChat). */
    private Object payChannels(Call c) {
        JsonArray out = new JsonArray();
        if ("A1".equals(c.text("appKey"))) {
            out.add(StandInServer.obj("payChannel", 102));
            out.add(StandInServer.obj("payChannel", 103));
        }
        return out;
    }

    /** data={appKey, bizNo, bizType} -> what is unpaid; part payments allowed, an invoice asked for. */
    private Object summaryFee(Call c) throws ApiError {
        Store.Order o = orderOf(c);
        double unpaid = unpaid(o);
        return StandInServer.obj("unpaidAmount", unpaid, "isCustomPay", true, "invoice", true, "money", unpaid,
                "invoiceCate", 100, "invoiceType", 100);
    }

    /** data={jtfSummaryId} -> the order's parties, the invoice titles to choose from. */
    private Object summaryClients(Call c) throws ApiError {
        String summaryId = c.text("jtfSummaryId");
        for (Store.Order o : store.orders) {
            if (o.bizSummaryId != null && o.bizSummaryId.equals(summaryId) && orders.visible(o, c.user)) {
                JsonArray out = new JsonArray();
                for (Store.Client k : o.clients) {
                    out.add(StandInServer.obj("clientName", k.clientName, "certNum", k.certNum, "clientType", k.clientType));
                }
                return out;
            }
        }
        throw new ApiError(ApiError.FAIL, "业务不存在");
    }

    /**
     * {appKey, bizNo, amount, payChannel, invoice fields or noInvoice, orderId, ...} -> a pending
     * payment with its invoice's draw number, and the order string for the payment service.
     */
    private Object pay(Call c) throws ApiError {
        Store.Order o = store.order(c.text("orderId"));
        if (o == null || !orders.visible(o, c.user)) {
            throw new ApiError(ApiError.FAIL, "订单不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(c.text("amount"));
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.FAIL, "缴费金额有误");
        }
        if (amount <= 0 || amount > unpaid(o) + 1e-9) {
            throw new ApiError(ApiError.FAIL, "缴费金额有误");
        }
        int channel = c.intValue("payChannel", 0);
        if (channel != 102 && channel != 103) {
            throw new ApiError(ApiError.FAIL, "不支持的支付方式");
        }
        if (!"true".equals(c.text("noInvoice")) && (c.text("invoiceTitle") == null || c.text("invoiceNum") == null)) {
            throw new ApiError(ApiError.FAIL, "请填写发票抬头和税号");
        }
        Store.Payment p = new Store.Payment();
        p.payId = store.newId();
        p.amount = amount;
        p.channel = channel;
        p.invoiceTitle = c.text("invoiceTitle");
        p.invoiceNum = c.text("invoiceNum");
        p.invoiceDrawNo = store.newDigits(10);
        o.payments.add(p);
        // The order string is a bare query of four fields with no sign attached, unlike an app
        // payment order string from the payment service, which carries its signature and sign
        // type.
        String payData = "app_id=standin&out_trade_no=" + p.payId + "&total_amount=" + String.format("%.2f", amount)
                + "&subject=" + o.orderCode;
        if (channel == 102) {
            return StandInServer.obj("orderCopyRecId", p.payId, "invoiceDrawNo", p.invoiceDrawNo, "payData", payData);
        }
        // Here sign and noncestr are fresh random codes from the store, not a signature computed
        // over the other parameters, as the payment service's app payment parameters carry.
        return StandInServer.obj("orderCopyRecId", p.payId, "invoiceDrawNo", p.invoiceDrawNo,
                "payData", StandInServer.obj("appid", "standin", "partnerid", "standin", "prepayid", p.payId,
                        "package", "Sign=WXPay", "noncestr", store.newCode(), "timestamp", String.valueOf(store.now()),
                        "sign", store.newCode(), "jtfPayBillNo", p.payId, "payId", p.payId));
    }

    /** tenantId -> the office's account for payments by bank transfer, or null when it takes none. */
    private Object transferConfig(Call c) {
        Store.Tenant t = store.tenant(String.valueOf(c.text("tenantId")));
        if (t == null || t.transferAccount == null) {
            return null;
        }
        return StandInServer.obj("configId", t.tenantId, "transferClientName", t.transferClientName,
                "transferBankName", t.transferBankName, "transferAccount", t.transferAccount,
                "tanentId", t.tenantId, "tanentName", t.tenantName);
    }

    /** orderId -> {num}: how many of the order's transfers wait for the notary. */
    private Object waitConfirmNum(Call c) throws ApiError {
        return StandInServer.obj("num", waiting(orders.visibleOrder(c)));
    }

    /**
     * {orderId, amount, transferBankName, transferAccount, transferClientName, orderInvoice:{...},
     * orderTransferAttaches:[{attachName, attachCode, attachMd5}]}: a transfer waiting for the notary.
     */
    private Object commitTransfer(Call c) throws ApiError {
        Store.Order o = orders.visibleOrder(c);
        if (waiting(o) > 0) {
            throw ApiError.fail("已有一条待确认的线下转账凭证，暂无法提交新的线下转账");
        }
        JsonArray attaches = c.body.has("orderTransferAttaches") ? c.body.getAsJsonArray("orderTransferAttaches") : new JsonArray();
        if (attaches.size() == 0) {
            throw ApiError.fail("请先上传汇款凭证");
        }
        double amount;
        try {
            amount = Double.parseDouble(c.text("amount"));
        } catch (RuntimeException e) {
            throw ApiError.fail("转账金额有误");
        }
        if (amount <= 0 || amount > unpaid(o) + 1e-9) {
            throw ApiError.fail("转账金额有误");
        }
        JsonObject invoice = c.body.has("orderInvoice") ? c.body.getAsJsonObject("orderInvoice") : new JsonObject();
        Store.Transfer t = new Store.Transfer();
        for (JsonElement e : attaches) {
            JsonObject a = e.getAsJsonObject();
            Store.StoredFile f = store.files.get(text(a, "attachCode"));
            if (f == null || !f.md5.equals(text(a, "attachMd5"))) {
                throw ApiError.fail("图片不存在或已损坏，请重新上传");
            }
            t.attaches.add(new String[]{text(a, "attachName"), f.code, f.md5});
        }
        t.invoiceCate = invoice.has("invoiceCate") ? invoice.get("invoiceCate").getAsInt() : 100;
        t.invoiceType = invoice.has("invoiceType") ? invoice.get("invoiceType").getAsInt() : 100;
        invoice(t, invoice);
        t.transferId = store.newId();
        t.invoiceId = store.newId();
        t.amount = amount;
        t.applyAt = store.now();
        t.applyName = c.user.identity.realName == null ? Store.mask(c.user.mobile) : c.user.identity.realName;
        t.bankName = c.text("transferBankName");
        t.account = c.text("transferAccount");
        t.clientName = c.text("transferClientName");
        o.transfers.add(t);
        orders.step(o, o.nodeTplKey, "费用", "已提交线下转账凭证 " + String.format("%.2f", amount) + "元，等待公证处确认");
        return new JsonObject();
    }

    /** data={orderId}, page, pageSize -> {total, rows}: the order's transfers, newest first. */
    private Object transferList(Call c) throws ApiError {
        Store.Order o = orders.visibleOrder(c);
        int size = Math.max(1, c.intValue("pageSize", 10));
        int from = (Math.max(1, c.intValue("page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = o.transfers.size() - 1 - from; i >= 0 && rows.size() < size; i--) {
            Store.Transfer t = o.transfers.get(i);
            JsonArray attaches = new JsonArray();
            for (String[] a : t.attaches) {
                attaches.add(StandInServer.obj("trnasferAttachId", a[1], "orderId", o.orderId, "orderTransferId",
                        t.transferId, "attachName", a[0], "attachCode", a[1], "attachMd5", a[2], "creatredAt", t.applyAt));
            }
            JsonObject invoice = StandInServer.obj("orderInvoiceId", t.invoiceId, "orderId", o.orderId,
                    "orderCode", o.orderCode, "bizSummaryId", o.bizSummaryId, "bizNo", o.bizNo,
                    "invoiceCate", t.invoiceCate, "invoiceType", t.invoiceType, "drawNo", t.drawNo,
                    "invoiceAmount", t.amount, "invoiceTitle", t.invoiceTitle, "invoiceNum", t.invoiceNum,
                    "registerAddr", t.registerAddr, "registerMobile", t.registerMobile,
                    "openAccountBank", t.openAccountBank, "openAccount", t.openAccount,
                    "invoiceStatus", t.drawNo == null ? 0 : 1, "tanentId", o.tenant == null ? null : o.tenant.tenantId,
                    "createdAt", t.applyAt);
            rows.add(StandInServer.obj("orderTransferId", t.transferId, "orderId", o.orderId, "amount", t.amount,
                    "applyAt", t.applyAt, "applyName", t.applyName, "orderTransferStatus", t.status,
                    "transferBankName", t.bankName, "transferAccount", t.account, "transferClientName", t.clientName,
                    "transferCheckName", t.checkName, "transferCheckAt", t.checkName == null ? null : t.checkAt,
                    "transferCheckRemark", t.checkRemark, "orderInvoiceId", t.invoiceId,
                    "orderTransferAttaches", attaches, "orderInvoice", invoice));
        }
        return StandInServer.obj("total", o.transfers.size(), "rows", rows);
    }

    /** {orderInvoiceId, invoiceCate, invoiceTitle, invoiceNum, [register and bank fields]}: while the transfer waits. */
    private Object updateInvoice(Call c) throws ApiError {
        for (Store.Order o : store.orders) {
            for (Store.Transfer t : o.transfers) {
                if (t.invoiceId.equals(c.text("orderInvoiceId")) && orders.visible(o, c.user)) {
                    if (t.status != 1) {
                        throw ApiError.fail("转账凭证已处理，发票信息不能修改");
                    }
                    t.invoiceCate = c.intValue("invoiceCate", t.invoiceCate);
                    invoice(t, c.body);
                    return null;
                }
            }
        }
        throw ApiError.fail("发票不存在");
    }

    /** The invoice's title and number, and for a special invoice (101) the register and bank fields. */
    private static void invoice(Store.Transfer t, JsonObject given) throws ApiError {
        String title = text(given, "invoiceTitle");
        String num = text(given, "invoiceNum");
        if (title == null || num == null) {
            throw ApiError.fail("请填写发票抬头和税号");
        }
        t.invoiceTitle = title;
        t.invoiceNum = num;
        boolean special = t.invoiceCate == 101;
        t.registerAddr = special ? text(given, "registerAddr") : null;
        t.registerMobile = special ? text(given, "registerMobile") : null;
        t.openAccountBank = special ? text(given, "openAccountBank") : null;
        t.openAccount = special ? text(given, "openAccount") : null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        String v = e == null || e.isJsonNull() ? null : e.getAsString().trim();
        return v == null || v.isEmpty() ? null : v;
    }

    private static int waiting(Store.Order o) {
        int n = 0;
        for (Store.Transfer t : o.transfers) {
            n += t.status == 1 ? 1 : 0;
        }
        return n;
    }

    // ================================================================ the office's side

    /** The notary checks the order's waiting transfer: confirmed, it is paid as settlement records it; else sent back. */
    void checkTransfer(Store.Order o, boolean confirm, String remark) {
        for (Store.Transfer t : o.transfers) {
            if (t.status == 1) {
                t.status = confirm ? 2 : 3;
                t.checkName = o.handler == null ? null : o.handler.userName;
                t.checkAt = store.now();
                t.checkRemark = remark;
                if (confirm) {
                    t.drawNo = store.newDigits(10);
                    trade(o, 100, t.amount, 104).invoiceDrawNo = t.drawNo;
                } else {
                    orders.step(o, o.nodeTplKey, "费用", "线下转账凭证已打回：" + remark);
                }
                return;
            }
        }
        throw new IllegalStateException("no transfer waiting on order " + o.orderId);
    }

    /** The payment service settles the order's newest pending payment: it is recorded as paid. */
    void settle(Store.Order o) {
        for (int i = o.payments.size() - 1; i >= 0; i--) {
            Store.Payment p = o.payments.get(i);
            if (!p.settled) {
                p.settled = true;
                trade(o, 100, p.amount, p.channel).invoiceDrawNo = p.invoiceDrawNo;
                return;
            }
        }
        throw new IllegalStateException("no pending payment on order " + o.orderId);
    }

    /** A payment (100) or refund (101) of yuan on the channel; a full payment marks the order paid. */
    Store.Trade trade(Store.Order o, int tradeType, double yuan, int channel) {
        if (o.fees.isEmpty()) {
            throw new IllegalStateException("no fee set on order " + o.orderId);
        }
        if (tradeType == 100 && (yuan <= 0 || yuan > unpaid(o) + 1e-9)
                || tradeType == 101 && (yuan <= 0 || yuan > total(o, 100) - total(o, 101) + 1e-9)) {
            throw new IllegalStateException("amount " + yuan + " out of range on order " + o.orderId);
        }
        Store.Trade t = new Store.Trade();
        t.tradeId = "T" + store.newDigits(12);
        t.tradeType = tradeType;
        t.amount = yuan;
        t.channel = channel;
        t.opName = o.handler == null ? null : o.handler.userName;
        t.at = store.now();
        o.trades.add(t);
        if (tradeType == 100 && unpaid(o) < 1e-9) {
            o.feeStatus = 2;
        }
        String what = (tradeType == 100 ? "已缴费 " : "已退费 ") + String.format("%.2f", yuan) + "元（"
                + CHANNELS[channel - 100] + "）";
        orders.step(o, o.nodeTplKey, "费用", what);
        return t;
    }

    /** What is still due: the fee items less what was paid (a refund gives back part of a payment, lowering the charge). */
    static double unpaid(Store.Order o) {
        double due = 0;
        for (Store.Fee f : o.fees) {
            due += f.amount;
        }
        return Math.max(0, due - total(o, 100));
    }

    private static double total(Store.Order o, int tradeType) {
        double sum = 0;
        for (Store.Trade t : o.trades) {
            if (t.tradeType == tradeType) {
                sum += t.amount;
            }
        }
        return sum;
    }

    /** Refunds are negative amounts, as the app shows their magnitudes. */
    private static double signed(Store.Trade t) {
        return t.tradeType == 100 ? t.amount : -t.amount;
    }

    /** The order's office with its fee items (for a trade: one item, that trade's amount). */
    private static JsonArray orgInfo(Store.Order o, double amount, Store.Trade t) {
        JsonArray items = new JsonArray();
        String issue = o.bizInfoDetail;
        if (t == null) {
            for (Store.Fee f : o.fees) {
                items.add(StandInServer.obj("itemName", f.name, "amount", (double) f.amount, "issueName", issue));
            }
        } else {
            items.add(StandInServer.obj("itemName", o.fees.get(0).name, "amount", amount, "issueName", issue));
        }
        return arrayOf(StandInServer.obj("tradeAmount", amount,
                "orgName", o.tenant == null ? null : o.tenant.tenantName,
                "feeOrg", o.tenant == null ? null : o.tenant.tenantId, "shops", new JsonArray(), "feeItem", items));
    }

    private static JsonArray arrayOf(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** The user's order of this business number. */
    private Store.Order orderOf(Call c) throws ApiError {
        String bizNo = c.text("bizNo");
        for (Store.Order o : store.orders) {
            if (bizNo != null && bizNo.equals(o.bizNo) && orders.visible(o, c.user)) {
                return o;
            }
        }
        throw new ApiError(ApiError.FAIL, "业务不存在");
    }
}
