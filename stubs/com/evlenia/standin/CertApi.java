// Stand-in backend for the app (tests and the start): a completed order's certificate — pickup or mail, evaluations, e-certificates and QR scans.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * server.md 3.9 to 3.11: how the user receives the certificate (a counter of the office or mail),
 * the evaluation of the office and its handler, and the certificates themselves. Answers from the
 * stored orders.
 */
final class CertApi {
    private final StandInServer server;
    private final Store store;

    CertApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void install() {
        server.onUser("GET_RECEIVE_LOCID", this::pickupPlaces);
        server.onUser("UPDATE_RECEIVE_TYPE", this::receiveType);
        server.onUser("GET_COMMENT_PAGE_INFO", this::commentPage);
        server.onUser("COMMIT_COMMENT", this::comment);
        server.onUser("GET_COMMENT_BY_ORDER", this::commentsOfOrder);
    }

    // ================================================================ pickup or mail

    /** orgId -> the office's counters where certificates are picked up. */
    private Object pickupPlaces(Call c) {
        String orgId = c.text("orgId");
        JsonArray out = new JsonArray();
        for (Store.Workspace w : store.workspaces) {
            if (w.tenantId.equals(orgId)) {
                out.add(StandInServer.obj("bkWorkspaceId", w.bkWorkspaceId, "simpleName", w.simpleName,
                        "address", w.address, "tel", w.tel));
            }
        }
        return out;
    }

    /** {orderId, receiveType 1, receiveLocId, receiveLocName} or {orderId, receiveType 2, mailAddress}: chosen once. */
    private Object receiveType(Call c) throws ApiError {
        Store.Order o = server.orders.visibleOrder(c);
        if (o.receiveType != 0) {
            throw ApiError.fail("已选择领取方式");
        }
        int type = c.intValue("receiveType", 0);
        if (type == 1) {
            Store.Workspace place = null;
            for (Store.Workspace w : store.workspaces) {
                if (w.bkWorkspaceId.equals(c.text("receiveLocId")) && o.tenant != null && w.tenantId.equals(o.tenant.tenantId)) {
                    place = w;
                }
            }
            if (place == null) {
                throw ApiError.fail("领证地点不存在");
            }
            o.receiveLocId = place.bkWorkspaceId;
            o.receiveLocName = place.simpleName;
        } else if (type == 2) {
            String mail = c.text("mailAddress");
            JsonObject address;
            try {
                address = JsonParser.parseString(mail == null ? "" : mail).getAsJsonObject();
            } catch (RuntimeException e) {
                throw ApiError.fail("邮寄地址不能为空");
            }
            for (String key : new String[] {"name", "mobile", "area", "address"}) {
                if (!address.has(key) || address.get(key).getAsString().trim().isEmpty()) {
                    throw ApiError.fail("邮寄地址不完整");
                }
            }
            o.mailAddress = mail;
        } else {
            throw ApiError.fail("领取方式不正确");
        }
        o.receiveType = type;
        return new JsonObject();
    }

    // ================================================================ evaluation

    /** data={userId, tenantId} -> the notary and the office to rate, and the tags of each star count. */
    private Object commentPage(Call c) throws ApiError {
        Store.Staff notary = store.staff(c.text("userId"));
        Store.Tenant office = store.tenant(c.text("tenantId"));
        if (notary == null || office == null) {
            throw ApiError.fail("承办人或公证处不存在");
        }
        JsonArray labels = new JsonArray();
        for (Store.CommentLabel l : store.commentLabels) {
            labels.add(StandInServer.obj("commentLabelId", l.commentLabelId, "commentLabelContent", l.content,
                    "commentLabelType", l.type, "commentStarId", l.star,
                    "commentStarLabelRelId", l.commentLabelId + "-" + l.star));
        }
        return StandInServer.obj("tenantId", office.tenantId, "tenantName", office.tenantName,
                "tenantAvatar", office.logoCode, "userId", notary.userId, "userName", notary.userName,
                "userAvatar", "", "label", labels);
    }

    /** {userComment, tenantComment}: once, for a completed order of the user that awaits its evaluation. */
    private Object comment(Call c) throws ApiError {
        JsonObject ofNotary = c.body.has("userComment") ? c.body.getAsJsonObject("userComment") : new JsonObject();
        JsonObject ofOffice = c.body.has("tenantComment") ? c.body.getAsJsonObject("tenantComment") : new JsonObject();
        Store.Order o = orderOf(c, str(ofNotary, "bizOrderId"));
        if (!"COMPLETE".equals(o.nodeTplKey) || o.evaluateFlag == null || o.evaluateFlag != 1) {
            throw ApiError.fail("该订单不能评价");
        }
        int notaryStar = star(ofNotary);
        int officeStar = star(ofOffice);
        if (notaryStar < 1 || notaryStar > 5 || officeStar < 1 || officeStar > 5) {
            throw ApiError.fail("请选择评分");
        }
        long at = store.now();
        store.comments.add(comment(c, o, 1, o.handler.userName, notaryStar, ofNotary, at));
        store.comments.add(comment(c, o, 2, null, officeStar, ofOffice, at));
        o.evaluateFlag = 2;
        return new JsonObject();
    }

    private Store.Comment comment(Call c, Store.Order o, int type, String name, int star, JsonObject given, long at) {
        Store.Comment m = new Store.Comment();
        m.commentId = store.newId();
        m.empId = c.user.empId;
        m.commentType = type;
        m.commentedName = name;
        m.commentedId = type == 1 ? o.handler.userId : null;
        m.tenantName = o.tenant.tenantName;
        m.star = star;
        m.labels = str(given, "commentLabelNames");
        m.content = str(given, "commentContent");
        m.orderNo = o.bizNo;
        m.bizOrderId = o.bizSummaryId;
        m.createdAt = at;
        return m;
    }

    /** data={bizOrderId} -> the evaluations of the order, both of each giving with the same createdAt. */
    private Object commentsOfOrder(Call c) throws ApiError {
        Store.Order o = orderOf(c, c.text("bizOrderId"));
        JsonArray out = new JsonArray();
        for (Store.Comment m : store.comments) {
            if (o.bizSummaryId.equals(m.bizOrderId)) {
                out.add(StandInServer.obj("createdAt", m.createdAt, "commentType", m.commentType,
                        "avatar", m.commentType == 2 ? o.tenant.logoCode : "", "tenantName", m.tenantName,
                        "commentedName", m.commentedName, "commentedId", m.commentedId,
                        "commentedOrigId", o.tenant.tenantId, "commentStar", m.star,
                        "commentLabelNames", m.labels, "commentContent", m.content, "auditStatus", 1,
                        "bizOrderNo", m.orderNo, "bizDesc", o.bizInfo + ":" + o.bizInfoDetail));
            }
        }
        return out;
    }

    /** The user's order of this bizSummaryId. */
    private Store.Order orderOf(Call c, String bizSummaryId) throws ApiError {
        for (Store.Order o : store.orders) {
            if (o.bizSummaryId != null && o.bizSummaryId.equals(bizSummaryId) && server.orders.visible(o, c.user)) {
                return o;
            }
        }
        throw ApiError.fail("订单不存在");
    }

    private static int star(JsonObject given) {
        try {
            return Integer.parseInt(str(given, "commentStar"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }
}
