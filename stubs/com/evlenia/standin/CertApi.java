// Stand-in backend for the app (tests and the start): a completed order's certificate — pickup or mail, evaluations, e-certificates and QR scans.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * How the user receives the certificate (a counter of the office or mail),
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
        server.onUser("CERTIFICATE_LIST", this::myCertificates);
        server.onUser("CERTIFICATE_DETAIL", this::certificateFiles);
        server.onUser("GET_SIGN_RESULT", this::signResult);
        server.onUser("CERTIFICATE_SCAN", this::certificateScan);
        server.onUser("SCAN_PARINT", this::invoicePrint);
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

    // ================================================================ certificates

    /** On completion: the certificate's files, the office's copies of the proven documents, the certificate and the signed files, signed by the office, and the attachments given. */
    static void issue(Store store, Store.Order o, Store.Cert k, Map<String, byte[]> attachments) {
        for (Store.OrderMaterial m : o.materials) {
            file(store, k, 1, m.materialName, "png", Png.solid(600, 400, 0x9E9E9E), null);
        }
        file(store, k, 2, k.bizInfo, "pdf", Pdf.onePage(k.bizInfo), o.tenant.tenantName);
        for (Store.BizFile f : o.files) {
            String name = f.fileName.endsWith(".pdf") ? f.fileName.substring(0, f.fileName.length() - 4) : f.fileName;
            file(store, k, 3, name, "pdf", Pdf.onePage(name), o.tenant.tenantName);
        }
        for (Map.Entry<String, byte[]> a : attachments.entrySet()) {
            int dot = a.getKey().lastIndexOf('.');
            file(store, k, 3, a.getKey().substring(0, dot), a.getKey().substring(dot + 1), a.getValue(), null);
        }
    }

    private static void file(Store store, Store.Cert k, int cate, String name, String type, byte[] bytes, String signer) {
        Store.StoredFile stored = store.addFile(name + "." + type, URLConnection.guessContentTypeFromName(name + "." + type), bytes, null);
        Store.CertFile f = new Store.CertFile();
        f.cate = cate;
        f.name = name;
        f.type = type;
        f.ossCode = stored.code;
        if (signer != null) {
            f.signer = signer;
            f.certSN = store.newDigits(16);
            f.signedAt = store.now();
            f.signedMd5 = stored.md5;
        }
        k.files.add(f);
    }

    /** page, pageSize -> {total, rows} of the certificates of the user's orders, newest first. */
    private Object myCertificates(Call c) {
        int page = Math.max(1, c.intValue("page", 1));
        int size = Math.max(1, c.intValue("pageSize", 10));
        JsonArray all = new JsonArray();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = store.orders.get(i);
            if (server.orders.visible(o, c.user)) {
                for (Store.Cert k : o.certs) {
                    all.add(StandInServer.obj("certId", k.certId, "bizInfo", k.bizInfo));
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(all.get(i));
        }
        return StandInServer.obj("total", all.size(), "rows", rows);
    }

    /** certId -> the certificate's files, grouped by cate. */
    private Object certificateFiles(Call c) throws ApiError {
        Store.Cert k = cert(c, c.text("certId"));
        JsonArray out = new JsonArray();
        for (Store.CertFile f : k.files) {
            out.add(StandInServer.obj("cate", f.cate, "name", f.name, "type", f.type, "ossCode", f.ossCode));
        }
        return out;
    }

    /** ossCode -> {message: [the signature check]}: none for a file that is not signed. */
    private Object signResult(Call c) throws ApiError {
        String code = c.text("ossCode");
        for (Store.Order o : store.orders) {
            for (Store.Cert k : o.certs) {
                for (Store.CertFile f : k.files) {
                    if (f.ossCode.equals(code) && server.orders.visible(o, c.user)) {
                        JsonArray message = new JsonArray();
                        if (f.signer != null) {
                            Store.StoredFile stored = store.files.get(f.ossCode);
                            boolean intact = stored != null && f.signedMd5.equals(stored.md5);
                            message.add(StandInServer.obj("commonName", f.signer, "signAlg", "SM3withSM2",
                                    "certSN", f.certSN, "statusCode", intact ? "200" : "500",
                                    "signDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.signedAt * 1000))));
                        }
                        return StandInServer.obj("message", message);
                    }
                }
            }
        }
        throw ApiError.fail("文件不存在");
    }

    // ================================================================ QR codes of the terminals

    /** {certId, scanCode}: the user lets the terminal showing this code hand out the certificate. */
    private Object certificateScan(Call c) throws ApiError {
        Store.Cert k = cert(c, c.text("certId"));
        Store.TerminalCode t = terminalCode(c.text("scanCode"), "certify");
        t.certId = k.certId;
        use(c, t);
        return new JsonObject();
    }

    /** {qrCodeType, qrCodeSign}: the user lets the terminal showing this code print the invoice. */
    private Object invoicePrint(Call c) throws ApiError {
        if (c.text("qrCodeType") == null) {
            throw ApiError.fail("二维码类型有误");
        }
        use(c, terminalCode(c.text("qrCodeSign"), "invoice"));
        return new JsonObject();
    }

    private Store.TerminalCode terminalCode(String code, String type) throws ApiError {
        for (Store.TerminalCode t : store.terminalCodes) {
            if (t.code.equals(code) && t.type.equals(type) && t.usedBy == null) {
                return t;
            }
        }
        throw ApiError.fail("二维码已失效，请重新扫描终端上的二维码");
    }

    private void use(Call c, Store.TerminalCode t) {
        t.usedBy = c.user.empId;
        t.usedAt = store.now();
    }

    /** The certificate of this id among the user's orders. */
    private Store.Cert cert(Call c, String certId) throws ApiError {
        for (Store.Order o : store.orders) {
            for (Store.Cert k : o.certs) {
                if (k.certId.equals(certId) && server.orders.visible(o, c.user)) {
                    return k;
                }
            }
        }
        throw ApiError.fail("证书不存在");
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
