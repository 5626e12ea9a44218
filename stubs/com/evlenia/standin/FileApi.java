// Stand-in backend for the app (tests and the start): an order's files to read and sign — the list, reading, signing and confirming, and sending the finished ones by e-mail.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

/**
 * The files: the notary's step adds them (OrderApi.addFile) as stored PDFs with a
 * sign record per person among the parties; the app lists them, reports reading and signing, and
 * confirms when the user is done.
 */
final class FileApi {
    private final StandInServer server;
    private final Store store;
    private final OrderApi orders;
    /** The key that opens the datagrams once renewed (null: the key of anysign-server.p12). */
    java.security.PrivateKey key;

    FileApi(StandInServer server, OrderApi orders) {
        this.server = server;
        this.store = server.store;
        this.orders = orders;
    }

    void install() {
        server.onUser("GET_BIZ_FILE_BY_ORDER_ID", this::files);
        server.onUser("READ_FILE", this::read);
        server.onUser("IDENTIFY_FOR_SIGN", this::identifyForSign);
        server.onUser("SIGN_FILE", this::sign);
        server.onUser("CONFIRM_SIGN", this::confirm);
        server.onUser("QUERY_CA_INFO", this::caInfo);
        server.onUser("SEND_EMAIL", this::sendEmail);
    }

