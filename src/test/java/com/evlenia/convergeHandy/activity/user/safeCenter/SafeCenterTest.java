/*
 * Tests the safe center reached from settings, on top of the account test base. One test resets
 * the password by SMS and checks that the reset ends the user's sessions and that only the new
 * password works afterwards. The other sets a gesture and biometric login. It then shows that
 * changing or deleting the gesture needs the account password, and that changing it leaves
 * biometric login off. A helper logs in from the mine tab, declines the gesture offer and opens
 * the safe center.
 */
package com.evlenia.convergeHandy.activity.user.safeCenter;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.Switch;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.user.AccountTest;
import com.evlenia.convergeHandy.activity.user.FindPwdChooseStyleActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.activity.user.ReSetPwdActivity;
import com.evlenia.convergeHandy.activity.user.ReSetPwdResultActivity;
import com.evlenia.convergeHandy.activity.user.SendMsgActivity;
import com.evlenia.convergeHandy.activity.user.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The safe center from the settings: the password by SMS, the gesture behind the password, biometric login. */
public class SafeCenterTest extends AccountTest {

    /** Logged in from the mine tab (the gesture offer declined), then settings and the safe center. */
    private static UserSafeCenterActivity safeCenterOf(String mobile) {
        startOnTheMineTab();
        logInByPassword(mobile, "abc12345");
        waitForText("是否设置手势密码？");
        click("取消");
        click(R.id.ll_mine_go_setting);
        next(SettingActivity.class);
        click("安全中心");
        return next(UserSafeCenterActivity.class);
    }

    @Test
    public void aNewPasswordBySmsAfterWhichTheOldOneFails() {
        server.addUser("13500000011", "abc12345");
        safeCenterOf("13500000011");
        click(R.id.ss_safe_center_pwd);
        next(FindPwdChooseStyleActivity.class);
        click(R.id.bt_find_pwd_sms);
        next(SendMsgActivity.class);
        waitForText("验证码已发送至 135****0011");
        type(R.id.et_send_msg_code, server.lastSmsCode("13500000011", "RESET_PWD"));
        click(R.id.bt_send_msg_sub);
        next(ReSetPwdActivity.class);
        type(R.id.ss_input_reset_pwd, "new12345");
        click(R.id.bt_reset_pwd);
        next(ReSetPwdResultActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds after the result page opens, the user is logged out: the server holds no
        // session and the mine tab shows the login entry.
        assertEquals(0, server.sessionCount("13500000011"));
        assertNotNull(Screen.withText("登录/注册"));

        // The old password is refused with an alert, which is dismissed before retrying with the
        // new password on the same login screen.
        LoginActivity login = logInByPassword("13500000011", "abc12345");
        waitForText("账号或密码错误");
        click("确定");
        type(R.id.ss_input_pwd, "new12345");
        click(R.id.bt_lgoin_pwd_sub);
        waitFor("the login", login::isFinishing);
    }

    @Test
    public void theGestureIsChangedAndTurnedOffBehindThePasswordAndBiometricLoginOnAndOff() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadowed sensor reports hardware with one enrolled fingerprint and a secure lock
        // screen, so enabling biometric login can succeed.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        server.addUser("13500000021", "abc12345");
        UserSafeCenterActivity safe = safeCenterOf("13500000021");
        // Kept from the safe center screen so the switch can be read after each sub-screen closes.
        Switch biometric = safe.findViewById(R.id.finger_enable);

        click("手势密码");
        next(UserSafeCenterPatternLockViewActivity.class);
        // The gesture is drawn twice through dots 0, 1, 2, 5 and 8, once to enter it and once to
        // confirm it.
        draw(R.id.gs_pattern_lock_view, 0, 1, 2, 5, 8);
        draw(R.id.gs_pattern_lock_view, 0, 1, 2, 5, 8);
        click(R.id.ss_safe_center_fingerprint_pwd);
        next(UserSafeCenterFingeprintActivity.class);
        // The sensor's success callback completes turning biometric login on.
        sensor.authenticationSucceeds();
        assertTrue(biometric.isChecked());

        // Changing the gesture asks for the password first.
        click("手势密码");
        type(R.id.ss_input_pwd, "wrong123");
        click("确定");
        waitForText("密码错误");
        click("确定"); // the error's alert
        type(R.id.ss_input_pwd, "abc12345");
        click("确定");
        // A different gesture is drawn twice, and its screen closes once the gesture is confirmed.
        UserSafeCenterPatternLockViewActivity lock = next(UserSafeCenterPatternLockViewActivity.class);
        draw(R.id.gs_pattern_lock_view, 6, 7, 8, 5, 2);
        draw(R.id.gs_pattern_lock_view, 6, 7, 8, 5, 2);
        assertTrue(lock.isFinishing());

        click(R.id.ss_safe_center_fingerprint_pwd);
        next(UserSafeCenterFingeprintActivity.class);
        // After the gesture change, opening biometric again and authenticating leaves the switch
        // off. The safe center now offers deleting the gesture.
        sensor.authenticationSucceeds();
        assertFalse(biometric.isChecked());
        assertNotNull(Screen.withText("删除手势密码"));

        click("删除手势密码");
        // Deleting the gesture also asks for the password.
        click("确定");
        type(R.id.ss_input_pwd, "abc12345");
        click("确定");
        // With the gesture off, the entry offers setting one up instead of deleting it.
        waitFor("the gesture off", () -> Screen.withText("去设置") != null);
        assertNull(Screen.withText("删除手势密码"));
    }
}
