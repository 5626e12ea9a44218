/*
 * Holds app-wide constants and mutable global state: debug and call flags, the signed-in user,
 * image compression limits, a password pattern, an order-status label table and web addresses. The
 * static blocks run once, when the class is first used. The second block fills the web addresses
 * from the current API instance through onHostChanged, which can be called again later to rebuild
 * them. getOssFileUrl reads the host on every call instead, so file addresses never depend on that
 * rebuild.
 */
package com.evlenia.convergeHandy;

import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 常量与全局状态
 * <p>
 * The web addresses (agreement, privacy, booking, bills, sharing, tax calculator, files) are built
 * on API's server address and follow it when API is built again.
 */
public class Constant {

    /** 调试版本：请求带 env=test，登录页显示 Debug 版本号 */
    public static final boolean isDebug = true;

    /** 声网 App ID */
    public static String agoraAppId = "YOUR_AGORA_APP_ID";

    /** 正在视频通话中 */
    public static boolean isInAgaroRoom = false;

    /**
     * 登录失效时是否跳转登录：跳转一次后置为 false，登录页重新置为 true，避免多个请求重复跳转
     */
    public static boolean TOKEN_CAN_EFFECT_FLAG = true;

    /** 当前登录用户 */
    public static UserInfoDateBean userInfo;

    /** 图片压缩：最大体积（KB）、最大宽高、质量；登录后由服务器配置覆盖 */
    public static int COMPRESS_IMG_DEFAULT_SIZE = 500;
    public static int COMPRESS_IMG_DEFAULT_SIZE_MAX_W = 1440;
    public static int COMPRESS_IMG_DEFAULT_SIZE_MAX_H = 1440;
    public static Double COMPRESS_IMG_DEFAULT_SIZE_Q = 0.7;

    /** 密码：6-20 位，不能全是数字，不含空格 */
    public static final String pwdRegex = "^(?![0-9]+$)[\\x21-\\x7e]{6,20}$";

    /** 手写签名渠道号（只能是数字，不超过 20 位） */
    public static final String signChannelId = "999999";

    /** 订单状态（nodeTplKey）对应的显示文字 */
    public static final Map<String, String> ORDER_NEW_STATUS;

    static {
        // LinkedHashMap keeps insertion order, so iterating the map lists statuses in the order
        // written here. The unmodifiable wrapper below makes any put by callers throw, and looking
        // up an unknown key returns null.
        Map<String, String> status = new LinkedHashMap<>();
        status.put("WAIT_PRE_AUDIT", "待预审");
        status.put("WAIT_CHECK", "待受理");
        status.put("WAIT_MATERIAL_UPLOAD", "待上传材料");
        status.put("WAIT_MATERIAL_AUDIT", "材料审核中");
        status.put("WAIT_MATERIAL_ADJUST", "待调整材料");
        status.put("WAIT_FACE_AUDIT", "待面审");
        status.put("WAIT_NOTARIZATION", "公证中");
        status.put("WAIT_SIGN", "待签字");
        status.put("WAIT_SIGN_CONFIRM", "待确认签字");
        status.put("SIGN_CONFIRMING", "签字确认中");
        status.put("WAIT_FILE", "待出证");
        status.put("COMPLETE", "已完成");
        status.put("CANCEL", "已取消");
        status.put("ABORT", "已终止");
        ORDER_NEW_STATUS = Collections.unmodifiableMap(status);
    }

    /** 服务协议 */
    public static String Agreement;
    /** 隐私政策 */
    public static String PrivacyStatement;
    /** 预约（页面内路由：#/first-step、#/my-book、#/agency-index） */
    public static String bookUrl;
    /** 票据（#/biz-bill-list） */
    public static String billUrl;
    /** 分享页与分享图（share.png 等），以 / 结尾 */
    public static String shareUrl;
    /** 税费计算（#/transfer-index、#/transfer-share） */
    public static String taxCalcUrl;

    static {
        // Runs when Constant is first loaded, after the status table above, so the address fields
        // are set before any other code can read them.
        onHostChanged(API.getInstance());
    }

    /** Rebuilds the web addresses on api's server address; API calls it when it is built. */
    static void onHostChanged(API api) {
        // Agreement and privacy addresses come from API itself; the rest append a fixed path to
        // the host. A host value H gives bookUrl H/web/book, and shareUrl keeps its trailing slash
        // so file names can be appended directly.
        String host = api.HOST();
        Agreement = api.getAgreeUrl();
        PrivacyStatement = api.getPolicyeUrl();
        bookUrl = host + "/web/book";
        billUrl = host + "/web/bill";
        shareUrl = host + "/web/share/";
        taxCalcUrl = host + "/web/taxcalc";
    }

    /** 文件地址：图片、PDF、音视频；缩略图传 code + "/1" */
    public static String getOssFileUrl(String code) {
        // The host is read on each call. Code "abc" gives host + "/file/abc", and passing "abc/1"
        // gives host + "/file/abc/1".
        return API.getInstance().HOST() + "/file/" + code;
    }
}
