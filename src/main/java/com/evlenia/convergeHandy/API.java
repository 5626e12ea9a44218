/*
 * Holds the server address and every endpoint URL as final strings, all built in the private
 * constructor so that they share one host. getInstance creates the instance lazily under the class
 * lock and rebuilds it when isStale finds that either the area flag was unreadable at build time
 * or a system property no longer equals the value read at build time. After a rebuild it informs
 * Constant, outside the lock. Callers that keep endpoint strings instead of fetching the instance
 * again keep the old host after a rebuild.
 */
package com.evlenia.convergeHandy;

import com.evlenia.convergeHandy.utils.PreferencesProcess;

/**
 * 服务器地址与接口地址
 * <p>
 * The server address comes from the system property {@value #HOST_PROPERTY} (default
 * {@value #DEFAULT_HOST}); with the in-China flag off, {@value #ABROAD_HOST_PROPERTY} is used
 * when set, otherwise the same address. Every endpoint is HOST() + "/api/" + its name, e.g.
 * CHECK_EXIST is "http://localhost:8080/api/CHECK_EXIST". The instance is built once; it is
 * built again after resetInstance() (the area was switched) or when the property has changed.
 */
public class API {

    /** System property holding the server address, scheme and host with an optional port. */
    public static final String HOST_PROPERTY = "convergeHandy.host";
    /** System property holding the overseas server address; unset means the same server. */
    public static final String ABROAD_HOST_PROPERTY = "convergeHandy.host.abroad";
    /**
     * Used when HOST_PROPERTY is unset or holds only blanks.
     */
    public static final String DEFAULT_HOST = "http://localhost:8080";

    /**
     * Guarded by the API class lock, both in getInstance and in the static synchronized
     * resetInstance.
     */
    private static API instance;

    /** The property values this instance was built from. */
    private final String hostSetting;
    private final String abroadSetting;
    /**
     * The address every endpoint starts with, never ending in a slash, so host + "/api/" never
     * doubles it.
     */
    private final String host;
    /** False when the area flag could not be read yet (no application): rebuilt on next use. */
    private final boolean areaKnown;

    // ---------------------------------------------------------------- 用户：登录、注册、密码
    public final String CHECK_EXIST;//手机号是否已注册
    public final String SEND_SMS_CODE;//发送短信验证码（LOGIN / REGIST / RESET_PWD）
    public final String CHECK_SMS_CODE;//校验短信验证码
    public final String LOGIN_BY_PWD;//密码登录
    public final String LOGIN_BY_CODE;//验证码登录
    public final String LOGIN_WITHOUT_PWD;//手势、指纹快捷登录
    public final String LOGOUT;//退出登录
    public final String GET_SESSION_DATA;//当前登录用户
    public final String REGISTER_USER;//注册
    public final String SET_PWD;//重置密码
    public final String IS_PWD_RIGHT;//校验登录密码

    // ---------------------------------------------------------------- 实名认证
    public final String GET_IDENTIFICATION;//实名认证信息
    public final String GET_IDENTIFICATION_HISTORY;//实名认证记录
    public final String REMOVE_BINDING;//解除实名绑定
    public final String IDENTIFY_FOR_BIND;//提交身份证信息，开始实名认证
    public final String IDENTIFY_FOR_SIGN;//签字前的人脸核验
    public final String IDENTIFY_RESULT;//提交人脸核验结果

    // ---------------------------------------------------------------- 首页、分类、配置
    public final String ICON;//首页图标与轮播
    public final String GET_CITY_DATA;//城市
    public final String COMPRESS_PIC_CONFIG;//图片压缩配置
    public final String CLASS_GET_BIZ_CATE;//业务分类与热门业务
    public final String CLASS_GET_BIZ_NODE;//分类下的业务
    public final String CLASS_GET_BIZ_NODE_SINGLE;//搜索业务
    public final String CLASS_GET_BIZ_DETAIL;//业务详情
    public final String CLASS_GET_BIZCONTENT_BY_ID;//业务事项详情
    public final String CLASS_GET_BIZ_TENANT;//可办理的公证处
    public final String CLASS_COLLECTION;//收藏、取消收藏
    public final String COLLECTION;//我的收藏
    public final String QUERY_TENANT;//城市的公证处
    public final String SCAN_PARINT;//扫码授权
    public final String UPLOAD_AGORA_LOGS;//上传视频日志
    public final String GET_AGORA_CHANNEL_INFO;//待接听的视频

