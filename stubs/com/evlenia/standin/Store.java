// Stand-in backend for the app (tests and the start): the in-memory state the endpoints read and write.
package com.evlenia.standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows, kept in memory. Access is serialised by the server (one request at
 * a time under the store's lock). Times are epoch seconds on the server clock, which a test may
 * move forward.
 */
final class Store {

    // ---------------------------------------------------------------- users and sign-in

    static final class User {
        String empId;
        String mobile;
        String pwdSalt;
        String pwdHash;
        String empName;
        String hidenName;
        long createdAt;
        String pushToken;
        String deviceId;
        String deviceName;
        /** Live quick-login tokens (gesture / fingerprint login), by token. */
        final Map<String, LoginToken> tokens = new LinkedHashMap<>();
        final Identity identity = new Identity();
    }

    static final class LoginToken {
        String token;
        String deviceId;
        long createdAt;
    }

    /** Real-name identity of a user; status -1 none, 0 in progress, 1 verified, 2 failed, 3 expired. */
    static final class Identity {
        int status = -1;
        String realName;
        String idNum;
        /** "1" male, "0" female. */
        String gender;
        String nation;
        String birthYear;
        String birthMonth;
        String birthDay;
        String address;
        String issueDeptAddr;
        /** yyyyMMdd; validEnd "-1" means long-term. */
        String validBegin;
        String validEnd;
        String certifyMemo;
        String certifyRecId;
        /** Stored file codes of the portrait page and the emblem page. */
        String portraitImg;
        String emblemImg;
        long boundAt;
        /** Earlier identifications, oldest first. */
        final List<IdentityRecord> history = new ArrayList<>();
    }

    /** One identification attempt as the history lists it. */
    static final class IdentityRecord {
        String certifyRecId;
        String realName;
        String idNum;
        String gender;
        String nation;
        int status;
        String memo;
        long createdAt;
    }

    /**
     * A face check the server opened: for binding (with the ID-card data waiting to be bound) or
     * before signing. Used once.
     */
    static final class FaceSession {
        String transId;
        String certifyRecId;
        String empId;
        /** "bind" or "sign". */
        String purpose;
        String randomData;
        String streamData;
        long createdAt;
        boolean used;
        /** The ID card to bind once the face check passes. */
        Identity card;
    }

    static final class Session {
        String id;
        String empId;
        String token;
        long createdAt;
        long expiresAt;
        /** False once ended: by logout, or by a password reset (revoked). */
        boolean valid = true;
        /** Ended by the user's own logout: a later request with its cookie counts as anonymous. */
        boolean loggedOut;
    }

    /** One SMS verification code. type is LOGIN, REGIST or RESET_PWD. */
    static final class SmsCode {
        String mobile;
        String type;
        String code;
        long createdAt;
        long expiresAt;
        int attempts;
        long verifiedAt;
        boolean used;
    }

    // ---------------------------------------------------------------- messages and files

    static final class Msg {
        String msgId;
        String empId;
        String title;
        String content;
        int msgType = 1;
        /** 1 plain text, 2 in-app route (routeName + params), 3 URL. */
        int linkType = 1;
        String linkUrl;
        String routeName;
        String params;
        long createdAt;
        long readAt;
    }

    static final class StoredFile {
        String fileId;
        String code;
        String name;
        String contentType;
        byte[] bytes;
        String md5;
        String ownerId;
        long createdAt;
    }

    /** A payment or refund on the user's account, as billing records it. type "1" paid, "2" refunded. */
    static final class Bill {
        String billId;
        String billNo;
        String empId;
        /** Yuan, e.g. "260.00". */
        String amount;
        String bizNo;
        String channel;
        String type;
        String goodsInfo;
        String goodsInfoDetail;
        String tenantName;
        long tradeAt;
    }

    /** Files an office sent the user by post. status: 0 sent, 1 waiting, 2 received, -1 problem. */
    static final class Mailing {
        String billId;
        String empId;
        String orgId;
        String orgName;
        String certificateName;
        /** 1 notarial certificate, 2 authorisation. */
        int operationType;
        String invoiceCode;
        String mail;
        int status;
        long createdAt;
    }

    /** Finished files the user sent by e-mail (SEND_EMAIL): kept as sent, no mail goes out. */
    static final class Email {
        String empId;
        final List<String> to = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();
        long sentAt;
    }

    /** The user's evaluation of a notary (commentType 1) or an office (2) after an order. */
    static final class Comment {
        String commentId;
        String empId;
        int commentType;
        String commentedName;
        String tenantName;
        int star;
        String labels;
        String content;
        String orderNo;
        long createdAt;
        /** An evaluation given in the app: the order's bizSummaryId and the notary's userId. */
        String bizOrderId;
        String commentedId;
    }

    /** A code a terminal shows as a QR (type "certify": to hand out a certificate, "invoice": to print one). */
    static final class TerminalCode {
        String code;
        String type;
        /** The user who authorised it by scanning, and for a certificate which one; null until then. */
        String usedBy;
        String certId;
        long usedAt;
    }

    /** A tag offered on the evaluation screen: type 1 about the notary, 2 about the office, for one star count. */
    static final class CommentLabel {
        String commentLabelId;
        String content;
        int type;
        int star;
    }

    /** A video call from a notary waiting for the user to answer (Agora channel). */
    static final class VideoCall {
        String channelName;
        String remark;
        int uid;
        String hostId;
        String hostName;
        int hostUid;
        long createdAt;
    }

    // ---------------------------------------------------------------- catalogue (seeded)

    static final class City {
        int cityId;
        String cityCode;
        String cityName;
        int sort;
        String tenantId;
        String summary;
        final List<Banner> banners = new ArrayList<>();
        /** Single banner used when banners is empty; may be null. */
        Banner bannerNew;
    }

    static final class Banner {
        String imgCode;
        String navTarget;
        int navType;
        int width;
        int height;
    }

    /** A notary office. */
    static final class Tenant {
        String tenantId;
        String tenantName;
        int cityId;
        String address;
        String tel;
        String logoCode;
        String score;
        String workDayMorning = "08:30-12:00";
        String workDayAfternoon = "13:30-17:30";
        int workerCnt;
        int workSpaceCnt;
        /** The office's account for payments by bank transfer (TRANSFER_CONFIG); null: none. */
        String transferBankName;
        String transferAccount;
        String transferClientName;
        /** Business nodes the office handles. */
        final java.util.Set<String> nodeIds = new java.util.LinkedHashSet<>();
    }

    static final class Category {
        String id;
        String code;
        String name;
        int level;
        String parentId;
        String imgCode;
        String fullSpell;
        String simpleSpell;
        long createdAt;
    }

    static final class BizNode {
        String id;
        String code;
        String name;
        String categoryId;
        boolean recommend;
        String desc;
        String fullSpell;
        String simpleSpell;
        long createdAt;
    }

    static final class HotNode {
        String id;
        String nodeId;
        int cityId;
        String imgCode;
        int sort;
        long createdAt;
    }

    /** What one office offers for one business node: the texts and materials of its detail page. */
    static final class BizContent {
        String id;
        String code;
        String nodeId;
        String tenantId;
        String name;
        String introduce;
        String requirement;
        String feeIntroduce;
        final List<Material> materials = new ArrayList<>();
    }

    /** A material a business asks for, with its sample files (fileType 1 image, 2 PDF). */
    static final class Material {
        String id;
        String name;
        String introduce;
        final List<String[]> files = new ArrayList<>(); // {id, fileCode, fileName, fileType}
        /** How it is handed in: 1 pictures, 2 an ID card's two sides, 3 one of the choices. */
        int targetType = 1;
        final List<String[]> choices = new ArrayList<>(); // {name, desc lines split by "|"}
    }

    /** A user's favourite (collectionType 1: a business content). */
    static final class Favourite {
        String collectionId;
        String empId;
        String collectionType;
        String objectId;
        String objectName;
        String objectJson;
    }

    /** Home icon: iconType 3 banner, 4 main service, 5 tool; navType 1 native page, 2 web page. */
    static final class Icon {
        String iconId;
        int iconType;
        int navType;
        String navTarget;
        String extraParams;
        String navParams;
        String validStart = "2020-01-01 00:00:00";
        String validEnd = "2099-12-31 23:59:59";
        String iconName;
        int sort;
        String imgCode;
        int cityId;
        int iconWidth;
        int iconHeight;
    }

    /** A plain web page served under /web/{slug}. */
    static final class Page {
        String title;
        String body;
        /** When set, the slug serves this stored file (an image of the page) instead of HTML. */
        String fileCode;
    }

    /** A place of an office where certificates are picked up at the counter. */
    static final class Workspace {
        String bkWorkspaceId;
        String tenantId;
        String simpleName;
        String address;
        String tel;
    }

    // ---------------------------------------------------------------- orders

    /** A member of an office's staff: the handler of an order (承办人), bizCreate* and bizEmp*. */
    static final class Staff {
        String userId;
        String userName;
        String mobile;
        String tenantId;
    }

    /**
     * An online application and its business (record, summary, issues, clients, progress). nodeTplKey
     * is the state: WAIT_PRE_AUDIT, WAIT_CHECK, WAIT_MATERIAL_UPLOAD, WAIT_MATERIAL_AUDIT,
     * WAIT_MATERIAL_ADJUST, WAIT_FACE_AUDIT, WAIT_NOTARIZATION, WAIT_SIGN, WAIT_SIGN_CONFIRM,
     * SIGN_CONFIRMING, WAIT_FILE, COMPLETE, and the ends CANCEL and ABORT.
     */
    static final class Order {
        String orderId;
        String orderCode;
        String createId;
        String createName;
        long createdAt;
        long updatedAt;
        String orderDesc;
        int orderType = 1;
        /** 100 代办, 101 公证. */
        int bizType = 101;
        int areaId;
        String nodeTplKey = "WAIT_PRE_AUDIT";
        /** The office and handler the applicant asked for (null: the platform assigns). */
        String wantedTenantId;
        String wantedUserId;
        /** Assigned office and its handling staff (null before WAIT_CHECK). */
        Tenant tenant;
        Staff handler;
        /** null no fee yet, 1 unpaid, 2 paid. */
        Integer feeStatus;
        /** null, 1 upload, 2 in audit, 3 passed, 4 adjust. */
        Integer materialStatus;
        /** null before files to sign, 1 signing, 2 all signed. */
        Integer signStatus;
        String signCertNum;
        int receiveType;
        /** Pickup (receiveType 1): the office's location; mail (2): the address as the app's JSON string. */
        String receiveLocId;
        String receiveLocName;
        String mailAddress;
        String bizSummaryId;
        String bizNo;
        String appKey = "A1";
        String bizInfo = "";
        String bizInfoDetail = "";
        /** 1 once the order may be evaluated. */
        Integer evaluate;
        /** null, 1 may evaluate, 2 evaluated. */
        Integer evaluateFlag;
        String abortReason;
        final List<Client> clients = new ArrayList<>();
        final List<Issue> issues = new ArrayList<>();
        /** Progress entries, oldest first (served newest first). */
        final List<Follow> follows = new ArrayList<>();
        final List<OrderMaterial> materials = new ArrayList<>();
        /** The originals the office checks when they are delivered: {orderCheckId, checkName, checkTitle, checkDesc}. */
        final List<String[]> checks = new ArrayList<>();
        final List<Fee> fees = new ArrayList<>();
        final List<BizFile> files = new ArrayList<>();
        final List<Cert> certs = new ArrayList<>();
        /** Payments and refunds, oldest first. */
        final List<Trade> trades = new ArrayList<>();
        /** Online payments handed to the payment service, waiting for its settlement. */
        final List<Payment> payments = new ArrayList<>();
        /** Payments by bank transfer with their vouchers, oldest first; the newest one's status is the order's. */
        final List<Transfer> transfers = new ArrayList<>();
        /** The signers (certNum) who have confirmed their signing (CONFIRM_SIGN). */
        final List<String> signConfirmedBy = new ArrayList<>();
    }

    /** A party of an order: clientType 100 a person, 101 a company (certNum its taxpayer number). */
    static final class Client {
        String bizClientId;
        String clientName;
        String certNum;
        String clientPhone;
        int clientType = 100;
        String address;
        /** For a company's agent: 法定代表人 or 代理人; "" otherwise. */
        String identity = "";
        long createdAt;
    }

    /** One business line of an order, filled when the office accepts it. */
    static final class Issue {
        String bizId;
        String nodeId;
        String nodeName;
        String nodeSubName;
        /** 1 涉外, 2 涉港澳台, 3 国内. */
        int bizCate = 3;
        int bizNum = 1;
        String usageCountryCn = "中国";
        String usageLangName = "中文";
        int deliveryMethod = 1;
        String deliveryMethodName = "自取";
        /** 2: originals must be delivered to the office. */
        int nodeType = 1;
    }

    /** A progress entry: 【nodeName】content. */
    static final class Follow {
        String nodeName;
        String content;
        long at;
    }

    /** A material a party is asked for: status 0 to upload, 1 submitted, 2 approved, 3 adjust. */
    static final class OrderMaterial {
        String materialId;
        String materialName;
        String belongName;
        String belongNum;
        int status;
        String auditDesc;
        final List<String> fileCodes = new ArrayList<>();
        /** What is asked for, from the office's business content of the same material name. */
        String desc;
        /** From the same content: 1 pictures, 2 ID card, 3 one of the choices (desc then lists them). */
        int targetType = 1;
        /** The choice handed in, for type 3. */
        String typeName;
        String sampleFile;
        String templateFile;
        String templateFileDesc;
    }

    static final class Fee {
        String name;
        /** In yuan. */
        int amount;
        boolean paid;
    }

    /** A payment (tradeType 100) or refund (101) of an order, in yuan; channel 100 cash ... 104 transfer. */
    static final class Trade {
        String tradeId;
        int tradeType = 100;
        double amount;
        int channel;
        String opName;
        long at;
        String invoiceDrawNo;
    }

    /** An online payment made at PAY: pending until the payment service settles it; its invoice's draw number. */
    static final class Payment {
        String payId;
        double amount;
        int channel;
        String invoiceTitle;
        String invoiceNum;
        String invoiceDrawNo;
        boolean settled;
    }

    /**
     * A payment by bank transfer the user reported with voucher pictures and the invoice wanted:
     * status 1 waiting for the notary, 2 confirmed (paid; the invoice's draw number set), 3 sent back.
     */
    static final class Transfer {
        String transferId;
        String invoiceId;
        double amount;
        int status = 1;
        long applyAt;
        String applyName;
        String bankName;
        String account;
        String clientName;
        /** The vouchers: {attachName, fileCode, md5}. */
        final List<String[]> attaches = new ArrayList<>();
        int invoiceCate;
        int invoiceType;
        String invoiceTitle;
        String invoiceNum;
        String registerAddr;
        String registerMobile;
        String openAccountBank;
        String openAccount;
        String drawNo;
        String checkName;
        long checkAt;
        String checkRemark;
    }

    /** A file to read and sign; signed by the parties whose certNum is in signedBy. */
    static final class BizFile {
        String fileId;
        String fileName;
        final List<String> signedBy = new ArrayList<>();
        /** The stored PDF's code (served at /file/<code>). */
        String code;
        /** 1 to sign, 2 to read. */
        int fileType = 1;
        /** Each signer's sign record id, by certNum, in the parties' order. */
        final Map<String, String> records = new LinkedHashMap<>();
        /** Each stored signature by certNum: {signer's name, certificate SN, time in epoch seconds}. */
        final Map<String, String[]> signatures = new LinkedHashMap<>();
    }

    /** An electronic certificate of a completed order. */
    static final class Cert {
        String certId;
        String bizInfo;
        /** Its files, in groups of cate (1 proven documents, 2 issued by the office, 3 attachments). */
        final List<CertFile> files = new ArrayList<>();
    }

    /** A file of a certificate; the office signs what it issues (signer null: not signed). */
    static final class CertFile {
        int cate;
        String name;
        String type;
        String ossCode;
        String signer;
        String certSN;
        long signedAt;
        /** The file's md5 when it was signed: the check fails once the stored bytes differ. */
        String signedMd5;
    }

    // ---------------------------------------------------------------- state

    /** The server's own address, "http://127.0.0.1:PORT" (for links and image URLs it hands out). */
    final String baseUrl;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Absolute URL of a stored file. */
    String fileUrl(String code) {
        return code == null ? null : baseUrl + "/file/" + code;
    }

    final List<Bill> bills = new ArrayList<>();
    final List<Mailing> mailings = new ArrayList<>();
    final List<Email> emails = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    /** Open face checks, by transId. */
    final Map<String, FaceSession> faceSessions = new LinkedHashMap<>();
    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, User> usersByMobile = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Codes in the order sent. */
    final List<SmsCode> smsCodes = new ArrayList<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Pending video calls, by the called user's empId. */
    final Map<String, VideoCall> pendingCalls = new LinkedHashMap<>();

    final List<City> cities = new ArrayList<>();
    final List<Tenant> tenants = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<BizNode> nodes = new ArrayList<>();
    final List<HotNode> hotNodes = new ArrayList<>();
    final List<Icon> icons = new ArrayList<>();
    final List<BizContent> contents = new ArrayList<>();
    final List<Favourite> favourites = new ArrayList<>();
    final List<Workspace> workspaces = new ArrayList<>();
    final List<CommentLabel> commentLabels = new ArrayList<>();
    final List<TerminalCode> terminalCodes = new ArrayList<>();
    final Map<String, Page> pages = new LinkedHashMap<>();
    final List<Staff> staff = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();

    /** The app version on offer (none while upgradeUrl is null); upgradeIsMandatory 1 forces it, 2 not. */
    String upgradeUrl;
    String upgradeVersion;
    String upgradeContent;
    int upgradeIsMandatory = 2;

    /** Image compression settings handed to the app (COMPRESS_PIC_CONFIG). */
    int compressMaxSize = 500;
    int compressW = 1440;
    int compressH = 1440;
    double compressQ = 0.7;

    // ---------------------------------------------------------------- clock and ids

    private long clockOffsetMillis;
    private long idSeq = 712_345_678_900_000_000L;
    private final SecureRandom random = new SecureRandom();

    /**
     * Wall-clock time of the server. Read through java.time: inside a Robolectric test, calls to
     * System.currentTimeMillis() in app-side classes are rewritten to the test's fake uptime clock,
     * while this server keeps real time like a remote one.
     */
    long nowMillis() {
        return Clock.systemUTC().millis() + clockOffsetMillis;
    }

    long now() {
        return nowMillis() / 1000;
    }

    void advanceClock(long seconds) {
        clockOffsetMillis += seconds * 1000;
    }

    /** A new numeric id as a string, like the app's long ids. */
    String newId() {
        return Long.toString(++idSeq);
    }

    /** A new random 32-hex code (file codes, tokens, session ids). */
    String newCode() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    /** A new face check of the user ("bind" or "sign"), kept under its transaction. */
    FaceSession newFaceSession(User u, String purpose) {
        FaceSession f = new FaceSession();
        f.transId = newCode();
        f.certifyRecId = newId();
        f.empId = u.empId;
        f.purpose = purpose;
        f.randomData = newCode();
        f.streamData = newCode();
        f.createdAt = now();
        faceSessions.put(f.transId, f);
        return f;
    }

    String newDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- helpers

    User userByMobile(String mobile) {
        return mobile == null ? null : usersByMobile.get(mobile.trim());
    }

    User addUser(String mobile, String password) {
        User u = new User();
        u.empId = newId();
        u.mobile = mobile;
        u.empName = mask(mobile);
        u.hidenName = mask(mobile);
        u.createdAt = now();
        setPassword(u, password);
        usersById.put(u.empId, u);
        usersByMobile.put(mobile, u);
        return u;
    }

    void setPassword(User u, String password) {
        u.pwdSalt = newCode();
        u.pwdHash = sha256(u.pwdSalt + ":" + password);
    }

    boolean passwordMatches(User u, String password) {
        return password != null && u.pwdHash != null && u.pwdHash.equals(sha256(u.pwdSalt + ":" + password));
    }

    /** Ends every session and quick-login token of the user (password changed, or signed in elsewhere). */
    void revokeAll(User u) {
        for (Session s : sessions.values()) {
            if (u.empId.equals(s.empId)) {
                s.valid = false;
            }
        }
        u.tokens.clear();
    }

    Msg addMessage(User u, String title, String content) {
        Msg m = new Msg();
        m.msgId = newId();
        m.empId = u.empId;
        m.title = title;
        m.content = content;
        m.createdAt = now();
        messages.add(m);
        return m;
    }

    StoredFile addFile(String name, String contentType, byte[] bytes, String ownerId) {
        StoredFile f = new StoredFile();
        f.fileId = newId();
        f.code = newCode();
        f.name = name;
        f.contentType = contentType;
        f.bytes = bytes;
        f.md5 = md5(bytes);
        f.ownerId = ownerId;
        f.createdAt = now();
        files.put(f.code, f);
        return f;
    }

    City city(int cityId) {
        for (City c : cities) {
            if (c.cityId == cityId) {
                return c;
            }
        }
        return null;
    }

    Tenant tenant(String tenantId) {
        for (Tenant t : tenants) {
            if (t.tenantId.equals(tenantId)) {
                return t;
            }
        }
        return null;
    }

    /** Whether an office of the city handles the node. */
    boolean offeredIn(BizNode n, int cityId) {
        for (Tenant t : tenants) {
            if (t.cityId == cityId && t.nodeIds.contains(n.id)) {
                return true;
            }
        }
        return false;
    }

    BizNode node(String nodeId) {
        for (BizNode n : nodes) {
            if (n.id.equals(nodeId)) {
                return n;
            }
        }
        return null;
    }

    BizContent content(String contentId) {
        for (BizContent b : contents) {
            if (b.id.equals(contentId)) {
                return b;
            }
        }
        return null;
    }

    Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    Staff staff(String userId) {
        for (Staff m : staff) {
            if (m.userId.equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** "13800138000" -> "138****8000". */
    static String mask(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    static String md5(byte[] bytes) {
        return digest("MD5", bytes);
    }

    static String sha256(String s) {
        return digest("SHA-256", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String alg, byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
        }
        return sb.toString();
    }
}
