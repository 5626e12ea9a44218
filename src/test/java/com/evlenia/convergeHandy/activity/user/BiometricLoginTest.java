/*
 * Sets up Robolectric's fingerprint and keyguard shadows so the device reports a sensor, one
 * enrolled finger and a secure lock screen. It then logs in, sets a gesture and turns fingerprint
 * login on from the prompt that follows. After a logout through settings, login offers the
 * fingerprint: a failed match shows a retry message and a match logs in. Two further starts after
 * the server session runs out must each end in a fingerprint login again.
 */
package com.evlenia.convergeHandy.activity.user;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.Switch;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.user.safeCenter.UserSafeCenterActivity;
import com.evlenia.convergeHandy.activity.user.safeCenter.UserSafeCenterFingeprintActivity;
import com.evlenia.convergeHandy.activity.user.safeCenter.UserSafeCenterPatternLockViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint login, offered once a gesture is set; logging out first from the settings. */
public class BiometricLoginTest extends AccountTest {

    @Test
    public void aFingerprintTurnedOnAfterTheGestureLogsInAgainAfterLogout() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow is kept because the test drives authentication results through it later.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        // Sensor, enrolled finger and secure keyguard are all set before the app starts.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        server.addUser("13700000021", "abc12345");
        startOnTheMineTab();
        logInByPassword("13700000021", "abc12345");
        waitForText("是否设置手势密码？");
        click("去设置");
        next(UserSafeCenterPatternLockViewActivity.class);
        draw(R.id.gs_pattern_lock_view, 0, 4, 8, 5);
        // The same four-point pattern is drawn twice, as the first drawing and its confirmation.
        draw(R.id.gs_pattern_lock_view, 0, 4, 8, 5);
        click("去开启");
        UserSafeCenterFingeprintActivity finger = next(UserSafeCenterFingeprintActivity.class);
        assertNotNull(Screen.withText("请验证已有指纹"));
        // A match while the verify prompt is up closes the fingerprint screen.
        sensor.authenticationSucceeds();
        assertTrue(finger.isFinishing());

        click(R.id.ll_mine_go_setting);
        next(SettingActivity.class);
        click("安全中心");
        UserSafeCenterActivity safe = next(UserSafeCenterActivity.class);
        assertTrue(((Switch) safe.findViewById(R.id.finger_enable)).isChecked());
        assertNotNull(Screen.withText("删除手势密码及生物识别"));
        // Back from the safe center to settings, where the logout is started.
        click(R.id.iv_left);

        click("退出登录");
        click("退出");
        // The logout is only done once the server holds no session for the number.
        waitFor("the logout", () -> server.sessionCount("13700000021") == 0);
        assertNotNull(Screen.withText("登录/注册"));
        // The masked number is gone from the mine tab once logged out.
        assertNull(Screen.withText("137****0021"));

        click("登录/注册");
        LoginActivity login = next(LoginActivity.class);
        assertNotNull(Screen.withText("请验证已有指纹"));
        sensor.authenticationFails();
        // A failed match keeps the prompt up with a retry message.
        assertNotNull(Screen.withText("指纹不匹配，请重试"));
        sensor.authenticationSucceeds();
        waitFor("the quick login", login::isFinishing);
        waitForText("137****0021");
        // The fingerprint login leaves exactly one session on the server.
        assertEquals(1, server.sessionCount("13700000021"));

        // Each time the session runs out the app goes back to login, also after a fingerprint login.
        for (int i = 0; i < 2; i++) {
            LoginActivity again = startAgainAfterTheSessionRanOut();
            sensor.authenticationSucceeds();
            waitFor("the quick login", again::isFinishing);
        }
    }
}