    /** A one-page A4 PDF made with PDFBox, showing these lines of ASCII text. */
    static byte[] pdf(String... lines) {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A4);
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 16);
                text.setLeading(24);
                text.newLineAtOffset(72, 760);
                for (String line : lines) {
                    text.showText(line);
                    text.newLine();
                }
                text.endText();
            }
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** orderId -> {bizFiles:[{..., signObjs}], clients, materials, videos}. */
    private Object files(Call c) throws ApiError {
        Store.Order o = order(c);
        JsonArray files = new JsonArray();
        int sort = 1;
        for (Store.BizFile f : o.files) {
            JsonArray objs = new JsonArray();
            int n = 1;
            for (Map.Entry<String, String> r : f.records.entrySet()) {
                objs.add(StandInServer.obj("signRecordId", r.getValue(), "bizFileId", f.fileId,
                        "orderId", o.orderId, "signTarget", 1, "signNum", r.getKey(), "signName", nameOf(o, r.getKey()),
                        "signStatus", f.signedBy.contains(r.getKey()) ? 2 : 1, "signType", 1,
                        "loc", "{\"left\":360,\"top\":650,\"bottom\":700}", "pageNo", 1, "sort", n++));
            }
            Store.StoredFile pdf = store.files.get(f.code);
            files.add(StandInServer.obj("bizFileId", f.fileId, "bizFileName", f.fileName, "fileName", f.fileName,
                    "signFileUrl", f.code, "bizFileCode", f.code, "bizFileMd5", pdf == null ? "" : pdf.md5,
                    "fileType", f.fileType, "visible", 1, "bizNo", o.bizNo, "orderId", o.orderId,
                    "fileSort", sort++, "signObjs", objs));
        }
        JsonArray clients = new JsonArray();
        int n = 1;
        for (Store.Client k : o.clients) {
            clients.add(orders.clientJson(o, k, n++));
        }
        return StandInServer.obj("bizFiles", files, "clients", clients, "materials", new JsonArray(),
                "videos", new JsonArray());
    }

    /** {bizFileId, bizFileSignId} -> the caller's record of a file to read is done. */
    private Object read(Call c) throws ApiError {
        for (Store.Order o : store.orders) {
            for (Store.BizFile f : o.files) {
                if (f.fileId.equals(c.text("bizFileId")) && orders.visible(o, c.user)) {
                    for (Map.Entry<String, String> r : f.records.entrySet()) {
                        if (r.getValue().equals(c.text("bizFileSignId")) && isCaller(c, r.getKey())) {
                            if (!f.signedBy.contains(r.getKey())) {
                                f.signedBy.add(r.getKey());
                            }
                            return new JsonObject();
                        }
                    }
                    throw ApiError.fail("不是您的阅读记录");
                }
            }
        }
        throw ApiError.fail("文件不存在");
    }

    /**
     * {recType, sdkVersion, bizType, orderId} -> a face check of the verified user before signing
     * (IdentityApi's IDENTIFY_RESULT takes its answer).
     */
    private Object identifyForSign(Call c) throws ApiError {
        order(c);
        Store.Identity id = c.user.identity;
        if (id.status != 1) {
            throw ApiError.fail("请先完成实名认证");
        }
        Store.FaceSession f = store.newFaceSession(c.user, "sign");
        return StandInServer.obj("transId", f.transId, "certifyRecId", f.certifyRecId, "workFlow", "sign",
                "randomData", f.randomData, "streamData", f.streamData, "userName", id.realName,
                "userCard", id.idNum, "isLocalFind", false);
    }

    /**
     * {orderId, encData, policeCertStreamNo, files:[{fileId, singRecordId, ossCode}]}: the SDK's datagram,
     * decrypted with the stand-in's key, must be for this order (WONo = bizNo) and signed by the file's
     * signer, who is the caller and whose turn it is. Stores the signature for QUERY_CA_INFO.
     */
    private Object sign(Call c) throws ApiError {
        Store.Order o = order(c);
        JsonObject form = Datagram.open(c.text("encData"), key);
        if (form == null) {
            throw ApiError.fail("签名数据无法解密");
        }
        if (!String.valueOf(o.bizNo).equals(str(form, "WONo"))) {
            throw ApiError.fail("签名数据与文件不符");
        }
        java.util.List<String> signers = new java.util.ArrayList<>();
        if (form.has("USignArray") && form.get("USignArray").isJsonArray()) {
            for (com.google.gson.JsonElement e : form.getAsJsonArray("USignArray")) {
                if (e.isJsonObject() && e.getAsJsonObject().has("Signer")) {
                    signers.add(str(e.getAsJsonObject().getAsJsonObject("Signer"), "IDNumber"));
                }
            }
        }
        JsonArray files = c.body.has("files") && c.body.get("files").isJsonArray() ? c.body.getAsJsonArray("files")
                : new JsonArray();
        if (files.size() == 0) {
            throw ApiError.fail("请选择签字文件");
        }
        for (com.google.gson.JsonElement e : files) {
            JsonObject item = e.getAsJsonObject();
            Store.BizFile f = file(o, str(item, "fileId"));
            if (f == null || !f.code.equals(str(item, "ossCode"))) {
                throw ApiError.fail("文件不存在");
            }
            String certNum = null;
            for (Map.Entry<String, String> r : f.records.entrySet()) {
                if (r.getValue().equals(str(item, "singRecordId"))) {
                    certNum = r.getKey();
                }
            }
            if (certNum == null || !isCaller(c, certNum) || !signers.contains(certNum)) {
                throw ApiError.fail("签名人与文件签署人不符");
            }
            Store.Client turn = orders.signer(o);
            if (turn == null || !turn.certNum.equals(certNum)) {
                throw ApiError.fail(turn == null ? "文件已签署完成" : "请等待" + turn.clientName + "签字");
            }
            if (!f.signedBy.contains(certNum)) {
                f.signedBy.add(certNum);
            }
            f.signatures.put(certNum, new String[]{nameOf(o, certNum), store.newCode(), String.valueOf(store.now())});
        }
        return new JsonObject();
    }

    /**
     * {orderId}: the caller has read and signed every file; when every signer has confirmed, the
     * order waits for the notary's confirmation (WAIT_SIGN_CONFIRM, signStatus 2).
     */
    private Object confirm(Call c) throws ApiError {
        Store.Order o = order(c);
        String mine = null;
        for (Store.BizFile f : o.files) {
            for (String certNum : f.records.keySet()) {
                if (isCaller(c, certNum)) {
                    mine = certNum;
                    if (!f.signedBy.contains(certNum)) {
                        throw ApiError.fail("请先完成全部文件的阅读和签字");
                    }
                }
            }
        }
        if (mine == null) {
            throw ApiError.fail("没有需要您签字的文件");
        }
        confirmed(o, mine);
        return new JsonObject();
    }

    private void confirmed(Store.Order o, String certNum) {
        if (!o.signConfirmedBy.contains(certNum)) {
            o.signConfirmedBy.add(certNum);
        }
        if (confirmedAll(o) && "WAIT_SIGN".equals(o.nodeTplKey)) {
            o.signStatus = 2;
            orders.step(o, "WAIT_SIGN_CONFIRM", "签字确认", "各方已完成文件阅读和签字，等待公证处确认");
        }
    }

    /** The party, in turn, reads and signs each of their files and confirms, as they would through the app. */
    void signAndConfirm(Store.Order o, String certNum) {
        Store.Client turn = orders.signer(o);
        if (turn == null || !turn.certNum.equals(certNum)) {
            throw new IllegalStateException("not the turn of " + certNum);
        }
        for (Store.BizFile f : o.files) {
            if (f.records.containsKey(certNum) && !f.signedBy.contains(certNum)) {
                f.signedBy.add(certNum);
                if (f.fileType == 1) {
                    f.signatures.put(certNum, new String[]{nameOf(o, certNum), store.newCode(), String.valueOf(store.now())});
                }
            }
        }
        confirmed(o, certNum);
    }

    /** ossCode -> {message:[{commonName, signAlg, certSN, signDate, statusCode}]}: the file's stored signatures. */
    private Object caInfo(Call c) throws ApiError {
        for (Store.Order o : store.orders) {
            for (Store.BizFile f : o.files) {
                if (f.code.equals(c.text("ossCode")) && orders.visible(o, c.user)) {
                    JsonArray out = new JsonArray();
                    for (String[] sig : f.signatures.values()) {
                        out.add(StandInServer.obj("commonName", sig[0], "signAlg", "SM2", "certSN", sig[1],
                                "signDate", server.time(Long.parseLong(sig[2])), "statusCode", "200"));
                    }
                    return StandInServer.obj("message", out);
                }
            }
        }
        throw ApiError.fail("文件不存在");
    }

    /**
     * {bizFile:[{orgId, orgName, bizNo, fileCode, certName, certCode, fileName}], email:[one to three
     * addresses]}: the caller's files are kept as sent to the addresses (no mail goes out).
     */
    private Object sendEmail(Call c) throws ApiError {
        Store.Email mail = new Store.Email();
        for (com.google.gson.JsonElement e : array(c.body, "email")) {
            String to = e.isJsonPrimitive() ? e.getAsString() : "";
            if (!to.matches("[A-Za-z0-9._%+-]+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}")) {
                throw ApiError.fail("邮箱格式错误：" + to);
            }
            mail.to.add(to);
        }
        if (mail.to.isEmpty() || mail.to.size() > 3) {
            throw ApiError.fail("请填写一至三个邮箱");
        }
        for (com.google.gson.JsonElement e : array(c.body, "bizFile")) {
            String code = e.isJsonObject() ? str(e.getAsJsonObject(), "fileCode") : "";
            if (!ownFile(c, code)) {
                throw ApiError.fail("文件不存在");
            }
            mail.fileNames.add(str(e.getAsJsonObject(), "fileName"));
        }
        if (mail.fileNames.isEmpty()) {
            throw ApiError.fail("请选择文件");
        }
        mail.empId = c.user.empId;
        mail.sentAt = store.now();
        store.emails.add(mail);
        return new JsonObject();
    }

    /** A file of an order the caller can see. */
    private boolean ownFile(Call c, String code) {
        for (Store.Order o : store.orders) {
            for (Store.BizFile f : o.files) {
                if (f.code.equals(code) && orders.visible(o, c.user)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** Every signer has signed every file and confirmed. */
    private static boolean confirmedAll(Store.Order o) {
        for (Store.BizFile f : o.files) {
            for (String certNum : f.records.keySet()) {
                if (!f.signedBy.contains(certNum) || !o.signConfirmedBy.contains(certNum)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Store.BizFile file(Store.Order o, String fileId) {
        for (Store.BizFile f : o.files) {
            if (f.fileId.equals(fileId)) {
                return f;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        com.google.gson.JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static boolean isCaller(Call c, String certNum) {
        return c.user.identity.status == 1 && certNum.equalsIgnoreCase(String.valueOf(c.user.identity.idNum));
    }

    private static String nameOf(Store.Order o, String certNum) {
        for (Store.Client k : o.clients) {
            if (k.certNum.equals(certNum)) {
                return k.clientName;
            }
        }
        return "";
    }

    private Store.Order order(Call c) throws ApiError {
        Store.Order o = store.order(String.valueOf(c.text("orderId")));
        if (o == null || !orders.visible(o, c.user)) {
            throw ApiError.fail("订单不存在");
        }
        return o;
    }
}
