/*
 * Seeds the fake server with one user, their identification and one message before MainActivity
 * starts, so the data is waiting when the tab loads after login. The test checks the logged-out
 * welcome text, logs in by password and waits for the login screen to finish. It then resumes
 * MainActivity and waits for the tab to fill in.
 */
package com.evlenia.convergeHandy.fragment;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/** The mine tab: logged out it invites to log in; after login it shows the user, identity and latest message. */
public class HomeMineFragmentTest extends AppTest {

    @Test
    public void afterLoginTheMineTabShowsTheUserTheirIdentityAndTheLatestMessage() {
        server.addUser("13900000021", "abc12345");
        server.setIdentification("13900000021", 1, "张三", "110101199001011234");
        server.addMessage("13900000021", "受理通知", "您的公证申请已受理");
        ActivityController<MainActivity> main = startOnTheMineTab();
        assertTrue(Screen.texts().contains("欢迎来到聚方便法律综合服务平台～！"));

        LoginActivity login = logInByPassword("13900000021", "abc12345");
        waitFor("the login", login::isFinishing);
        // As Android does once the login screen that covered it closes: MainActivity comes back.
        main.pause().resume();

        waitForText("已实名认证");
        waitForText("您的公证申请已受理");
        // The phone number must appear masked, keeping its first three and last four digits:
        // 13900000021 becomes 139****0021.
        assertTrue(Screen.texts().contains("139****0021"));
        assertNull(Screen.withText("登录/注册"));
        assertNull(Screen.withText("去认证"));
    }
}
