// Stand-in backend for the app (tests and the start): accounts — register, log in (password, SMS code, stored token), session with the app version on offer, password reset, SMS codes.
package com.evlenia.standin;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

/**
 * Account endpoints. The SMS service is simulated: the server makes and keeps the code, prints it
 * to stdout, and a test reads it with {@link StandInServer#lastSmsCode(String)}; it never goes
 * back to the app in an answer.
 */
final class AccountApi {
    /** Endpoint names of the SMS-code and logout calls the app's API class names. */
    static final String SEND_SMS = "SEND_SMS_CODE";
    static final String CHECK_SMS = "CHECK_SMS_CODE";
    static final String LOGIN_BY_CODE = "LOGIN_BY_CODE";
    static final String LOGOUT = "LOGOUT";

    static final String LOGIN = "LOGIN";
    static final String REGIST = "REGIST";
    static final String RESET_PWD = "RESET_PWD";

    static final int SMS_VALID_SECONDS = 300;
    static final int SMS_RESEND_SECONDS = 60;
    static final int SMS_MAX_ATTEMPTS = 5;
    /** How long a checked REGIST code allows REGISTER_USER. */
    static final int REGIST_WINDOW_SECONDS = 600;

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** The app's rule (hint in ReSetPwdActivity): 6-20 characters, not all digits. */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$).{6,20}$");

    private final StandInServer server;
    private final Store store;

    AccountApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    void install() {
        server.on("CHECK_EXIST", this::checkExist);
        server.on(SEND_SMS, this::sendSms);
        server.on(CHECK_SMS, this::checkSms);
        server.on("REGISTER_USER", this::register);
        server.on("LOGIN_BY_PWD", this::loginByPwd);
        server.on(LOGIN_BY_CODE, this::loginByCode);
        server.on("LOGIN_WITHOUT_PWD", this::loginWithoutPwd);
        server.on("GET_SESSION_DATA", this::sessionData);
        server.on("SET_PWD", this::setPwd);
        server.on(LOGOUT, this::logout);
        server.onUser("IS_PWD_RIGHT", this::isPwdRight);
    }

    // ---------------------------------------------------------------- endpoints

    /** {mobile} -> success if registered, else failure "该手机号未注册". */
    private Object checkExist(Call c) throws ApiError {
        String mobile = requireMobile(c);
        if (store.userByMobile(mobile) == null) {
            throw ApiError.fail("该手机号未注册");
        }
        return new JsonObject();
    }

    /** {mobile, type: LOGIN|REGIST|RESET_PWD} -> sends a 6-digit code valid 5 minutes. */
    private Object sendSms(Call c) throws ApiError {
        String mobile = requireMobile(c);
        String type = smsType(c.text("type"));
        boolean exists = store.userByMobile(mobile) != null;
        if (REGIST.equals(type) && exists) {
            throw ApiError.fail("该手机号已注册");
        }
        if (!REGIST.equals(type) && !exists) {
            throw ApiError.fail("该手机号未注册");
        }
        long now = store.now();
        Store.SmsCode last = latest(mobile, type);
        if (last != null && now - last.createdAt < SMS_RESEND_SECONDS) {
            throw ApiError.fail("验证码发送过于频繁，请" + (SMS_RESEND_SECONDS - (now - last.createdAt)) + "秒后再试");
        }
        Store.SmsCode code = new Store.SmsCode();
        code.mobile = mobile;
        code.type = type;
        code.code = store.newDigits(6);
        code.createdAt = now;
        code.expiresAt = now + SMS_VALID_SECONDS;
        store.smsCodes.add(code);
        System.out.println("[stand-in SMS] to " + mobile + " (" + type + "): " + code.code);
        return StandInServer.obj("expiresIn", SMS_VALID_SECONDS, "interval", SMS_RESEND_SECONDS);
    }

    /** {mobile, type, code} -> success when the code matches; marks it checked. */
    private Object checkSms(Call c) throws ApiError {
        String mobile = requireMobile(c);
        String type = smsType(c.text("type"));
        Store.SmsCode code = verify(mobile, type, smsCode(c));
        code.verifiedAt = store.now();
        return new JsonObject();
    }

