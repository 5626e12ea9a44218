/*
 * Covers the login screen's two ways in. A wrong password shows the server's message and leaves no
 * session, while the right one logs in and prompts for a gesture. A wrong SMS code is refused and
 * the code the server sent logs in, closing both screens. A third case checks that a blank number,
 * an unknown number and a blank password each stop before the matching server call, and that the
 * password field is masked.
 */
package com.evlenia.convergeHandy.activity.user;

import android.text.method.PasswordTransformationMethod;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.view.SSInputView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the mine tab by password (masked) and by SMS code, and what the form refuses. */
public class LoginActivityTest extends AccountTest {

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneLogsIn() {
        server.addUser("13700000001", "abc12345");
        startOnTheMineTab();
        // A wrong password for a registered number.
        LoginActivity login = logInByPassword("13700000001", "abc99999");
        waitForText("账号或密码错误");
        click("确定");
        assertFalse(login.isFinishing());
        // A refused login leaves no session on the server.
        assertEquals(0, server.sessionCount("13700000001"));

        type(R.id.ss_input_pwd, "abc12345");
        click(R.id.bt_lgoin_pwd_sub);
        waitFor("the login", login::isFinishing);
        waitForText("是否设置手势密码？");
        assertNotNull(Screen.withText("137****0001"));
        // The mine tab shows the masked number in place of 登录/注册.
        assertNull(Screen.withText("登录/注册"));
        assertEquals(1, server.sessionCount("13700000001"));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheSentOneLogsIn() {
        server.addUser("13700000002", "abc12345");
        startOnTheMineTab();
        click("登录/注册");
        LoginActivity login = next(LoginActivity.class);
        type(R.id.ss_input_name, "13700000002");
        click("获取验证码");
        SendMsgActivity sms = next(SendMsgActivity.class);
        waitForText("验证码已发送至 137****0002");
        String code = server.lastSmsCode("13700000002", "LOGIN");
        // Any six-digit code other than the real one; if the real code is "000000", "111111" is
        // typed instead.
        type(R.id.et_send_msg_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.bt_send_msg_sub);
        waitForText("验证码错误");
        click("确定");
        assertEquals(0, server.sessionCount("13700000002"));

        type(R.id.et_send_msg_code, code);
        click(R.id.bt_send_msg_sub);
        // Both the code screen and the login screen beneath it close.
        waitFor("the login", () -> login.isFinishing() && sms.isFinishing());
        waitForText("137****0002");
        assertEquals(1, server.sessionCount("13700000002"));
    }

    @Test
    public void aBlankNumberAnUnknownNumberAndABlankPasswordGoNoFurther() {
        server.addUser("13700000003", "abc12345");
        start(LoginActivity.class);
        // Counts are taken before the refusals, so each step can show the server was not called.
        int checks = server.callCount("CHECK_EXIST");
        int logins = server.callCount("LOGIN_BY_PWD");
        click("获取验证码");
        waitForText("请输入手机号");
        List<String> notice = Screen.texts();
        // The notice's title comes directly before its message in Screen.texts.
        assertEquals("提示", notice.get(notice.indexOf("请输入手机号") - 1));
        click("确定");
        assertNull(Screen.withText("请输入手机号"));
        assertEquals(checks, server.callCount("CHECK_EXIST"));

        type(R.id.ss_input_name, "13700000004");
        click("获取验证码");
        waitForText("该手机号未注册");
        click("确定");
        // An unregistered number opens no code screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click("密码登录");
        SSInputView password = Screen.find(R.id.ss_input_pwd);
        // The password input's inner myContent field hides what is typed.
        assertTrue(password.myContent.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(R.id.ss_input_name, "13700000003");
        click(R.id.bt_lgoin_pwd_sub);
        waitForText("请输入密码");
        // A blank password is refused without any LOGIN_BY_PWD call.
        assertEquals(logins, server.callCount("LOGIN_BY_PWD"));
    }
}
