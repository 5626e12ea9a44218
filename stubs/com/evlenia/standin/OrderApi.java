// Stand-in backend for the app (tests and the start): online notary applications and orders — the offices to apply to, creating an order, my orders, an order's detail, progress and cancelling, and the notary's back-office steps that move an order.
package com.evlenia.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The orders. The app's calls answer from the stored orders; the notary's
 * steps (assign, accept, audit, fees, files, complete, abort) have no screen in the app and are
 * called by StandInServer's test-only methods. Every step appends a progress entry and sends the
 * order's users a message that opens the order.
 */
final class OrderApi {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_NUM = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern TAX_NUM = Pattern.compile("[0-9A-Za-z]{15,20}");
    /** States in which the user may still cancel (WAIT_FACE_AUDIT too while not paid). */
    private static final List<String> CANCELLABLE = Arrays.asList("WAIT_PRE_AUDIT", "WAIT_CHECK",
            "WAIT_MATERIAL_UPLOAD", "WAIT_MATERIAL_AUDIT", "WAIT_MATERIAL_ADJUST");

    private final StandInServer server;
    private final Store store;

    OrderApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void install() {
        server.on("QUERY_TENANT", this::areaTenants);
        server.on("APPLY_ORG_LIST", this::applyOrgs);
        server.on("APPLY_ORG_MAN_LIST", this::applyOrgStaff);
        server.onUser("CREATE_ORDER", this::createOrder);
        server.onUser("QUERY_SUMMARY", this::summaries);
        server.onUser("ORDER_DETAIL", this::detail);
        server.onUser("QUERY_PROGRESS_BY_ORDERID", this::progress);
        server.onUser("QUERY_ORDER_STATUS", this::steps);
        server.onUser("ORDER_CANCEL", this::cancel);
        server.onUser("ORDER_ELEC_DETAIL", this::certs);
        server.onUser("QUERY_MATERIAL_BY_ORDERID", this::materials);
        server.onUser("ORDER_CHECK", this::checks);
    }

    // ================================================================ the app's calls

    /** data={areaId} -> {total, rows} of the area's offices (the on-site booking list). */
    private Object areaTenants(Call c) {
        int areaId = c.intValue("areaId", Integer.MIN_VALUE);
        JsonArray rows = new JsonArray();
        for (Store.Tenant t : store.tenants) {
            if (areaId != Integer.MIN_VALUE && t.cityId != areaId) {
                continue;
            }
            rows.add(StandInServer.obj("tenantId", t.tenantId, "tenantName", t.tenantName,
                    "logoUrl", t.logoCode, "smallLogoUrl", t.logoCode, "middleLogoUrl", t.logoCode,
                    "score", t.score, "workDayMorning", t.workDayMorning, "workDayAfternoon", t.workDayAfternoon,
                    "holidayDayMorning", t.workDayMorning, "holidayDayAfternoon", t.workDayAfternoon,
                    "workerCnt", t.workerCnt, "workSpaceCnt", t.workSpaceCnt, "shelvesStatus", 1));
        }
        return StandInServer.obj("total", rows.size(), "rows", rows);
    }

    /** data={areaId} -> the area's offices, each with how many orders it has handled. */
    private Object applyOrgs(Call c) {
        int areaId = c.intValue("areaId", Integer.MIN_VALUE);
        JsonArray out = new JsonArray();
        for (Store.Tenant t : store.tenants) {
            if (areaId != Integer.MIN_VALUE && t.cityId != areaId) {
                continue;
            }
            int handled = 0;
            for (Store.Order o : store.orders) {
                if (o.tenant == t) {
                    handled++;
                }
            }
            Store.City city = store.city(t.cityId);
            out.add(StandInServer.obj("tenantId", t.tenantId, "tenantName", t.tenantName,
                    "tenantDisplayName", t.tenantName, "tenantCityId", t.cityId,
                    "tenantCityName", city == null ? null : city.cityName, "logoUrlCode", t.logoCode,
                    "orderNum", handled));
        }
        return out;
    }

    /** tenantId -> the office's handling staff. */
    private Object applyOrgStaff(Call c) {
        Store.Tenant t = store.tenant(String.valueOf(c.text("tenantId")));
        JsonArray out = new JsonArray();
        for (Store.Staff m : store.staff) {
            if (t != null && m.tenantId.equals(t.tenantId)) {
                out.add(StandInServer.obj("userId", m.userId, "userName", m.userName, "mobile", m.mobile,
                        "tenantId", t.tenantId, "tenantName", t.tenantName));
            }
        }
        return out;
    }

