// Stand-in for the app's backend server (the real one can't be had): a small HTTP server on 127.0.0.1 used by the start and the tests.
package com.evlenia.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend, in memory. Endpoints live at {@code /api/<NAME>}, NAME being the field name
 * in the app's {@code API} class; every answer is HTTP 200 with the envelope the app's
 * {@code OKgoResponse} reads ({@code code}, {@code succeed}, {@code msg}, {@code errorMsg},
 * {@code object}, {@code data}, {@code time}). The session rides on the {@code SESSION} cookie set
 * at login; an endpoint that needs a user answers code 1 "请先登录" without a session, and code
 * 401 when the cookie's session has expired or was revoked (the app then goes back to login).
 * GET_SESSION_DATA, the start's probe, answers code 1 in both cases. Stored files are served at {@code /file/<code>[/<variant>]} and plain pages at
 * {@code /web/<slug>}, both without a session.
 *
 * <pre>
 * StandInServer server = StandInServer.start();   // 127.0.0.1, a free port
 * server.url();                                   // "http://127.0.0.1:PORT"
 * server.lastSmsCode("13800138000");              // test side of the SMS service
 * server.stop();
 * </pre>
 */
public final class StandInServer {

    /** One endpoint: reads the call, answers the payload for {@code object}, or throws ApiError. */
    interface Endpoint {
        Object handle(Call c) throws ApiError;
    }

