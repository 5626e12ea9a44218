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
}