    /**
     * {orderDesc, orderType, areaId, tenantId?, userId?, users:[ApplyUser]} -> {orderId, orderCode}.
     * Needs a verified identity, a party and a description; checks each party's mobile and ID number
     * (and a company's taxpayer number).
     */
    private Object createOrder(Call c) throws ApiError {
        if (c.user.identity.status != 1) {
            throw ApiError.fail("请先完成实名认证");
        }
        JsonArray users = c.body.has("users") && c.body.get("users").isJsonArray()
                ? c.body.getAsJsonArray("users") : new JsonArray();
        if (users.size() == 0) {
            throw ApiError.fail("请添加当事人");
        }
        String desc = c.text("orderDesc");
        if (desc == null) {
            throw ApiError.fail("请输入描述");
        }
        Store.Order o = new Store.Order();
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            String name = str(u, "orderClientName");
            String mobile = str(u, "orderClientMobile");
            String idNum = str(u, "orderClientIdNum");
            if (name.isEmpty()) {
                throw ApiError.fail("请填写当事人姓名");
            }
            if (!MOBILE.matcher(mobile).matches()) {
                throw ApiError.fail("当事人" + name + "的联系电话格式不正确");
            }
            if (!ID_NUM.matcher(idNum).matches()) {
                throw ApiError.fail("当事人" + name + "的证件号码格式不正确");
            }
            if ("2".equals(str(u, "orderClientCate"))) {
                String company = str(u, "enterpriseName");
                if (company.isEmpty() || !TAX_NUM.matcher(str(u, "enterpriseNum")).matches()) {
                    throw ApiError.fail("企业" + company + "的纳税人识别号格式不正确");
                }
                o.clients.add(client(company, str(u, "enterpriseNum"), mobile, 101, str(u, "enterpriseAddr"), ""));
                o.clients.add(client(name, idNum.toUpperCase(), mobile, 100, str(u, "orderClientAddress"),
                        str(u, "orderClientIdentityName")));
            } else {
                o.clients.add(client(name, idNum.toUpperCase(), mobile, 100, str(u, "orderClientAddress"), ""));
            }
        }
        o.orderType = c.intValue("orderType", 1);
        o.wantedTenantId = c.text("tenantId");
        o.wantedUserId = c.text("userId");
        open(o, c.user, desc, c.intValue("areaId", 0));
        return StandInServer.obj("orderId", o.orderId, "orderCode", o.orderCode);
    }

    /** Files a new order of the user with its parties: WAIT_PRE_AUDIT, with its code. */
    void open(Store.Order o, Store.User creator, String desc, int areaId) {
        o.orderId = store.newId();
        o.orderCode = "GD" + server.time(store.now()).substring(0, 10).replace("-", "") + store.newDigits(6);
        o.bizSummaryId = store.newId();
        o.createId = creator.empId;
        o.createName = creator.identity.realName;
        o.createdAt = store.now();
        o.updatedAt = o.createdAt;
        o.orderDesc = desc;
        o.areaId = areaId;
        store.orders.add(o);
        step(o, "WAIT_PRE_AUDIT", "提交申请", "您的公证申请已提交，等待平台预审");
    }

    Store.Client client(String name, String certNum, String phone, int type, String address, String identity) {
        Store.Client k = new Store.Client();
        k.bizClientId = store.newId();
        k.clientName = name;
        k.certNum = certNum;
        k.clientPhone = phone;
        k.clientType = type;
        k.address = address;
        k.identity = identity;
        k.createdAt = store.now();
        return k;
    }

    /**
     * page, pageSize, data={orderId | magicContent | bizNo | orgInfo | bizCreateName, bizType}
     * -> {total, rows}: the orders the user made or is a party of, newest first. bizNo is what the
     * search's 工单号 tab sends: it matches the business number or the order code.
     */
    private Object summaries(Call c) {
        String orderId = c.text("orderId");
        String any = c.text("magicContent");
        String bizNo = c.text("bizNo");
        String org = c.text("orgInfo");
        String handler = c.text("bizCreateName");
        int bizType = c.intValue("bizType", 0);
        List<Store.Order> mine = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = store.orders.get(i);
            if (!visible(o, c.user)
                    || orderId != null && !orderId.equals(o.orderId)
                    || bizType != 0 && bizType != o.bizType
                    || bizNo != null && !contains(o.bizNo, bizNo) && !contains(o.orderCode, bizNo)
                    || org != null && !contains(o.tenant == null ? null : o.tenant.tenantName, org)
                    || handler != null && !contains(o.handler == null ? null : o.handler.userName, handler)
                    || any != null && !matchesAny(o, any)) {
                continue;
            }
            mine.add(o);
        }
        int size = Math.max(1, c.intValue("pageSize", 10));
        int from = (Math.max(1, c.intValue("page", 1)) - 1) * size;
        JsonArray rows = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            rows.add(row(mine.get(i)));
        }
        return StandInServer.obj("total", mine.size(), "rows", rows);
    }

    private boolean matchesAny(Store.Order o, String words) {
        if (contains(o.orderCode, words) || contains(o.bizNo, words)
                || o.tenant != null && contains(o.tenant.tenantName, words)
                || o.handler != null && contains(o.handler.userName, words)) {
            return true;
        }
        for (Store.Client k : o.clients) {
            if (contains(k.clientName, words)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String value, String words) {
        return value != null && value.contains(words);
    }

    JsonObject row(Store.Order o) {
        Store.Issue issue = o.issues.isEmpty() ? null : o.issues.get(0);
        JsonArray orgInfo = new JsonArray();
        if (o.tenant != null) {
            orgInfo.add(o.tenant.tenantName);
        }
        return StandInServer.obj(
                "orderId", o.orderId,
                "orderCode", o.orderCode,
                "createdAt", o.createdAt,
                "nodeKey", o.nodeTplKey,
                "nodeTplKey", o.nodeTplKey,
                "bizType", o.bizType,
                "orderType", o.orderType,
                "feeStatus", o.feeStatus == null ? 0 : o.feeStatus,
                "materialStatus", o.materialStatus,
                "evaluate", o.evaluate == null ? 0 : o.evaluate,
                "evaluateFlag", o.evaluateFlag,
                "tenantId", o.tenant == null ? null : o.tenant.tenantId,
                "tenantName", o.tenant == null ? null : o.tenant.tenantName,
                "orgId", o.tenant == null ? null : o.tenant.tenantId,
                "orgName", o.tenant == null ? "" : o.tenant.tenantName,
                "orgInfo", orgInfo,
                "bizInfo", o.bizInfo,
                "bizInfoDetail", o.bizInfoDetail,
                "bizNo", o.bizNo,
                "bizSummaryId", o.bizSummaryId,
                "appKey", o.appKey,
                "bizCreateId", o.handler == null ? null : o.handler.userId,
                "bizCreateName", o.handler == null ? null : o.handler.userName,
                "bizCreatePhone", o.handler == null ? null : o.handler.mobile,
                "bizEmpId", o.handler == null ? null : o.handler.userId,
                "bizEmpMobile", o.handler == null ? null : o.handler.mobile,
                "userId", o.handler == null ? null : o.handler.userId,
                "nodeType", issue == null ? null : issue.nodeType,
                "nodeName", issue == null ? "" : issue.nodeName,
                "source", 1);
    }

    /** orderId -> the whole order: record, summary, issues, clients, addition, certs. */
    private Object detail(Call c) throws ApiError {
        Store.Order o = visibleOrder(c);
        Store.Client first = o.clients.isEmpty() ? null : o.clients.get(0);
        Store.Client signer = signer(o);
        JsonObject record = StandInServer.obj(
                "orderId", o.orderId,
                "orderCode", o.orderCode,
                "createdAt", o.createdAt,
                "updatedAt", o.updatedAt,
                "createId", o.createId,
                "createName", o.createName,
                "orderDesc", o.orderDesc,
                "nodeTplKey", o.nodeTplKey,
                "feeStatus", o.feeStatus,
                "offlineTransferStatus", o.transfers.isEmpty() ? null : o.transfers.get(o.transfers.size() - 1).status,
                "materialStatus", o.materialStatus,
                "orderType", o.orderType,
                "bizType", String.valueOf(o.bizType),
                "tenantId", o.tenant == null ? null : o.tenant.tenantId,
                "tenantName", o.tenant == null ? null : o.tenant.tenantName,
                "tenantCityName", o.tenant == null ? null : store.city(o.tenant.cityId).cityName,
                "signCertNum", signer == null ? null : signer.certNum,
                "signStatus", o.signStatus,
                "receiveType", o.receiveType,
                "receiveLocId", o.receiveLocId,
                "receiveLocName", o.receiveLocName,
                "mailAddress", o.mailAddress,
                "userId", o.handler == null ? null : o.handler.userId,
                "userName", o.handler == null ? null : o.handler.userName,
                "orderClientName", first == null ? "" : first.clientName,
                "orderClientMobile", first == null ? null : first.clientPhone,
                "orderClientIdNum", first == null ? null : first.certNum,
                "orderClientCate", first != null && first.clientType == 101 ? 2 : 1,
                "abortReason", o.abortReason,
                "source", 1,
                "version", "1",
                "dispatch", 0,
                "isTransfer", 0,
                "isTransferBook", 0,
                "checkOrgFileStatus", 0);
        JsonObject summary = StandInServer.obj(
                "bizSummaryId", o.bizSummaryId,
                "bizNo", o.bizNo,
                "appKey", o.appKey,
                "bizType", String.valueOf(o.bizType),
                "bizTypeName", o.bizType == 100 ? "代办" : "公证",
                "bizInfo", o.bizInfo,
                "bizInfoDetail", o.bizInfoDetail,
                "orgInfo", o.tenant == null ? null : o.tenant.tenantName,
                "feeStatus", o.feeStatus,
                "evaluate", o.evaluate,
                "createdAt", o.createdAt,
                "updatedAt", o.updatedAt,
                "bizCreateId", o.handler == null ? null : o.handler.userId,
                "bizCreateName", o.handler == null ? null : o.handler.userName,
                "bizCreatePhone", o.handler == null ? null : o.handler.mobile,
                "bizNotaryId", o.handler == null ? null : o.handler.userId,
                "bizNotaryName", o.handler == null ? null : o.handler.userName,
                "bizNotaryPhone", o.handler == null ? null : o.handler.mobile);
        JsonArray issues = new JsonArray();
        for (Store.Issue i : o.issues) {
            issues.add(StandInServer.obj(
                    "orderId", o.orderId, "bizId", i.bizId, "appKey", o.appKey,
                    "orgId", o.tenant.tenantId, "orgName", o.tenant.tenantName,
                    "tenantId", o.tenant.tenantId, "tenantName", o.tenant.tenantName,
                    "bizEmpId", o.handler.userId, "bizEmpName", o.handler.userName, "bizEmpMobile", o.handler.mobile,
                    "nodeId", i.nodeId, "nodeName", i.nodeName, "nodeSubId", i.nodeId, "nodeSubCode", i.nodeId,
                    "nodeSubName", i.nodeSubName, "bizCate", i.bizCate, "bizNum", i.bizNum,
                    "usageCountryCn", i.usageCountryCn, "usageLangName", i.usageLangName,
                    "usageCode", "01", "usageName", "办理", "confidentialityLevel", "1",
                    "deliveryMethod", i.deliveryMethod, "deliveryMethodName", i.deliveryMethodName,
                    "nodeType", i.nodeType));
        }
        JsonArray clients = new JsonArray();
        int sort = 1;
        for (Store.Client k : o.clients) {
            clients.add(clientJson(o, k, sort++));
        }
        JsonObject addition = StandInServer.obj(
                "evaluateFlag", o.evaluateFlag,
                "materialNum", o.materials.size(),
                "process", stepsOf(o),
                "verifyReceiver", o.handler == null ? "" : o.handler.userName,
                "verifyPhone", o.handler == null ? "" : o.handler.mobile,
                "verifyAddress", o.tenant == null ? "" : o.tenant.address);
        return StandInServer.obj("orderId", o.orderId, "orderRecord", record, "orderSummary", summary,
                "orderIssues", issues, "clients", clients, "addition", addition,
                "certs", certList(o), "process", stepsOf(o));
    }

    JsonObject clientJson(Store.Order o, Store.Client k, int sort) {
        Store.User u = userOf(k);
        return StandInServer.obj("bizClientId", k.bizClientId, "bizSummaryId", o.bizSummaryId,
                "clientName", k.clientName, "certNum", k.certNum, "certType", k.clientType == 101 ? 2 : 1,
                "clientPhone", k.clientPhone, "clientType", k.clientType, "address", k.address,
                "identity", k.identity, "imUserId", "", "userId", u == null ? "" : u.empId,
                "createdAt", k.createdAt, "signSort", String.valueOf(sort));
    }

    /** orderId -> {bizSpeedProgress, follows} newest first. */
    private Object progress(Call c) throws ApiError {
        Store.Order o = visibleOrder(c);
        JsonArray follows = new JsonArray();
        for (int i = o.follows.size() - 1; i >= 0; i--) {
            Store.Follow f = o.follows.get(i);
            follows.add(StandInServer.obj("nodeName", f.nodeName, "content", f.content, "contentAt", f.at));
        }
        String speed = o.nodeTplKey.equals("COMPLETE") ? "100%" : o.nodeTplKey.equals("WAIT_PRE_AUDIT") ? "0%" : "50%";
        return StandInServer.obj("bizSpeedProgress", speed, "follows", follows);
    }

    /** orderId -> the four steps: submitted, materials and audit, notarising and signing, done. */
    private Object steps(Call c) throws ApiError {
        return stepsOf(visibleOrder(c));
    }

    private JsonArray stepsOf(Store.Order o) {
        String k = o.nodeTplKey;
        boolean materials = k.startsWith("WAIT_MATERIAL") || k.equals("WAIT_FACE_AUDIT");
        boolean notarising = Arrays.asList("WAIT_NOTARIZATION", "WAIT_SIGN", "WAIT_SIGN_CONFIRM",
                "SIGN_CONFIRMING", "WAIT_FILE").contains(k);
        JsonArray out = new JsonArray();
        out.add(StandInServer.obj("key", "提交申请", "value", true));
        out.add(StandInServer.obj("key", "材料审核", "value", materials));
        out.add(StandInServer.obj("key", "公证办理", "value", notarising));
        out.add(StandInServer.obj("key", "办理完成", "value", k.equals("COMPLETE")));
        return out;
    }

    /** {orderId}: the user cancels while the order is not yet paid and notarised. */
    private Object cancel(Call c) throws ApiError {
        Store.Order o = visibleOrder(c);
        boolean allowed = CANCELLABLE.contains(o.nodeTplKey)
                || o.nodeTplKey.equals("WAIT_FACE_AUDIT") && (o.feeStatus == null || o.feeStatus != 2);
        if (!allowed) {
            throw ApiError.fail("当前订单状态为" + label(o.nodeTplKey) + "，不能取消");
        }
        step(o, "CANCEL", "取消申请", "订单已由" + (c.user.identity.realName == null
                ? Store.mask(c.user.mobile) : c.user.identity.realName) + "取消");
        return new JsonObject();
    }

    /** orderId -> [{certId, bizInfo}]. */
    private Object certs(Call c) throws ApiError {
        return certList(visibleOrder(c));
    }

    private JsonArray certList(Store.Order o) {
        JsonArray out = new JsonArray();
        for (Store.Cert k : o.certs) {
            out.add(StandInServer.obj("certId", k.certId, "bizInfo", k.bizInfo));
        }
        return out;
    }

    /** orderId -> {clients, materials}: what each party is asked to hand in, with its state. */
    private Object materials(Call c) throws ApiError {
        Store.Order o = visibleOrder(c);
        JsonArray clients = new JsonArray();
        int sort = 1;
        for (Store.Client k : o.clients) {
            clients.add(clientJson(o, k, sort++));
        }
        JsonArray materials = new JsonArray();
        sort = 1;
        for (Store.OrderMaterial m : o.materials) {
            JsonArray value = new JsonArray();
            int index = 1;
            for (String code : m.fileCodes) {
                Store.StoredFile f = store.files.get(code);
                value.add(StandInServer.obj("fileCode", code, "fileName", f == null ? code : f.name,
                        "md5", f == null ? "" : f.md5, "index", index++));
            }
            materials.add(StandInServer.obj("materialId", m.materialId, "orderId", o.orderId,
                    "materialName", m.materialName, "belongName", m.belongName, "belongNum", m.belongNum,
                    "materialStatus", m.status, "auditDesc", m.auditDesc, "materialTargetType", m.targetType, "materialDesc", m.desc,
                    "materialTypeName", m.typeName, "sampleFile", m.sampleFile, "templateFile", m.templateFile,
                    "templateFileDesc", m.templateFileDesc,
                    "restrictMin", m.targetType == 2 ? 2 : 1, "restrictMax", m.targetType == 2 ? 2 : 9,
                    "materialValue", value.toString(), "sort", sort++));
        }
        return StandInServer.obj("clients", clients, "materials", materials);
    }

    /** orderId -> [{orderCheckId, checkName, checkTitle, checkDesc, sort}]: how the delivered originals are checked. */
    private Object checks(Call c) throws ApiError {
        Store.Order o = visibleOrder(c);
        JsonArray out = new JsonArray();
        int sort = 1;
        for (String[] k : o.checks) {
            out.add(StandInServer.obj("orderCheckId", k[0], "orderId", o.orderId, "checkName", k[1],
                    "checkTitle", k[2], "checkDesc", k[3], "sort", sort++));
        }
        return out;
    }

    // ================================================================ the notary's steps

    /** WAIT_PRE_AUDIT -> WAIT_CHECK: the office the applicant chose (else the area's first) and a handler. */
    void assignOffice(Store.Order o) {
        expect(o, "WAIT_PRE_AUDIT");
        Store.Tenant t = o.wantedTenantId == null ? null : store.tenant(o.wantedTenantId);
        for (int i = 0; t == null && i < store.tenants.size(); i++) {
            if (store.tenants.get(i).cityId == o.areaId || o.areaId == 0) {
                t = store.tenants.get(i);
            }
        }
        if (t == null) {
            t = store.tenants.get(0);
        }
        Store.Staff handler = o.wantedUserId == null ? null : store.staff(o.wantedUserId);
        if (handler == null || !handler.tenantId.equals(t.tenantId)) {
            handler = null;
            for (Store.Staff m : store.staff) {
                if (handler == null && m.tenantId.equals(t.tenantId)) {
                    handler = m;
                }
            }
        }
        o.tenant = t;
        o.handler = handler;
        step(o, "WAIT_CHECK", "分配机构", "已分配至" + t.tenantName + "，承办人" + handler.userName + "将与您联系");
    }

    /**
     * WAIT_CHECK -> WAIT_MATERIAL_UPLOAD: the business is set up (bizNo, one issue of the node), and
     * each person among the parties is asked for the materials.
     */
    void accept(Store.Order o, String nodeName, String matter, int copies, List<String> materialNames) {
        expect(o, "WAIT_CHECK");
        Store.BizNode node = null;
        for (Store.BizNode n : store.nodes) {
            if (n.name.equals(nodeName)) {
                node = n;
            }
        }
        if (node == null) {
            throw new IllegalArgumentException("no business node " + nodeName);
        }
        Store.Issue i = new Store.Issue();
        i.bizId = store.newId();
        i.nodeId = node.id;
        i.nodeName = node.name;
        i.nodeSubName = matter;
        i.bizNum = copies;
        o.issues.add(i);
        o.bizNo = "(" + server.time(store.now()).substring(0, 4) + ")京证字第" + store.newDigits(5) + "号";
        o.bizInfo = node.name;
        o.bizInfoDetail = matter;
        for (Store.Client k : o.clients) {
            if (k.clientType != 100) {
                continue;
            }
            for (String name : materialNames) {
                Store.OrderMaterial m = new Store.OrderMaterial();
                m.materialId = store.newId();
                m.materialName = name;
                m.belongName = k.clientName;
                m.belongNum = k.certNum;
                Store.Material asked = asked(o, node, name);
                if (asked != null) {
                    m.desc = asked.introduce;
                    m.targetType = asked.targetType;
                    if (asked.targetType == 3) {
                        JsonArray choices = new JsonArray();
                        for (String[] choice : asked.choices) {
                            choices.add(StandInServer.obj("type", choices.size() + 1, "name", choice[0], "desc", choice[1]));
                        }
                        m.desc = choices.toString();
                    }
                    for (String[] f : asked.files) {
                        if (f[3].equals("1")) {
                            m.sampleFile = f[1];
                        } else {
                            m.templateFile = f[1];
                            m.templateFileDesc = f[2];
                        }
                    }
                }
                o.materials.add(m);
            }
        }
        o.materialStatus = 1;
        step(o, "WAIT_MATERIAL_UPLOAD", "受理", "公证处已受理您的申请（" + node.name + "：" + matter + "），请上传材料");
    }

    /** The material of this name in the office's content for the node, else null. */
    private Store.Material asked(Store.Order o, Store.BizNode node, String name) {
        for (Store.BizContent b : store.contents) {
            if (b.nodeId.equals(node.id) && b.tenantId.equals(o.tenant.tenantId)) {
                for (Store.Material m : b.materials) {
                    if (m.name.equals(name)) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The materials handed in are audited: passed (-> WAIT_FACE_AUDIT) or sent back for adjustment
     * with the reason (-> WAIT_MATERIAL_ADJUST).
     */
    void auditMaterials(Store.Order o, boolean pass, String reason) {
        expect(o, "WAIT_MATERIAL_UPLOAD", "WAIT_MATERIAL_AUDIT", "WAIT_MATERIAL_ADJUST");
        for (Store.OrderMaterial m : o.materials) {
            m.status = pass ? 2 : 3;
            m.auditDesc = pass ? null : reason;
        }
        o.materialStatus = pass ? 3 : 4;
        if (pass) {
            step(o, "WAIT_FACE_AUDIT", "材料审核", "材料审核已通过");
        } else {
            step(o, "WAIT_MATERIAL_ADJUST", "材料审核", "材料需调整：" + reason);
        }
    }

    /**
     * The originals are to be delivered to the office (deliveryMethod 1 本人自送, 2 他人代送, 3 快递邮寄):
     * the order shows its delivery way (orderType 2), its issues are of node type 2, and one more check
     * (checkDesc lines split by "|") is made on what is delivered.
     */
    void requireOriginals(Store.Order o, int deliveryMethod, String checkName, String checkTitle, String checkDesc) {
        expect(o, "WAIT_MATERIAL_UPLOAD", "WAIT_MATERIAL_AUDIT", "WAIT_MATERIAL_ADJUST", "WAIT_FACE_AUDIT");
        String way = new String[]{"", "本人自送", "他人代送", "快递邮寄"}[deliveryMethod];
        o.orderType = 2;
        for (Store.Issue i : o.issues) {
            i.nodeType = 2;
            i.deliveryMethod = deliveryMethod;
            i.deliveryMethodName = way;
        }
        o.checks.add(new String[]{store.newId(), checkName, checkTitle, checkDesc});
        step(o, o.nodeTplKey, "递送原件", "请将" + checkName + "原件以" + way + "方式递送至" + o.tenant.tenantName);
    }

    /** A fee item is set on the order: it becomes unpaid. */
    void setFee(Store.Order o, String name, int yuan) {
        expect(o, "WAIT_FACE_AUDIT", "WAIT_NOTARIZATION", "WAIT_SIGN", "WAIT_SIGN_CONFIRM", "SIGN_CONFIRMING",
                "WAIT_FILE", "COMPLETE");
        Store.Fee f = new Store.Fee();
        f.name = name;
        f.amount = yuan;
        o.fees.add(f);
        o.feeStatus = 1;
        step(o, o.nodeTplKey, "费用", "公证处已核定费用：" + name + " " + yuan + "元，请及时缴费");
    }

    /** WAIT_FACE_AUDIT / WAIT_NOTARIZATION -> WAIT_SIGN: a file every person among the parties signs. */
    void addFileToSign(Store.Order o, String fileName) {
        addFile(o, fileName, 1);
    }

    /**
     * WAIT_FACE_AUDIT / WAIT_NOTARIZATION -> WAIT_SIGN: a file (fileType 1 to sign, 2 to read) stored as a
     * PDF, with a sign record for every person among the parties.
     */
    void addFile(Store.Order o, String fileName, int fileType) {
        expect(o, "WAIT_FACE_AUDIT", "WAIT_NOTARIZATION", "WAIT_SIGN");
        Store.BizFile f = new Store.BizFile();
        f.fileId = store.newId();
        f.fileName = fileName;
        f.fileType = fileType;
        f.code = store.addFile(fileName, "application/pdf", FileApi.pdf("Order " + o.orderCode,
                "File " + (o.files.size() + 1) + (fileType == 1 ? ": to sign" : ": to read")), o.createId).code;
        for (Store.Client k : o.clients) {
            if (k.clientType == 100) {
                f.records.put(k.certNum, store.newId());
            }
        }
        o.files.add(f);
        o.signStatus = 1;
        step(o, "WAIT_SIGN", "文件签字", "有需阅读/签字的文件：" + fileName + "，请尽快完成");
    }

    /** -> COMPLETE with the certificates (and their attachments) issued; the order may then be evaluated. */
    void complete(Store.Order o, List<String> certNames, java.util.Map<String, byte[]> attachments) {
        expect(o, "WAIT_FACE_AUDIT", "WAIT_NOTARIZATION", "WAIT_SIGN", "WAIT_SIGN_CONFIRM", "SIGN_CONFIRMING",
                "WAIT_FILE");
        for (String name : certNames) {
            Store.Cert k = new Store.Cert();
            k.certId = store.newId();
            k.bizInfo = name;
            o.certs.add(k);
            CertApi.issue(store, o, k, attachments);
        }
        for (Store.BizFile f : o.files) {
            for (Store.Client k : o.clients) {
                if (k.clientType == 100 && !f.signedBy.contains(k.certNum)) {
                    f.signedBy.add(k.certNum);
                }
            }
        }
        o.signStatus = o.files.isEmpty() ? o.signStatus : Integer.valueOf(2);
        o.evaluate = 1;
        o.evaluateFlag = 1;
        step(o, "COMPLETE", "出证", "公证书已出具，办理完成");
    }

    /** -> ABORT: the office ends the order. */
    void abort(Store.Order o, String reason) {
        if (o.nodeTplKey.equals("COMPLETE") || o.nodeTplKey.equals("CANCEL") || o.nodeTplKey.equals("ABORT")) {
            throw new IllegalStateException("order " + o.orderCode + " is " + o.nodeTplKey);
        }
        o.abortReason = reason;
        step(o, "ABORT", "终止", "公证处已终止办理：" + reason);
    }

    // ================================================================ helpers

    /** Moves the order to a state, appends the progress entry and tells the order's users. */
    void step(Store.Order o, String state, String nodeName, String content) {
        o.nodeTplKey = state;
        o.updatedAt = store.now();
        Store.Follow f = new Store.Follow();
        f.nodeName = nodeName;
        f.content = content;
        f.at = store.now();
        o.follows.add(f);
        String params = StandInServer.obj("orderType", o.orderType, "orderId", o.orderId).toString();
        for (Store.User u : usersOf(o)) {
            Store.Msg m = store.addMessage(u, nodeName + "（" + label(state) + "）", "工单" + o.orderCode + "：" + content);
            m.msgType = 2;
            m.linkType = 2;
            m.routeName = "OrderDetail";
            m.params = params;
        }
    }

    private static String label(String state) {
        switch (state) {
            case "WAIT_PRE_AUDIT": return "待预审";
            case "WAIT_CHECK": return "待受理";
            case "WAIT_MATERIAL_UPLOAD": return "待上传材料";
            case "WAIT_MATERIAL_AUDIT": return "材料审核中";
            case "WAIT_MATERIAL_ADJUST": return "待调整材料";
            case "WAIT_FACE_AUDIT": return "待面审";
            case "WAIT_NOTARIZATION": return "公证中";
            case "WAIT_SIGN": return "待签字";
            case "WAIT_SIGN_CONFIRM": return "待确认签字";
            case "SIGN_CONFIRMING": return "签字确认中";
            case "WAIT_FILE": return "待出证";
            case "COMPLETE": return "已完成";
            case "CANCEL": return "已取消";
            default: return "已终止";
        }
    }

    private static void expect(Store.Order o, String... states) {
        if (!Arrays.asList(states).contains(o.nodeTplKey)) {
            throw new IllegalStateException("order " + o.orderCode + " is " + o.nodeTplKey
                    + ", not " + String.join("/", states));
        }
    }

    /** The creator and every user whose mobile or verified ID number is among the parties. */
    private List<Store.User> usersOf(Store.Order o) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : store.usersById.values()) {
            if (visible(o, u)) {
                out.add(u);
            }
        }
        return out;
    }

    boolean visible(Store.Order o, Store.User u) {
        if (u.empId.equals(o.createId)) {
            return true;
        }
        for (Store.Client k : o.clients) {
            if (k.clientPhone.equals(u.mobile) || u.identity.status == 1 && k.certNum.equalsIgnoreCase(
                    String.valueOf(u.identity.idNum))) {
                return true;
            }
        }
        return false;
    }

    private Store.User userOf(Store.Client k) {
        for (Store.User u : store.usersById.values()) {
            if (k.clientPhone.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The person whose turn it is to sign: the first who has not signed every file. */
    Store.Client signer(Store.Order o) {
        if (o.signStatus == null) {
            return null;
        }
        for (Store.Client k : o.clients) {
            for (Store.BizFile f : o.files) {
                if (k.clientType == 100 && !f.signedBy.contains(k.certNum)) {
                    return k;
                }
            }
        }
        return null;
    }

    Store.Order visibleOrder(Call c) throws ApiError {
        Store.Order o = store.order(String.valueOf(c.text("orderId")));
        if (o == null || !visible(o, c.user)) {
            throw ApiError.fail("订单不存在");
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }
}