    static final String SESSION_COOKIE = "SESSION";
    static final int SESSION_SECONDS = 30 * 24 * 3600;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Store store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final String url;
    final OrderApi orders;
    private final FeeApi fees;
    private final FileApi files;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final IdentityApi identityApi;
    private final Set<String> needsUser = new HashSet<>();
    private final OcrApi ocr = new OcrApi();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean log = Boolean.getBoolean("standin.log");

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(url);
        Seed.fill(store);
        new AccountApi(this).install();
        new HomeApi(this).install();
        new ServiceApi(this).install();
        identityApi = new IdentityApi(this);
        identityApi.install();
        new MineApi(this).install();
        orders = new OrderApi(this);
        orders.install();
        new CertApi(this).install();
        new MaterialApi(this, orders).install();
        fees = new FeeApi(this, orders);
        fees.install();
        files = new FileApi(this, orders);
        files.install();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Test-only: the handwriting-recognition requests posted to /hwr, oldest first. */
    public List<JsonObject> handwritingRequests() {
        return ocr.requests();
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static StandInServer start() {
        return start(0);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = a free one). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not bind 127.0.0.1:" + port, e);
        }
    }

    /** "http://127.0.0.1:PORT", what the app's API setting is pointed at. */
    public String url() {
        return url;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Prints each request and its result code to stdout (also on with -Dstandin.log=true). */
    public StandInServer logRequests(boolean on) {
        log = on;
        return this;
    }

    /** Runs the server standalone: {@code java com.evlenia.standin.StandInServer [port]}. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer s = start(port).logRequests(true);
        System.out.println("stand-in server at " + s.url());
        Thread.currentThread().join();
    }

    // ================================================================ test-only methods

    /** The last SMS code sent to this mobile (any purpose), or null. The test side of the SMS service. */
    public String lastSmsCode(String mobile) {
        return lastSmsCode(mobile, null);
    }

    /** The last SMS code sent to this mobile for a purpose (LOGIN, REGIST or RESET_PWD), or null. */
    public String lastSmsCode(String mobile, String type) {
        mobile = mobile.trim();
        synchronized (store) {
            for (int i = store.smsCodes.size() - 1; i >= 0; i--) {
                Store.SmsCode c = store.smsCodes.get(i);
                if (c.mobile.equals(mobile) && (type == null || c.type.equalsIgnoreCase(type))) {
                    return c.code;
                }
            }
            return null;
        }
    }

    /** How many SMS codes were sent to this mobile. */
    public int smsCount(String mobile) {
        synchronized (store) {
            int n = 0;
            for (Store.SmsCode c : store.smsCodes) {
                if (c.mobile.equals(mobile)) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Registers an account directly (test set-up); returns its empId. */
    public String addUser(String mobile, String password) {
        synchronized (store) {
            if (store.userByMobile(mobile) != null) {
                throw new IllegalArgumentException("already registered: " + mobile);
            }
            return store.addUser(mobile, password).empId;
        }
    }

    public boolean hasUser(String mobile) {
        synchronized (store) {
            return store.userByMobile(mobile) != null;
        }
    }

    /** Whether the account's current password is this one. */
    public boolean checkPassword(String mobile, String password) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            return u != null && store.passwordMatches(u, password);
        }
    }

    /** How many live sessions the account has. */
    public int sessionCount(String mobile) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            int n = 0;
            if (u != null) {
                for (Store.Session s : store.sessions.values()) {
                    if (s.valid && s.empId.equals(u.empId) && s.expiresAt > store.now()) {
                        n++;
                    }
                }
            }
            return n;
        }
    }

    /**
     * Ends the account's sessions and quick-login tokens, as the back office does when the account
     * signs in on another device (it then pushes the old device a logout notice).
     */
    public void endSessions(String mobile) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            if (u == null) {
                throw new IllegalArgumentException("no such user: " + mobile);
            }
            store.revokeAll(u);
        }
    }

    /** Sends the account a plain message (as a notification from the platform); returns its msgId. */
    public String addMessage(String mobile, String title, String content) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            if (u == null) {
                throw new IllegalArgumentException("no such user: " + mobile);
            }
            return store.addMessage(u, title, content).msgId;
        }
    }

    /**
     * Sends the account a message that links somewhere, as the notary's back office does: linkType
     * 2 an in-app route (routeName, with params as a JSON string), 3 a web address (linkUrl).
     * Returns its msgId.
     */
    public String addMessage(String mobile, String title, String content, int linkType, String linkUrl, String routeName, String params) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            if (u == null) {
                throw new IllegalArgumentException("no such user: " + mobile);
            }
            Store.Msg m = store.addMessage(u, title, content);
            m.linkType = linkType;
            m.linkUrl = linkUrl;
            m.routeName = routeName;
            m.params = params;
            return m.msgId;
        }
    }

    /**
     * Leaves the account's real-name identity as the verification service would (status -1 none,
     * 0 in progress, 1 verified, 2 failed, 3 expired): the card's data read from the number, both
     * ID photos, and a row in the identification history.
     */
    public void setIdentification(String mobile, int status, String realName, String idNum) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            if (u == null) {
                throw new IllegalArgumentException("no such user: " + mobile);
            }
            Store.Identity id = u.identity;
            id.status = status;
            id.realName = realName;
            id.idNum = idNum;
            if (status == -1 || idNum == null || idNum.length() != 18) {
                return;
            }
            id.gender = (idNum.charAt(16) - '0') % 2 == 1 ? "1" : "0";
            id.nation = "汉";
            id.birthYear = idNum.substring(6, 10);
            id.birthMonth = String.valueOf(Integer.parseInt(idNum.substring(10, 12)));
            id.birthDay = String.valueOf(Integer.parseInt(idNum.substring(12, 14)));
            id.validBegin = "20200101";
            id.validEnd = "20400101";
            id.certifyRecId = store.newId();
            id.certifyMemo = status == 2 ? "人脸比对不通过" : null;
            id.portraitImg = store.addFile("portrait.png", "image/png", Png.solid(86, 54, 0x4A90D9), u.empId).code;
            id.emblemImg = store.addFile("emblem.png", "image/png", Png.solid(86, 54, 0xD94A4A), u.empId).code;
            id.boundAt = store.now();
            identityApi.record(u, id.certifyRecId, status, id.certifyMemo);
        }
    }

    /**
     * Records a payment (refund false) or refund on the account, as billing does once the money
     * has moved; amount in yuan, e.g. "260.00". Returns the bill number.
     */
    public String addBill(String mobile, String goodsInfo, String goodsInfoDetail, String amount, String tenantName,
                          String channel, boolean refund) {
        synchronized (store) {
            Store.Bill b = new Store.Bill();
            b.empId = user(mobile).empId;
            b.billId = store.newId();
            b.billNo = "ZF" + store.newDigits(18);
            b.bizNo = store.newDigits(8);
            b.amount = amount;
            b.goodsInfo = goodsInfo;
            b.goodsInfoDetail = goodsInfoDetail;
            b.tenantName = tenantName;
            b.channel = channel;
            b.type = refund ? "2" : "1";
            b.tradeAt = store.now();
            store.bills.add(b);
            return b.billNo;
        }
    }

    /** Records files an office posted to the account (status 0 sent, 1 waiting, 2 received). */
    public void addMailing(String mobile, String certificateName, String orgName, String mail, String trackingNo, int status) {
        synchronized (store) {
            Store.Mailing m = new Store.Mailing();
            m.empId = user(mobile).empId;
            m.billId = store.newId();
            m.certificateName = certificateName;
            m.operationType = 1;
            m.orgName = orgName;
            m.mail = mail;
            m.invoiceCode = trackingNo;
            m.status = status;
            m.createdAt = store.now();
            store.mailings.add(m);
        }
    }

    /** The e-mails the account sent (SEND_EMAIL), oldest first, each as "addresses: file names". */
    public List<String> sentEmails(String mobile) {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (Store.Email m : store.emails) {
                if (m.empId.equals(user(mobile).empId)) {
                    out.add(String.join(", ", m.to) + ": " + String.join(", ", m.fileNames));
                }
            }
            return out;
        }
    }

    /** Records the account's evaluation of a notary (ofOffice false, name the notary's) or of an office. */
    public void addComment(String mobile, boolean ofOffice, String name, String tenantName, int star, String labels,
                           String content, String orderNo) {
        synchronized (store) {
            Store.Comment m = new Store.Comment();
            m.empId = user(mobile).empId;
            m.commentId = store.newId();
            m.commentType = ofOffice ? 2 : 1;
            m.commentedName = name;
            m.tenantName = tenantName;
            m.star = star;
            m.labels = labels;
            m.content = content;
            m.orderNo = orderNo;
            m.createdAt = store.now();
            store.comments.add(m);
        }
    }

    private Store.User user(String mobile) {
        Store.User u = store.userByMobile(mobile);
        if (u == null) {
            throw new IllegalArgumentException("no such user: " + mobile);
        }
        return u;
    }

    /**
     * The notary calls the account by video, as the back office does: a new Agora channel whose
     * call waits on the backend (GET_AGORA_CHANNEL_INFO) until ended. Returns the RTM peer message
     * the notary's client sends the app: the invitation as AgoraModel JSON, action 0.
     */
    public String callByVideo(String mobile, String notaryName, int notaryUid, String remark) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            if (u == null) {
                throw new IllegalArgumentException("no such user: " + mobile);
            }
            Store.VideoCall v = new Store.VideoCall();
            v.channelName = "notary-" + store.newDigits(8);
            v.remark = remark;
            v.uid = 2000 + Integer.parseInt(store.newDigits(4));
            v.hostId = store.newId();
            v.hostName = notaryName;
            v.hostUid = notaryUid;
            v.createdAt = store.now();
            store.pendingCalls.put(u.empId, v);
            return gson.toJson(HomeApi.callModel(v, u, 0));
        }
    }

    /** The notary ends the account's call: it no longer waits; returns the RTM message telling so (action 1). */
    public String endVideoCall(String mobile) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            Store.VideoCall v = u == null ? null : store.pendingCalls.remove(u.empId);
            if (v == null) {
                throw new IllegalArgumentException("no call for: " + mobile);
            }
            return gson.toJson(HomeApi.callModel(v, u, 1));
        }
    }

    /**
     * The back office offers a new app version, as the session data carries it: the APK stored and
     * served under /file/, the notes with "|" between lines, mandatory forcing the upgrade. A null
     * version withdraws the offer. Returns the APK's bytes.
     */
    public byte[] offerUpgrade(String version, String notes, boolean mandatory) {
        synchronized (store) {
            if (version == null) {
                store.upgradeUrl = null;
                store.upgradeVersion = null;
                store.upgradeContent = null;
                store.upgradeIsMandatory = 2;
                return null;
            }
            byte[] apk = new byte[48 * 1024];
            byte[] head = ("PK\u0003\u0004 convergeHandy " + version).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, apk, 0, head.length);
            Store.StoredFile f = store.addFile("jufangbian-" + version + ".apk", "application/vnd.android.package-archive", apk, null);
            store.upgradeUrl = store.fileUrl(f.code);
            store.upgradeVersion = version;
            store.upgradeContent = notes;
            store.upgradeIsMandatory = mandatory ? 1 : 2;
            return apk;
        }
    }

    /** The back office withdraws the stored files of this name: their codes answer 404 where they are still linked. */
    public void withdrawFiles(String name) {
        synchronized (store) {
            store.files.values().removeIf(f -> name.equals(f.name));
        }
    }

    /** The files the account uploaded (name to bytes), oldest first. */
    public Map<String, byte[]> uploads(String mobile) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            Map<String, byte[]> out = new java.util.LinkedHashMap<>();
            for (Store.StoredFile f : store.files.values()) {
                if (u != null && u.empId.equals(f.ownerId)) {
                    out.put(f.name, f.bytes);
                }
            }
            return out;
        }
    }

    // ---------------------------------------------------------------- terminals: the codes they show

    /** A terminal at the office shows a new QR code of this type ("certify" or "invoice"); returns the code. */
    public String terminalCode(String type) {
        synchronized (store) {
            Store.TerminalCode t = new Store.TerminalCode();
            t.code = store.newCode();
            t.type = type;
            store.terminalCodes.add(t);
            return t.code;
        }
    }

    // ---------------------------------------------------------------- orders: the notary's back office

    /** The id of the newest order the account made or is a party of, or null. */
    public String latestOrderId(String mobile) {
        synchronized (store) {
            Store.User u = user(mobile);
            for (int i = store.orders.size() - 1; i >= 0; i--) {
                Store.Order o = store.orders.get(i);
                if (o.createId.equals(u.empId) || partyOf(o, mobile)) {
                    return o.orderId;
                }
            }
            return null;
        }
    }

    /** The order's state (nodeTplKey). */
    public String orderState(String orderId) {
        synchronized (store) {
            return order(orderId).nodeTplKey;
        }
    }

    /** The order's code (工单号). */
    public String orderCode(String orderId) {
        synchronized (store) {
            return order(orderId).orderCode;
        }
    }

    /**
     * Another account applies online (as it would through the app) with one person as the party;
     * returns the orderId.
     */
    public String applyFor(String creatorMobile, String desc, String partyName, String partyMobile, String partyIdNum) {
        synchronized (store) {
            Store.Order o = new Store.Order();
            o.clients.add(orders.client(partyName, partyIdNum, partyMobile, 100, "", ""));
            orders.open(o, user(creatorMobile), desc, 110100);
            return o.orderId;
        }
    }

    /** Pre-audit: the order goes to the office the applicant chose (else the area's first) and a handler. */
    public void assignOffice(String orderId) {
        synchronized (store) {
            orders.assignOffice(order(orderId));
        }
    }

    /** The office accepts: the business (node, matter, copies) and the materials each person hands in. */
    public void acceptOrder(String orderId, String nodeName, String matter, int copies, String... materials) {
        synchronized (store) {
            orders.accept(order(orderId), nodeName, matter, copies, java.util.Arrays.asList(materials));
        }
    }

    /** The materials are audited: passed, or sent back with the reason. */
    public void auditMaterials(String orderId, boolean pass, String reason) {
        synchronized (store) {
            orders.auditMaterials(order(orderId), pass, reason);
        }
    }

    /** The office asks for the originals by this delivery method (1 本人自送, 2 他人代送, 3 快递邮寄) and says how it checks them. */
    public void requireOriginals(String orderId, int deliveryMethod, String checkName, String checkTitle, String checkDesc) {
        synchronized (store) {
            orders.requireOriginals(order(orderId), deliveryMethod, checkName, checkTitle, checkDesc);
        }
    }

    /** A fee item (in yuan) is set: the order becomes unpaid. */
    public void setFee(String orderId, String item, int yuan) {
        synchronized (store) {
            orders.setFee(order(orderId), item, yuan);
        }
    }

    /** A file for the parties to read and sign: the order waits for signatures. */
    public void addFileToSign(String orderId, String fileName) {
        synchronized (store) {
            orders.addFileToSign(order(orderId), fileName);
        }
    }

    /** A file for the parties to read: the order waits for them. */
    public void addFileToRead(String orderId, String fileName) {
        synchronized (store) {
            orders.addFile(order(orderId), fileName, 2);
        }
    }

    /** A person is added to the order's parties (as the applicant would before the office accepts). */
    public void addParty(String orderId, String name, String mobile, String idNum) {
        synchronized (store) {
            order(orderId).clients.add(orders.client(name, idNum, mobile, 100, "", ""));
        }
    }

    /** The office adds a company as a party of the order, under its tax number. */
    public void addCompany(String orderId, String name, String taxNum, String mobile) {
        synchronized (store) {
            order(orderId).clients.add(orders.client(name, taxNum, mobile, 101, "", ""));
        }
    }

    /** That party, in turn, reads and signs their files and confirms, as they would through the app. */
    public void partySigns(String orderId, String mobile) {
        synchronized (store) {
            files.signAndConfirm(order(orderId), user(mobile).identity.idNum);
        }
    }

    /**
     * The server's signing key pair is renewed (true), so the datagrams the app seals to the old
     * certificate can't be opened; or back to the key of anysign-server.p12 (false).
     */
    public void renewSigningKey(boolean renewed) {
        synchronized (store) {
            files.key = renewed ? Datagram.newKey() : null;
        }
    }

    /** The order is completed with these certificates issued. */
    public void completeOrder(String orderId, String... certificates) {
        completeOrder(orderId, Map.of(), certificates);
    }

    /** The order is completed with these certificates issued, each with these attachments (file name to bytes, e.g. "录像.mp4"). */
    public void completeOrder(String orderId, Map<String, byte[]> attachments, String... certificates) {
        synchronized (store) {
            orders.complete(order(orderId), java.util.Arrays.asList(certificates), attachments);
        }
    }

    /** The office aborts the order. */
    public void abortOrder(String orderId, String reason) {
        synchronized (store) {
            orders.abort(order(orderId), reason);
        }
    }

    /** The office takes a payment in cash (yuan) at its counter. */
    public void payAtOffice(String orderId, int yuan) {
        synchronized (store) {
            fees.trade(order(orderId), 100, yuan, 100);
        }
    }

    /** The office refunds part of what was paid (yuan), in cash. */
    public void refund(String orderId, int yuan) {
        synchronized (store) {
            fees.trade(order(orderId), 101, yuan, 100);
        }
    }

    /** The payment service settles the order's newest pending online payment (billing's answer). */
    public void settlePayment(String orderId) {
        synchronized (store) {
            fees.settle(order(orderId));
        }
    }

    /** The notary confirms the order's transfer waiting for a check: it is paid, its invoice gets a draw number. */
    public void confirmTransfer(String orderId) {
        synchronized (store) {
            fees.checkTransfer(order(orderId), true, null);
        }
    }

    /** The notary sends the order's waiting transfer back with the remark. */
    public void rejectTransfer(String orderId, String remark) {
        synchronized (store) {
            fees.checkTransfer(order(orderId), false, remark);
        }
    }

    private Store.Order order(String orderId) {
        Store.Order o = store.order(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no such order: " + orderId);
        }
        return o;
    }

    private static boolean partyOf(Store.Order o, String mobile) {
        for (Store.Client k : o.clients) {
            if (k.clientPhone.equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    /** Moves the server clock forward (code expiry, session expiry). */
    public void advanceClock(long seconds) {
        synchronized (store) {
            store.advanceClock(seconds);
        }
    }

    /** The endpoint names called so far, in order. */
    public List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** How many times an endpoint was called. */
    public int callCount(String name) {
        synchronized (calls) {
            return Collections.frequency(calls, name);
        }
    }

    // ================================================================ wiring

    /** Registers an endpoint that needs no session. */
    void on(String name, Endpoint e) {
        endpoints.put(name, e);
    }

    /** Registers an endpoint that needs a logged-in user (c.user is set when it runs). */
    void onUser(String name, Endpoint e) {
        endpoints.put(name, e);
        needsUser.add(name);
    }

    String time(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(new Date(epochSeconds * 1000));
    }

    String isoTime(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date(epochSeconds * 1000));
    }

    // ================================================================ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/")) {
                serveApi(ex, path.substring("/api/".length()));
            } else if (path.startsWith("/file/")) {
                serveFile(ex, path.substring("/file/".length()));
            } else if (path.startsWith("/evlenia/file/")) {
                // identity photos: the app reads them at SERVER() + "/evlenia" + url
                serveFile(ex, path.substring("/evlenia/file/".length()));
            } else if (path.startsWith("/web/")) {
                servePage(ex, path.substring("/web/".length()));
            } else if (path.equals("/hwr") && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json;charset=utf-8", ocr.recognise(
                        new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain;charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String name) throws IOException {
        Endpoint e = endpoints.get(name);
        if (e == null) {
            System.err.println("[stand-in] no endpoint " + name);
            send(ex, 404, "application/json;charset=utf-8",
                    gson.toJson(envelope(404, "接口不存在: " + name, null)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        calls.add(name);
        Call c = new Call(ex.getRequestMethod(), name);
        c.parseQuery(ex.getRequestURI().getRawQuery());
        c.parseBody(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
        c.sessionId = cookie(ex, SESSION_COOKIE);

        JsonObject answer;
        synchronized (store) {
            answer = dispatch(e, c);
        }
        for (String sc : c.setCookies) {
            ex.getResponseHeaders().add("Set-Cookie", sc);
        }
        if (log) {
            System.out.println("[stand-in] " + c.method + " /api/" + name + " -> " + answer.get("code")
                    + (answer.get("code").getAsInt() == 0 ? "" : " " + answer.get("msg").getAsString()));
        }
        send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject dispatch(Endpoint e, Call c) {
        try {
            resolveSession(c);
            if (needsUser.contains(c.name) && c.user == null) {
                if (c.staleSession) {
                    throw new ApiError(ApiError.SESSION_EXPIRED, "登录已失效，请重新登录");
                }
                throw new ApiError(ApiError.FAIL, "请先登录");
            }
            return envelope(0, "success", e.handle(c));
        } catch (ApiError err) {
            return envelope(err.code, err.getMessage(), err.object);
        }
    }

    private void resolveSession(Call c) {
        if (c.sessionId == null) {
            return;
        }
        Store.Session s = store.sessions.get(c.sessionId);
        Store.User u = s == null ? null : store.usersById.get(s.empId);
        if (s == null || u == null || !s.valid || s.expiresAt <= store.now()) {
            c.staleSession = s == null || !s.loggedOut;
            return;
        }
        c.session = s;
        c.user = u;
    }

    private JsonObject envelope(int code, String msg, Object payload) {
        JsonElement p = payload == null ? JsonNull.INSTANCE
                : payload instanceof JsonElement ? (JsonElement) payload : gson.toJsonTree(payload);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("succeed", code == 0);
        o.addProperty("msg", msg == null ? "" : msg);
        o.addProperty("errorMsg", "");
        o.add("object", p);
        o.add("data", p);
        o.addProperty("time", time(store.now()));
        return o;
    }

    private void serveFile(HttpExchange ex, String rest) throws IOException {
        String code = rest;
        int slash = code.indexOf('/');
        if (slash >= 0) {
            code = code.substring(0, slash); // "/1" thumbnail variant: same bytes
        }
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(code);
        }
        if (f == null) {
            send(ex, 404, "text/plain;charset=utf-8", ("no file " + code).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.name == null ? f.code : f.name;
        ex.getResponseHeaders().add("Content-Disposition",
                "inline; filename*=UTF-8''" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
        send(ex, 200, f.contentType == null ? "application/octet-stream" : f.contentType, f.bytes);
    }

    private void servePage(HttpExchange ex, String slug) throws IOException {
        while (slug.endsWith("/")) {
            slug = slug.substring(0, slug.length() - 1);
        }
        Store.Page p;
        synchronized (store) {
            p = store.pages.get(slug);
        }
        if (p == null) {
            send(ex, 404, "text/plain;charset=utf-8", ("no page " + slug).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (p.fileCode != null) {
            serveFile(ex, p.fileCode);
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + escape(p.title) + "</title></head><body><h3>" + escape(p.title) + "</h3><p>"
                + escape(p.body) + "</p></body></html>";
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String h : headers) {
            for (String piece : h.split(";")) {
                int eq = piece.indexOf('=');
                if (eq > 0 && piece.substring(0, eq).trim().equals(name)) {
                    String v = piece.substring(eq + 1).trim();
                    return v.isEmpty() ? null : v;
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Helper for endpoints: a JsonObject from key/value pairs (null values left out). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) {
                continue;
            }
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.add(k, new JsonPrimitive((Number) v));
            } else if (v instanceof Boolean) {
                o.add(k, new JsonPrimitive((Boolean) v));
            } else {
                o.add(k, new JsonPrimitive(String.valueOf(v)));
            }
        }
        return o;
    }
}
