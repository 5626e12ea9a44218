/*
 * Resets a forgotten password through SMS and logs in with the new one, checking both the server's
 * stored password and the session it holds. It starts on the login screen, goes through the
 * number, the SMS choice and the code, and ends on a result screen that closes itself after a
 * delay. A second case covers the number form: blank input never calls the server, and an
 * unregistered number is offered registration.
 */
package com.evlenia.convergeHandy.activity.user;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Forgotten password: the number, the SMS way, its code, a new password, then login with it. */
public class FindPwdActivityTest extends AppTest {

    @Test
    public void aPasswordResetBySmsLetsTheUserLogInWithTheNewOne() {
        server.addUser("13900000011", "old12345");
        LoginActivity login = start(LoginActivity.class);
        click(R.id.ll_user_login_type_pwd);
        type(R.id.ss_input_name, "13900000011");
        click(R.id.tv_login_forget_pwd);

        next(FindPwdActivity.class);
        // Nothing is typed here, yet the code goes to 139****0011, so the number entered on login
        // is the one used.
        click(R.id.ss_input_find_pwd_sub);
        next(FindPwdChooseStyleActivity.class);
        click(R.id.bt_find_pwd_sms);
        next(SendMsgActivity.class);
        waitForText("验证码已发送至 139****0011");
        // The code is the last one the server sent this number for RESET_PWD.
        type(R.id.et_send_msg_code, server.lastSmsCode("13900000011", "RESET_PWD"));
        click(R.id.bt_send_msg_sub);

        next(ReSetPwdActivity.class);
        type(R.id.ss_input_reset_pwd, "new12345");
        click(R.id.bt_reset_pwd);
        ReSetPwdResultActivity result = next(ReSetPwdResultActivity.class);
        assertTrue(Screen.texts().contains("秒后将自动跳转"));
        // Three seconds of main-looper time let the result screen's countdown close it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(result.isFinishing());
        assertTrue(server.checkPassword("13900000011", "new12345"));

        // The login screen opened at the start is still there to log in with the new password.
        type(R.id.ss_input_pwd, "new12345");
        click(R.id.bt_lgoin_pwd_sub);
        waitFor("the login", login::isFinishing);
        assertTrue(PreferencesProcess.preGetUserLoginData());
        assertEquals(1, server.sessionCount("13900000011"));
    }

    @Test
    public void aBlankNumberIsIgnoredAndAnUnregisteredOneIsOfferedRegistration() {
        FindPwdActivity find = start(FindPwdActivity.class);
        // The count is taken first, so the check below shows that a blank submit made no
        // CHECK_EXIST call.
        int checks = server.callCount("CHECK_EXIST");
        // A single space counts as blank.
        type(R.id.ss_input_find_pwd_phone, " ");
        click(R.id.ss_input_find_pwd_sub);
        assertEquals(checks, server.callCount("CHECK_EXIST"));

        type(R.id.ss_input_find_pwd_phone, "13900000012");
        click(R.id.ss_input_find_pwd_sub);
        waitForText("该手机号暂未注册聚方便，\n注册即可享受方便快捷的综合法律服务～");
        click("去注册");
        next(RegistActivity.class);
        // Going on to register closes the find-password screen.
        assertTrue(find.isFinishing());
    }
}
