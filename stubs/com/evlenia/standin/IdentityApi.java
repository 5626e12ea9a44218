// Stand-in backend for the app (tests and the start): real-name identity — state, ID-card photos, the face check for binding, history, unbinding.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Identity endpoints. The face vendor can't be reached: the server opens a face check
 * (IDENTIFY_FOR_BIND), and accepts its answer (IDENTIFY_RESULT) when the transaction is the
 * user's, fresh and unused, and the SHA-1 the face SDK puts in reqHash matches reqData, which must
 * carry the check's streamData and the card number; the biometric match itself is taken as passed.
 */
final class IdentityApi {
    /** Image codes of the ID photos: the portrait page and the emblem page. */
    static final String IMG_PORTRAIT = "0140020090";
    static final String IMG_EMBLEM = "0140020091";
    /** How long an opened face check may be answered. */
    static final int FACE_VALID_SECONDS = 600;

    private static final Pattern ID_NUM = Pattern.compile("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})\\d{3}[\\dX]$");
    private static final Pattern PERIOD = Pattern.compile("^(\\d{4})\\D?(\\d{1,2})\\D?(\\d{1,2})\\s*-\\s*(.+)$");

    private final StandInServer server;
    private final Store store;

    IdentityApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void install() {
        server.onUser("GET_IDENTIFICATION", this::identification);
        server.onUser("GET_IDENTIFICATION_HISTORY", this::history);
        server.onUser("UPLOAD_IMAGES", this::uploadImages);
        server.onUser("IDENTIFY_FOR_BIND", this::identifyForBind);
        server.onUser("IDENTIFY_RESULT", this::identifyResult);
        server.onUser("REMOVE_BINDING", this::removeBinding);
    }

    /** The session user's identity; {identificationStatus:-1} when none is bound. */
    private Object identification(Call c) {
        Store.Identity id = c.user.identity;
        JsonObject out = StandInServer.obj(
                "identificationStatus", id.status,
                "availableCnt", 3,
                "nrealName", id.realName,
                "nidCarNum", id.idNum);
        if (id.status == -1) {
            return out;
        }
        out.add("userInfo", StandInServer.obj(
                "realName", id.realName,
                "idCarNum", id.idNum,
                "gender", id.gender,
                "nation", id.nation,
                "birthYear", id.birthYear,
                "birthMonth", id.birthMonth,
                "birthDay", id.birthDay,
                "address", id.address,
                "issueDeptAddr", id.issueDeptAddr,
                "validBegin", id.validBegin,
                "validEnd", id.validEnd,
                "certifyMemo", id.certifyMemo,
                "certifyStatus", String.valueOf(id.status),
                "certifyRecID", id.certifyRecId,
                "createdAt", id.boundAt == 0 ? null : server.time(id.boundAt)));
        JsonArray imgs = new JsonArray();
        addImage(imgs, id, IMG_PORTRAIT, id.portraitImg);
        addImage(imgs, id, IMG_EMBLEM, id.emblemImg);
        out.add("imgs", imgs);
        return out;
    }

    private void addImage(JsonArray imgs, Store.Identity id, String code, String fileCode) {
        Store.StoredFile f = fileCode == null ? null : store.files.get(fileCode);
        if (f != null) {
            imgs.add(StandInServer.obj("code", code, "url", "/file/" + f.code, "attachmentId", f.fileId,
                    "certifyRecId", id.certifyRecId));
        }
    }

    /** {page, pageSize} -> {total, rows}: the user's identifications, newest first. */
    private Object history(Call c) {
        int page = Math.max(1, c.intValue("page", 1));
        int pageSize = Math.max(1, c.intValue("pageSize", 10));
        java.util.List<Store.IdentityRecord> all = c.user.identity.history;
        JsonArray rows = new JsonArray();
        for (int i = all.size() - 1 - (page - 1) * pageSize, n = 0; i >= 0 && n < pageSize; i--, n++) {
            Store.IdentityRecord r = all.get(i);
            rows.add(StandInServer.obj(
                    "certifyRecId", r.certifyRecId,
                    "realName", r.realName,
                    "idCarNum", r.idNum,
                    "gender", "1".equals(r.gender) ? 1 : 0,
                    "nation", r.nation,
                    "certifyStatus", r.status,
                    "certifyMemo", r.memo,
                    "recType", 14,
                    "createdAt", server.time(r.createdAt),
                    "createId", c.user.empId));
        }
        return StandInServer.obj("total", all.size(), "rows", rows);
    }

