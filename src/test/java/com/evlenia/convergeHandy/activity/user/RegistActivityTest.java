/*
 * Covers registration, which shares the SMS code and new-password screens with the password reset.
 * The number is checked against the server, an SMS code is sent and typed, and a password is set.
 * The result page then logs the user in by itself after a countdown. The first test follows the
 * full path and checks both the saved login state and the server's records; the second checks each
 * place the flow must stop.
 */
package com.evlenia.convergeHandy.activity.user;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Registration: the number, its SMS code, a password, then the result page logs the new user in. */
public class RegistActivityTest extends AppTest {

    @Test
    public void registeringFromTheLoginScreenLogsTheNewUserIn() {
        LoginActivity login = start(LoginActivity.class);
        click(R.id.tv_regist);
        RegistActivity regist = next(RegistActivity.class);
        type(R.id.ss_input_regidter_phone, "13900000001");
        click(R.id.bt_submit_register);

        SendMsgActivity sms = next(SendMsgActivity.class);
        // The number is shown masked, keeping its first three and last four digits.
        waitForText("验证码已发送至 139****0001");
        // The code is read back from the test server for this number under the registration
        // purpose.
        type(R.id.et_send_msg_code, server.lastSmsCode("13900000001", "REGIST"));
        click(R.id.bt_send_msg_sub);

        next(ReSetPwdActivity.class);
        type(R.id.ss_input_reset_pwd, "abc12345");
        click(R.id.bt_reset_pwd);

        next(ReSetPwdResultActivity.class);
        assertTrue(Screen.texts().contains("秒后将自动登录"));
        // Advances the main looper three seconds so the result page's countdown runs out and the
        // automatic login fires.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor("the login", () -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PreferencesProcess.preGetUserLoginData());
        assertEquals("13900000001", ((UserInfoDateBean) PreferencesProcess.preGetUserInfo()).mobile);
        assertTrue(server.checkPassword("13900000001", "abc12345"));
        // Exactly one session shows the automatic login ran once.
        assertEquals(1, server.sessionCount("13900000001"));
        // Every screen of the flow, the login screen included, has been closed behind the new
        // user.
        assertTrue(login.isFinishing() && regist.isFinishing() && sms.isFinishing());
    }

    @Test
    public void aBlankNumberARegisteredNumberAndAWrongCodeGoNoFurther() {
        server.addUser("13900000002", "abc12345");
        start(RegistActivity.class);
        // The existence-check count is taken before the two blank attempts. The later assert then
        // shows that an empty number and a whitespace-only number are both refused locally, with
        // no request.
        int checks = server.callCount("CHECK_EXIST");
        click(R.id.bt_submit_register);
        type(R.id.ss_input_regidter_phone, "  ");
        click(R.id.bt_submit_register);
        assertEquals("注册手机号码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(checks, server.callCount("CHECK_EXIST"));

        type(R.id.ss_input_regidter_phone, "13900000002");
        click(R.id.bt_submit_register);
        waitForText("该手机号已注册，请直接登录");

        type(R.id.ss_input_regidter_phone, "13900000003");
        // Editing the number clears the earlier already-registered message.
        assertNull(Screen.withText("该手机号已注册，请直接登录"));
        click(R.id.bt_submit_register);
        next(SendMsgActivity.class);
        waitForText("验证码已发送至 139****0003");
        String code = server.lastSmsCode("13900000003", "REGIST");
        // Types a code that is guaranteed to differ from the one sent, whatever that code is.
        type(R.id.et_send_msg_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.bt_send_msg_sub);
        waitForText("验证码错误");
        // No further screen was started and no account was created.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(server.hasUser("13900000003"));
    }
}