    /** {mobile, pwd}; the mobile must have passed a REGIST code check in the last 10 minutes. */
    private Object register(Call c) throws ApiError {
        String mobile = requireMobile(c);
        String pwd = c.str("pwd");
        if (store.userByMobile(mobile) != null) {
            throw ApiError.fail("该手机号已注册");
        }
        Store.SmsCode checked = null;
        for (int i = store.smsCodes.size() - 1; i >= 0; i--) {
            Store.SmsCode s = store.smsCodes.get(i);
            if (s.mobile.equals(mobile) && REGIST.equals(s.type) && !s.used && s.verifiedAt > 0
                    && store.now() - s.verifiedAt <= REGIST_WINDOW_SECONDS) {
                checked = s;
                break;
            }
        }
        if (checked == null) {
            throw ApiError.fail("请先完成短信验证");
        }
        requirePasswordRule(pwd);
        checked.used = true;
        Store.User u = store.addUser(mobile, pwd);
        store.addMessage(u, "注册成功", "欢迎注册聚方便，您可以在线申请公证、查看办理进度。");
        return StandInServer.obj("empId", u.empId, "mobile", u.mobile);
    }

    /** {mobile, pwd, UmengToken?, deveiceUniqueId?, deveiceName?} -> user, session cookie. */
    private Object loginByPwd(Call c) throws ApiError {
        String mobile = requireMobile(c);
        String pwd = c.str("pwd");
        if (pwd == null || pwd.isEmpty()) {
            throw ApiError.fail("请输入密码");
        }
        Store.User u = store.userByMobile(mobile);
        if (u == null) {
            throw ApiError.fail("该手机号未注册");
        }
        if (!store.passwordMatches(u, pwd)) {
            throw ApiError.fail("账号或密码错误");
        }
        return signIn(c, u, c.str("UmengToken"), null);
    }

    /** {mobile, code, UmengToken?, deveiceUniqueId?, deveiceName?} -> user, session cookie. */
    private Object loginByCode(Call c) throws ApiError {
        String mobile = requireMobile(c);
        Store.User u = store.userByMobile(mobile);
        if (u == null) {
            throw ApiError.fail("该手机号未注册");
        }
        Store.SmsCode code = verify(mobile, LOGIN, smsCode(c));
        code.used = true;
        return signIn(c, u, c.str("UmengToken"), null);
    }

    /** {userId, loginToken, token (push)?, deveiceUniqueId?, deveiceName?} -> user, new session. */
    private Object loginWithoutPwd(Call c) throws ApiError {
        String userId = c.text("userId");
        String loginToken = c.text("loginToken");
        Store.User u = userId == null ? null : store.usersById.get(userId);
        if (u == null || loginToken == null || !u.tokens.containsKey(loginToken)) {
            throw ApiError.fail("登录信息已失效，请使用密码登录");
        }
        return signIn(c, u, c.str("token"), loginToken);
    }

    /** The session user; failure code 1 when there is no valid session. */
    private Object sessionData(Call c) throws ApiError {
        if (c.user == null) {
            throw new ApiError(ApiError.FAIL, "请先登录", store.upgradeUrl == null ? null : upgrade(new JsonObject()));
        }
        return userBean(c.user, c.session.token);
    }

    /** {mobile, needSms, newpasswd, verifyCode} -> sets the password, ends all sessions and tokens. */
    private Object setPwd(Call c) throws ApiError {
        String mobile = requireMobile(c);
        Store.User u = store.userByMobile(mobile);
        if (u == null) {
            throw ApiError.fail("该手机号未注册");
        }
        Store.SmsCode code = verify(mobile, RESET_PWD, c.text("verifyCode"));
        String pwd = c.str("newpasswd");
        requirePasswordRule(pwd);
        code.used = true;
        store.setPassword(u, pwd);
        store.revokeAll(u);
        return userBean(u, null);
    }

    /** Ends the current session (if any) and clears the cookie. */
    private Object logout(Call c) {
        if (c.session != null) {
            c.session.valid = false;
            c.session.loggedOut = true;
        }
        c.setCookies.add(StandInServer.SESSION_COOKIE + "=; Path=/; Max-Age=0; HttpOnly");
        return new JsonObject();
    }