    /** Multipart, file parts "imgFiles" -> stored; answers [{fileId, fileCode, md5, fileUrl}]. */
    private Object uploadImages(Call c) throws ApiError {
        JsonArray out = new JsonArray();
        for (Call.Part p : c.files) {
            if (!isPicture(p.bytes)) {
                throw ApiError.fail("文件格式不支持，请上传jpg或png图片");
            }
            String type = p.contentType == null ? "image/jpeg" : p.contentType;
            Store.StoredFile f = store.addFile(p.fileName, type, p.bytes, c.user.empId);
            out.add(StandInServer.obj("fileId", f.fileId, "fileCode", f.code, "md5", f.md5,
                    "fileUrl", store.fileUrl(f.code)));
        }
        if (out.size() == 0) {
            throw ApiError.fail("请选择要上传的图片");
        }
        return out;
    }

    /** JPEG (FF D8) or PNG (89 'P' 'N' 'G') by the first bytes. */
    private static boolean isPicture(byte[] b) {
        return b.length > 3 && ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8
                || (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G');
    }

    /**
     * {name, idNum, sex, nation, birthday, address, issue, period, frontImg, backImg} -> opens a
     * face check for binding this card: {transId, certifyRecId, workFlow, randomData, streamData,
     * userName, userCard}.
     */
    private Object identifyForBind(Call c) throws ApiError {
        String name = c.text("name");
        String idNum = c.text("idNum") == null ? null : c.text("idNum").toUpperCase();
        if (name == null || name.isEmpty()) {
            throw ApiError.fail("请填写姓名");
        }
        Matcher m = idNum == null ? null : ID_NUM.matcher(idNum);
        if (m == null || !m.matches()) {
            throw ApiError.fail("公民身份号码格式不正确");
        }
        Store.StoredFile portrait = ownFile(c, c.text("backImg"));
        Store.StoredFile emblem = ownFile(c, c.text("frontImg"));
        if (portrait == null || emblem == null) {
            throw ApiError.fail("请先上传身份证人像页和国徽页");
        }
        for (Store.User other : store.usersById.values()) {
            if (other != c.user && other.identity.status == 1 && idNum.equals(other.identity.idNum)) {
                throw ApiError.fail("该身份证已绑定其他账号");
            }
        }
        Store.Identity card = new Store.Identity();
        card.realName = name;
        card.idNum = idNum;
        String sex = c.text("sex");
        card.gender = sex == null ? (Integer.parseInt(idNum.substring(16, 17)) % 2 == 1 ? "1" : "0")
                : ("男".equals(sex) || "1".equals(sex) ? "1" : "0");
        card.nation = c.text("nation");
        card.birthYear = m.group(2);
        card.birthMonth = String.valueOf(Integer.parseInt(m.group(3)));
        card.birthDay = String.valueOf(Integer.parseInt(m.group(4)));
        card.address = c.text("address");
        card.issueDeptAddr = c.text("issue");
        String period = c.text("period");
        Matcher p = period == null ? null : PERIOD.matcher(period);
        if (p != null && p.matches()) {
            card.validBegin = p.group(1) + two(p.group(2)) + two(p.group(3));
            String end = p.group(4).replaceAll("\\D", "");
            card.validEnd = p.group(4).contains("长期") ? "-1" : end.length() == 8 ? end : null;
        }
        card.portraitImg = portrait.code;
        card.emblemImg = emblem.code;

        Store.FaceSession f = store.newFaceSession(c.user, "bind");
        f.card = card;
        return StandInServer.obj(
                "transId", f.transId,
                "certifyRecId", f.certifyRecId,
                "workFlow", "bind",
                "randomData", f.randomData,
                "streamData", f.streamData,
                "userName", name,
                "userCard", idNum,
                "isLocalFind", false);
    }

    /**
     * {transId, certifyRecId, recType, isBind, reqData, reqHash, reqExtra}: the face check's
     * answer. For binding, binds the card and records it in the history.
     */
    private Object identifyResult(Call c) throws ApiError {
        Store.FaceSession f = store.faceSessions.get(c.text("transId"));
        if (f == null || !f.empId.equals(c.user.empId) || !f.certifyRecId.equals(c.text("certifyRecId"))) {
            throw ApiError.fail("认证流水不存在");
        }
        if (f.used || store.now() - f.createdAt > FACE_VALID_SECONDS) {
            throw ApiError.fail("认证已过期，请重新认证");
        }
        String data = c.str("reqData");
        String hash = c.text("reqHash");
        if (data == null || hash == null || !sha1(data).equalsIgnoreCase(hash)) {
            throw ApiError.fail("认证数据校验失败，请重新认证");
        }
        JsonObject face;
        try {
            face = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            throw ApiError.fail("认证数据校验失败，请重新认证");
        }
        String expectedCard = f.card != null ? f.card.idNum : c.user.identity.idNum;
        if (!f.streamData.equals(text(face, "streamData")) || expectedCard == null
                || !expectedCard.equals(text(face, "userCard"))) {
            throw ApiError.fail("认证数据与本次认证不符");
        }
        f.used = true;
        if ("bind".equals(f.purpose)) {
            bind(c.user, f);
        }
        return StandInServer.obj("policeCertStreamNo", f.certifyRecId);
    }

    /** {} -> unbinds the identity: status -1, no name or number; the history stays. */
    private Object removeBinding(Call c) throws ApiError {
        Store.Identity id = c.user.identity;
        if (id.status == -1) {
            throw ApiError.fail("尚未实名认证");
        }
        id.status = -1;
        id.realName = null;
        id.idNum = null;
        id.gender = null;
        id.nation = null;
        id.birthYear = null;
        id.birthMonth = null;
        id.birthDay = null;
        id.address = null;
        id.issueDeptAddr = null;
        id.validBegin = null;
        id.validEnd = null;
        id.certifyMemo = null;
        id.certifyRecId = null;
        id.portraitImg = null;
        id.emblemImg = null;
        id.boundAt = 0;
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private void bind(Store.User u, Store.FaceSession f) {
        Store.Identity id = u.identity;
        Store.Identity card = f.card;
        id.status = 1;
        id.realName = card.realName;
        id.idNum = card.idNum;
        id.gender = card.gender;
        id.nation = card.nation;
        id.birthYear = card.birthYear;
        id.birthMonth = card.birthMonth;
        id.birthDay = card.birthDay;
        id.address = card.address;
        id.issueDeptAddr = card.issueDeptAddr;
        id.validBegin = card.validBegin;
        id.validEnd = card.validEnd;
        id.certifyMemo = null;
        id.certifyRecId = f.certifyRecId;
        id.portraitImg = card.portraitImg;
        id.emblemImg = card.emblemImg;
        id.boundAt = store.now();
        record(u, f.certifyRecId, 1, null);
    }

    /** Adds a history row from the user's identity as it stands. */
    void record(Store.User u, String certifyRecId, int status, String memo) {
        Store.IdentityRecord r = new Store.IdentityRecord();
        r.certifyRecId = certifyRecId;
        r.realName = u.identity.realName;
        r.idNum = u.identity.idNum;
        r.gender = u.identity.gender;
        r.nation = u.identity.nation;
        r.status = status;
        r.memo = memo;
        r.createdAt = store.now();
        u.identity.history.add(r);
    }

    private Store.StoredFile ownFile(Call c, String code) {
        Store.StoredFile f = code == null ? null : store.files.get(code);
        return f != null && c.user.empId.equals(f.ownerId) ? f : null;
    }

    private static String two(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