    // ---------------------------------------------------------------- 消息
    public final String QUREY_MSG;//消息列表

    // ---------------------------------------------------------------- 申请与订单
    public final String APPLY_ORG_LIST;//可选的公证机构
    public final String APPLY_ORG_MAN_LIST;//机构的公证员
    public final String CREATE_ORDER;//提交公证申请
    public final String QUERY_SUMMARY;//我的办理
    public final String ORDER_DETAIL;//订单详情
    public final String ORDER_ELEC_DETAIL;//电子证书
    public final String ORDER_CANCEL;//取消订单
    public final String ORDER_CHECK;//递送资料要求
    public final String QUERY_ORDER_STATUS;//办理进度节点
    public final String QUERY_PROGRESS_BY_ORDERID;//办理进度

    // ---------------------------------------------------------------- 材料
    public final String QUERY_MATERIAL_BY_ORDERID;//订单材料
    public final String UPLOAD_IMAGES;//上传图片
    public final String ADD_PIC;//提交材料

    // ---------------------------------------------------------------- 文件阅读与签字
    public final String GET_BIZ_FILE_BY_ORDER_ID;//待阅读、签字的文件
    public final String READ_FILE;//已阅读
    public final String SIGN_FILE;//签字
    public final String CONFIRM_SIGN;//确认签字完成
    public final String QUERY_CA_INFO;//文件签名信息
    public final String SEND_EMAIL;//文件发送到邮箱

    // ---------------------------------------------------------------- 缴费、发票、转账
    public final String QUERY_SUMMARY_FEE;//待缴费用
    public final String QUERY_SUMMARY_DETAILS;//费用明细
    public final String QUERY_PAID_REFUND;//缴费、退费记录
    public final String QUERY_ARREARS_SUMMARY;//欠费订单
    public final String QUERY_SUMMARY_CLIENTS;//开票的当事人
    public final String GET_PAY_CHANNEL;//支付渠道
    public final String PAY;//支付
    public final String UPDATE_INVOICE;//开票信息
    public final String TRANSFER_CONFIG;//对公转账账户
    public final String GET_WAIT_CONFIRM_NUM;//待确认的转账数
    public final String COMMIT_TRANSFER;//提交转账凭证
    public final String GET_TRANSFER_LIST;//转账记录

    // ---------------------------------------------------------------- 领取
    public final String GET_RECEIVE_LOCID;//领取地点
    public final String UPDATE_RECEIVE_TYPE;//领取方式

    // ---------------------------------------------------------------- 评价
    public final String GET_COMMENT_PAGE_INFO;//评价页信息
    public final String COMMIT_COMMENT;//提交评价
    public final String GET_COMMENT_BY_ORDER;//订单的评价

    // ---------------------------------------------------------------- 证书、账单、邮件
    public final String CERTIFICATE_LIST;//我的电子证书
    public final String CERTIFICATE_DETAIL;//证书详情
    public final String GET_SIGN_RESULT;//证书签名验证
    public final String CERTIFICATE_SCAN;//扫码授权下载证书
    public final String MY_BILL;//我的账单
    public final String MY_EMAIL;//我的邮件
    public final String MY_EVALUATE;//我的评价