    /** {password} -> success if it is the session user's password, else "密码错误". */
    private Object isPwdRight(Call c) throws ApiError {
        if (!store.passwordMatches(c.user, c.str("password"))) {
            throw ApiError.fail("密码错误");
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- helpers

    /** Opens a session for the user and answers the user bean; reuses the quick-login token if given. */
    private JsonObject signIn(Call c, Store.User u, String pushToken, String token) {
        long now = store.now();
        String deviceId = c.text("deveiceUniqueId");
        if (pushToken != null && !pushToken.isEmpty()) {
            u.pushToken = pushToken;
        }
        if (deviceId != null) {
            u.deviceId = deviceId;
        }
        if (c.text("deveiceName") != null) {
            u.deviceName = c.text("deveiceName");
        }
        if (token == null) {
            // A new quick-login token for this device, replacing the device's previous one.
            if (deviceId != null) {
                u.tokens.values().removeIf(t -> deviceId.equals(t.deviceId));
            }
            Store.LoginToken t = new Store.LoginToken();
            t.token = store.newCode();
            t.deviceId = deviceId;
            t.createdAt = now;
            u.tokens.put(t.token, t);
            token = t.token;
        }
        Store.Session s = new Store.Session();
        s.id = store.newCode();
        s.empId = u.empId;
        s.token = token;
        s.createdAt = now;
        s.expiresAt = now + StandInServer.SESSION_SECONDS;
        store.sessions.put(s.id, s);
        c.session = s;
        c.user = u;
        c.setCookies.add(StandInServer.SESSION_COOKIE + "=" + s.id + "; Path=/; Max-Age="
                + StandInServer.SESSION_SECONDS + "; HttpOnly");
        return userBean(u, token);
    }

    /** The user as the app's UserInfoDateBean. */
    JsonObject userBean(Store.User u, String token) {
        return upgrade(StandInServer.obj(
                "empId", u.empId,
                "mobile", u.mobile,
                "empName", u.empName,
                "hidenName", u.hidenName,
                "identificationStatus", u.identity.status,
                "calc", false,
                "token", token,
                "imStatus", false,
                "commentValid", true,
                "isOpenTips", false,
                "isOpenGesture", false));
    }

    /** Adds the version on offer: upgradeUrl, upgradeVersion, upgradeContent ("|" between lines), upgradeIsMandatory. */
    private JsonObject upgrade(JsonObject o) {
        o.addProperty("upgradeUrl", store.upgradeUrl);
        o.addProperty("upgradeVersion", store.upgradeVersion);
        o.addProperty("upgradeContent", store.upgradeContent);
        o.addProperty("upgradeIsMandatory", store.upgradeIsMandatory);
        return o;
    }

    private static String requireMobile(Call c) throws ApiError {
        String mobile = c.text("mobile");
        if (mobile == null) {
            throw ApiError.fail("请输入手机号");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            throw ApiError.fail("请输入正确的手机号");
        }
        return mobile;
    }

    private static void requirePasswordRule(String pwd) throws ApiError {
        if (pwd == null || !PASSWORD.matcher(pwd).matches()) {
            throw ApiError.fail("密码需为6-20位，且不能全是数字");
        }
    }

    private static String smsType(String type) throws ApiError {
        if (type != null) {
            String t = type.toUpperCase();
            if (t.equals(LOGIN) || t.equals(REGIST) || t.equals(RESET_PWD)) {
                return t;
            }
        }
        throw ApiError.fail("验证码类型错误");
    }

    private static String smsCode(Call c) {
        String code = c.text("code");
        return code != null ? code : c.text("verifyCode");
    }

    private Store.SmsCode latest(String mobile, String type) {
        for (int i = store.smsCodes.size() - 1; i >= 0; i--) {
            Store.SmsCode s = store.smsCodes.get(i);
            if (s.mobile.equals(mobile) && s.type.equals(type)) {
                return s;
            }
        }
        return null;
    }

    /** The latest unused code of this purpose, if {@code given} matches it; counts wrong tries. */
    private Store.SmsCode verify(String mobile, String type, String given) throws ApiError {
        Store.SmsCode last = latest(mobile, type);
        if (last == null || last.used) {
            throw ApiError.fail("请先获取验证码");
        }
        if (store.now() > last.expiresAt) {
            throw ApiError.fail("验证码已过期，请重新获取");
        }
        if (last.attempts >= SMS_MAX_ATTEMPTS) {
            throw ApiError.fail("验证码错误次数过多，请重新获取");
        }
        if (given == null || !given.equals(last.code)) {
            last.attempts++;
            throw ApiError.fail("验证码错误");
        }
        return last;
    }
}
