/*
 * Sets a gesture password and logs in with it. The safe center refuses a drawing shorter than four
 * points and a confirmation that does not match. Only a matching second drawing saves the gesture.
 * After the session expires, login accepts the gesture and makes exactly one LOGIN_WITHOUT_PWD
 * call. A second case shows that wrong gestures are checked without the server. After five wrong
 * gestures even the right one is refused, and gesture login is turned off.
 */
package com.evlenia.convergeHandy.activity.user;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.user.safeCenter.UserSafeCenterActivity;
import com.evlenia.convergeHandy.activity.user.safeCenter.UserSafeCenterPatternLockViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** A gesture password set in the safe center, and the quick login with it and the stored token. */
public class GestureLoginTest extends AccountTest {

    @Test
    public void aGestureSetInTheSafeCenterLogsInWithTheStoredTokenOnALaterStart() {
        server.addUser("13700000011", "abc12345");
        startOnTheMineTab();
        logInByPassword("13700000011", "abc12345");
        waitForText("是否设置手势密码？");
        // The offer after login is declined, so the gesture is set from the safe center instead.
        click("取消");
        click(R.id.ll_mine_go_setting);
        next(SettingActivity.class);
        click("安全中心");
        next(UserSafeCenterActivity.class);
        assertNotNull(Screen.withText("去设置"));
        click("手势密码");
        UserSafeCenterPatternLockViewActivity lock = next(UserSafeCenterPatternLockViewActivity.class);
        // Three points are below the minimum of four.
        draw(R.id.gs_pattern_lock_view, 0, 1, 2);
        assertNotNull(Screen.withText("至少连接4个点，请重新绘制"));
        draw(R.id.gs_pattern_lock_view, 0, 1, 2, 5, 8);
        assertNotNull(Screen.withText("请再次绘制解锁图案"));
        // A different five-point drawing fails the confirmation.
        draw(R.id.gs_pattern_lock_view, 0, 3, 6, 7, 8);
        assertNotNull(Screen.withText("与上次绘制不一致，请重新绘制"));
        // A drawing that matches the first one saves the gesture and closes the lock screen.
        draw(R.id.gs_pattern_lock_view, 0, 1, 2, 5, 8);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(lock.isFinishing());
        assertNotNull(Screen.withText("重置"));
        assertNotNull(Screen.withText("删除手势密码"));

        // A later start after the session has run out: the app goes back to login, which offers the gesture.
        LoginActivity login = startAgainAfterTheSessionRanOut();
        waitForText("绘制解锁图案");
        // This differs from the saved pattern only in its last point, 7 instead of 8.
        draw(R.id.gs_user_login_pattern_lock, 0, 1, 2, 5, 7);
        assertNotNull(Screen.withText("手势密码错误，请重新输入"));
        // Counted before the right gesture, so exactly one quick-login call must follow.
        int quickLogins = server.callCount("LOGIN_WITHOUT_PWD");
        draw(R.id.gs_user_login_pattern_lock, 0, 1, 2, 5, 8);
        waitFor("the quick login", login::isFinishing);
        assertEquals(quickLogins + 1, server.callCount("LOGIN_WITHOUT_PWD"));
        assertEquals(1, server.sessionCount("13700000011"));
        waitForText("137****0011");
    }

    @Test
    public void fiveWrongGesturesTurnGestureLoginOff() {
        server.addUser("13700000012", "abc12345");
        startOnTheMineTab();
        logInByPassword("13700000012", "abc12345");
        waitForText("是否设置手势密码？");
        click("去设置");
        next(UserSafeCenterPatternLockViewActivity.class);
        draw(R.id.gs_pattern_lock_view, 6, 4, 2, 5);
        draw(R.id.gs_pattern_lock_view, 6, 4, 2, 5);
        logOut();

        click("登录/注册");
        LoginActivity login = next(LoginActivity.class);
        // A three-point drawing is refused for length before any match check.
        draw(R.id.gs_user_login_pattern_lock, 6, 4, 2);
        assertNotNull(Screen.withText("手势密码位数不足4位，请重新输入"));
        int quickLogins = server.callCount("LOGIN_WITHOUT_PWD");
        // Five wrong four-point drawings in a row.
        for (int i = 0; i < 5; i++) {
            draw(R.id.gs_user_login_pattern_lock, 6, 4, 2, 1);
        }
        // The right gesture after five failures no longer logs in.
        draw(R.id.gs_user_login_pattern_lock, 6, 4, 2, 5);
        waitForText("连续5次输入错误，请使用账号密码登录");
        assertNotNull(Screen.withText("忘记密码？"));
        // No gesture, wrong or right, reached the server's quick login.
        assertEquals(quickLogins, server.callCount("LOGIN_WITHOUT_PWD"));
        assertFalse(login.isFinishing());

        click("关闭");
        click("登录/注册");
        next(LoginActivity.class);
        // Login now opens without the gesture pad, on the SMS code form.
        assertNull(Screen.withText("绘制解锁图案"));
        assertNotNull(Screen.withText("获取验证码"));
    }
}