    private API() {
        // The raw property values are kept as read, untrimmed, so isStale compares them like with
        // like.
        hostSetting = System.getProperty(HOST_PROPERTY);
        abroadSetting = System.getProperty(ABROAD_HOST_PROPERTY);
        // A null or blank value gives DEFAULT_HOST; otherwise surrounding blanks and trailing
        // slashes are removed.
        String china = trim(hostSetting, DEFAULT_HOST);
        // null means the preferences could not be read; the China host is used then, and areaKnown
        // marks the instance for rebuilding.
        Boolean inChina = isInChina();
        areaKnown = inChina != null;
        // In China or unknown: the China host. Abroad: the trimmed abroad property, or the China
        // host when that property is blank.
        host = inChina == null || inChina ? china : trim(abroadSetting, china);

        // Every endpoint field is final and must be assigned exactly once here, so adding an
        // endpoint means adding both a field and a line in this constructor.
        CHECK_EXIST = api("CHECK_EXIST");
        SEND_SMS_CODE = api("SEND_SMS_CODE");
        CHECK_SMS_CODE = api("CHECK_SMS_CODE");
        LOGIN_BY_PWD = api("LOGIN_BY_PWD");
        LOGIN_BY_CODE = api("LOGIN_BY_CODE");
        LOGIN_WITHOUT_PWD = api("LOGIN_WITHOUT_PWD");
        LOGOUT = api("LOGOUT");
        GET_SESSION_DATA = api("GET_SESSION_DATA");
        REGISTER_USER = api("REGISTER_USER");
        SET_PWD = api("SET_PWD");
        IS_PWD_RIGHT = api("IS_PWD_RIGHT");

        GET_IDENTIFICATION = api("GET_IDENTIFICATION");
        GET_IDENTIFICATION_HISTORY = api("GET_IDENTIFICATION_HISTORY");
        REMOVE_BINDING = api("REMOVE_BINDING");
        IDENTIFY_FOR_BIND = api("IDENTIFY_FOR_BIND");
        IDENTIFY_FOR_SIGN = api("IDENTIFY_FOR_SIGN");
        IDENTIFY_RESULT = api("IDENTIFY_RESULT");

        ICON = api("ICON");
        GET_CITY_DATA = api("GET_CITY_DATA");
        COMPRESS_PIC_CONFIG = api("COMPRESS_PIC_CONFIG");
        CLASS_GET_BIZ_CATE = api("CLASS_GET_BIZ_CATE");
        CLASS_GET_BIZ_NODE = api("CLASS_GET_BIZ_NODE");
        CLASS_GET_BIZ_NODE_SINGLE = api("CLASS_GET_BIZ_NODE_SINGLE");
        CLASS_GET_BIZ_DETAIL = api("CLASS_GET_BIZ_DETAIL");
        CLASS_GET_BIZCONTENT_BY_ID = api("CLASS_GET_BIZCONTENT_BY_ID");
        CLASS_GET_BIZ_TENANT = api("CLASS_GET_BIZ_TENANT");
        CLASS_COLLECTION = api("CLASS_COLLECTION");
        COLLECTION = api("COLLECTION");
        QUERY_TENANT = api("QUERY_TENANT");
        SCAN_PARINT = api("SCAN_PARINT");
        UPLOAD_AGORA_LOGS = api("UPLOAD_AGORA_LOGS");
        GET_AGORA_CHANNEL_INFO = api("GET_AGORA_CHANNEL_INFO");

        QUREY_MSG = api("QUREY_MSG");

        APPLY_ORG_LIST = api("APPLY_ORG_LIST");
        APPLY_ORG_MAN_LIST = api("APPLY_ORG_MAN_LIST");
        CREATE_ORDER = api("CREATE_ORDER");
        QUERY_SUMMARY = api("QUERY_SUMMARY");
        ORDER_DETAIL = api("ORDER_DETAIL");
        ORDER_ELEC_DETAIL = api("ORDER_ELEC_DETAIL");
        ORDER_CANCEL = api("ORDER_CANCEL");
        ORDER_CHECK = api("ORDER_CHECK");
        QUERY_ORDER_STATUS = api("QUERY_ORDER_STATUS");
        QUERY_PROGRESS_BY_ORDERID = api("QUERY_PROGRESS_BY_ORDERID");

        QUERY_MATERIAL_BY_ORDERID = api("QUERY_MATERIAL_BY_ORDERID");
        UPLOAD_IMAGES = api("UPLOAD_IMAGES");
        ADD_PIC = api("ADD_PIC");

        GET_BIZ_FILE_BY_ORDER_ID = api("GET_BIZ_FILE_BY_ORDER_ID");
        READ_FILE = api("READ_FILE");
        SIGN_FILE = api("SIGN_FILE");
        CONFIRM_SIGN = api("CONFIRM_SIGN");
        QUERY_CA_INFO = api("QUERY_CA_INFO");
        SEND_EMAIL = api("SEND_EMAIL");

        QUERY_SUMMARY_FEE = api("QUERY_SUMMARY_FEE");
        QUERY_SUMMARY_DETAILS = api("QUERY_SUMMARY_DETAILS");
        QUERY_PAID_REFUND = api("QUERY_PAID_REFUND");
        QUERY_ARREARS_SUMMARY = api("QUERY_ARREARS_SUMMARY");
        QUERY_SUMMARY_CLIENTS = api("QUERY_SUMMARY_CLIENTS");
        GET_PAY_CHANNEL = api("GET_PAY_CHANNEL");
        PAY = api("PAY");
        UPDATE_INVOICE = api("UPDATE_INVOICE");
        TRANSFER_CONFIG = api("TRANSFER_CONFIG");
        GET_WAIT_CONFIRM_NUM = api("GET_WAIT_CONFIRM_NUM");
        COMMIT_TRANSFER = api("COMMIT_TRANSFER");
        GET_TRANSFER_LIST = api("GET_TRANSFER_LIST");

        GET_RECEIVE_LOCID = api("GET_RECEIVE_LOCID");
        UPDATE_RECEIVE_TYPE = api("UPDATE_RECEIVE_TYPE");

        GET_COMMENT_PAGE_INFO = api("GET_COMMENT_PAGE_INFO");
        COMMIT_COMMENT = api("COMMIT_COMMENT");
        GET_COMMENT_BY_ORDER = api("GET_COMMENT_BY_ORDER");

        CERTIFICATE_LIST = api("CERTIFICATE_LIST");
        CERTIFICATE_DETAIL = api("CERTIFICATE_DETAIL");
        GET_SIGN_RESULT = api("GET_SIGN_RESULT");
        CERTIFICATE_SCAN = api("CERTIFICATE_SCAN");
        MY_BILL = api("MY_BILL");
        MY_EMAIL = api("MY_EMAIL");
        MY_EVALUATE = api("MY_EVALUATE");
    }

