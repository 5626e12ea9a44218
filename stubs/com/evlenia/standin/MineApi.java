// Stand-in backend for the app (tests and the start): the mine tab's lists — bills, posted files, evaluations.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** MY_BILL, MY_EMAIL and MY_EVALUATE: the session user's records, newest first, paged. */
final class MineApi {
    private final StandInServer server;
    private final Store store;

    MineApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void install() {
        server.onUser("MY_BILL", this::bills);
        server.onUser("MY_EMAIL", this::mailings);
        server.onUser("MY_EVALUATE", this::comments);
    }

    /** {page, pageSize} -> {total, rows}: payments and refunds (billType 2: notarisation; channel 102 Alipay, 103 WeChat, 104 transfer). */
    private Object bills(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Bill b : store.bills) {
            if (b.empId.equals(c.user.empId)) {
                rows.add(StandInServer.obj("ROW_ID", b.billId, "billId", b.billId, "billNo", b.billNo,
                        "amount", b.amount, "bizNo", b.bizNo, "channel", b.channel, "type", b.type,
                        "billType", "2", "goodsInfo", b.goodsInfo,
                        "goodsInfoDetail", b.goodsInfoDetail, "tenantName", b.tenantName,
                        "tradeAt", server.time(b.tradeAt)));
            }
        }
        return page(c, rows);
    }

    /** {page, pageSize} -> {total, rows}: files sent by post. */
    private Object mailings(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Mailing m : store.mailings) {
            if (m.empId.equals(c.user.empId)) {
                rows.add(StandInServer.obj("billId", m.billId, "orgId", m.orgId, "orgName", m.orgName,
                        "certificateName", m.certificateName, "operationType", m.operationType,
                        "invoiceCode", m.invoiceCode, "mail", m.mail, "success", m.status,
                        "billType", 1, "relType", 1, "createdAt", server.time(m.createdAt), "deleteFlag", 0));
            }
        }
        return page(c, rows);
    }

    /** {page, pageSize, data:{commentType 1 notary | 2 office}} -> {total, rows}. */
    private Object comments(Call c) {
        int type = c.intValue("commentType", 1);
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Comment m : store.comments) {
            if (m.empId.equals(c.user.empId) && m.commentType == type) {
                rows.add(StandInServer.obj("auditId", m.commentId, "commentedName", m.commentedName,
                        "tenantName", m.tenantName, "commentStar", String.valueOf(m.star),
                        "commentLabelNames", m.labels, "commentContent", m.content, "bizOrderNo", m.orderNo,
                        "createdAt", server.time(m.createdAt), "createId", m.empId));
            }
        }
        return page(c, rows);
    }

    private static JsonObject page(Call c, List<JsonObject> all) {
        int page = Math.max(1, c.intValue("page", 1));
        int pageSize = Math.max(1, c.intValue("pageSize", 10));
        JsonArray rows = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * pageSize, n = 0; i >= 0 && n < pageSize; i--, n++) {
            rows.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.add("rows", rows);
        return out;
    }
}
