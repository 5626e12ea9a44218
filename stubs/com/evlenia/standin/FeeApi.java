// Stand-in backend for the app (tests and the start): an order's fees — what is due, paid and refunded, and the user's payment and refund records.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fees of server.md 3.8. What is due comes from the fee items the notary set; payments and
 * refunds are the order's trades, recorded by the office's test-only calls on StandInServer.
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
        throw new ApiError(1, "业务不存在");
    }

    /**
     * {appKey, bizNo, amount, payChannel, invoice fields or noInvoice, orderId, ...} -> a pending
     * payment with its invoice's draw number, and the order string for the payment service.
     */
    private Object pay(Call c) throws ApiError {
        Store.Order o = store.order(c.text("orderId"));
        if (o == null || !orders.visible(o, c.user)) {
            throw new ApiError(1, "订单不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(c.text("amount"));
        } catch (RuntimeException e) {
            throw new ApiError(1, "缴费金额有误");
        }
        if (amount <= 0 || amount > unpaid(o) + 1e-9) {
            throw new ApiError(1, "缴费金额有误");
        }
        int channel = c.intValue("payChannel", 0);
        if (channel != 102 && channel != 103) {
            throw new ApiError(1, "不支持的支付方式");
        }
        if (!"true".equals(c.text("noInvoice")) && (c.text("invoiceTitle") == null || c.text("invoiceNum") == null)) {
            throw new ApiError(1, "请填写发票抬头和税号");
        }
        Store.Payment p = new Store.Payment();
        p.payId = store.newId();
        p.amount = amount;
        p.channel = channel;
        p.invoiceTitle = c.text("invoiceTitle");
        p.invoiceNum = c.text("invoiceNum");
        p.invoiceDrawNo = store.newDigits(10);
        o.payments.add(p);
        String payData = "app_id=standin&out_trade_no=" + p.payId + "&total_amount=" + String.format("%.2f", amount)
                + "&subject=" + o.orderCode;
        if (channel == 102) {
            return StandInServer.obj("orderCopyRecId", p.payId, "invoiceDrawNo", p.invoiceDrawNo, "payData", payData);
        }
        return StandInServer.obj("orderCopyRecId", p.payId, "invoiceDrawNo", p.invoiceDrawNo,
                "payData", StandInServer.obj("appid", "standin", "partnerid", "standin", "prepayid", p.payId,
                        "package", "Sign=WXPay", "noncestr", store.newCode(), "timestamp", String.valueOf(store.now()),
                        "sign", store.newCode(), "jtfPayBillNo", p.payId, "payId", p.payId));
    }

    // ================================================================ the office's side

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
        throw new ApiError(1, "业务不存在");
    }
}