    public static API getInstance() {
        API api;
        // Records whether this call built the instance, so only the building call informs
        // Constant.
        boolean built = false;
        synchronized (API.class) {
            // Staleness is checked on every call, so a changed system property takes effect on the
            // next getInstance without resetInstance.
            if (instance == null || instance.isStale()) {
                // The constructor reads the properties and the preferences while the class lock is
                // held.
                instance = new API();
                built = true;
            }
            // The local copy is what is returned and passed on, even if instance is replaced
            // afterwards.
            api = instance;
        }
        // Outside the lock: Constant's initialisation asks for the instance in turn.
        if (built) {
            Constant.onHostChanged(api);
        }
        return api;
    }

    /** Drops the instance, so the next getInstance() reads the area flag and the address again. */
    public static synchronized void resetInstance() {
        instance = null;
    }

    /** 接口服务器 */
    public String HOST() {
        // Same value as SERVER(); both return the chosen host without a trailing slash.
        return host;
    }

    /** 文件服务器（认证照片 SERVER() + "/evlenia" + url） */
    public String SERVER() {
        return host;
    }

    /** 服务协议 */
    public String getAgreeUrl() {
        // Web pages sit directly under the host, not under /api/.
        return host + "/web/agreement";
    }

    /** 隐私政策 */
    public String getPolicyeUrl() {
        return host + "/web/privacy";
    }

    /**
     * The name is appended unchanged, so each path ends with the field's own name.
     */
    private String api(String name) {
        return host + "/api/" + name;
    }

    private boolean isStale() {
        // While the area is unknown, every getInstance builds a new instance and informs Constant,
        // until the preferences can be read.
        return !areaKnown
                || !same(hostSetting, System.getProperty(HOST_PROPERTY))
                || !same(abroadSetting, System.getProperty(ABROAD_HOST_PROPERTY));
    }

    private static boolean same(String a, String b) {
        // Null-safe equality: two nulls count as the same, so a property that stays unset keeps
        // the instance current.
        return a == null ? b == null : a.equals(b);
    }

    /** The stored area flag, or null while the preferences cannot be read (no application yet). */
    private static Boolean isInChina() {
        try {
            // Any RuntimeException from the preferences lookup counts as unknown and yields null.
            return PreferencesProcess.preGetIsInChina();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The address without surrounding blanks and trailing slashes, or fallback when blank. */
    private static String trim(String address, String fallback) {
        // A value of only whitespace falls back exactly like null.
        if (address == null || address.trim().isEmpty()) {
            return fallback;
        }
        String a = address.trim();
        // Strips every trailing slash, so "x//" becomes "x"; inner slashes are kept.
        while (a.endsWith("/")) {
            a = a.substring(0, a.length() - 1);
        }
        return a;
    }
}
