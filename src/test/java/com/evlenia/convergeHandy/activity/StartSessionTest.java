/*
 * Logs a user in by password and declines the gesture-password prompt, then restarts MainActivity
 * twice. With the session alive, the restart's single session check keeps the user logged in, and
 * an RTM video invitation opens the accept screen. After the session has run out, the mine tab
 * shows the login entry again instead of the masked mobile.
 */
package com.evlenia.convergeHandy.activity;

import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.agora.AgoraAcceptActivity;
import com.evlenia.convergeHandy.activity.user.AccountTest;

import org.junit.Test;

import static org.junit.Assert.*;

/** The session check at the start: a live session keeps the user logged in, an expired one sends them to login. */
public class StartSessionTest extends AccountTest {

    @Test
    public void aLaterStartKeepsALiveSessionAndSendsAnExpiredOneBackToLogin() {
        server.addUser("13700000031", "abc12345");
        startOnTheMineTab();
        logInByPassword("13700000031", "abc12345");
        waitForText("是否设置手势密码？");
        click("取消");

        // A later start with the session alive: logged in again, so the notary's video call reaches the app.
        int checks = server.callCount("GET_SESSION_DATA");
        MainActivity later = start(MainActivity.class);
        waitFor("the session check", () -> server.callCount("GET_SESSION_DATA") == checks + 1);
        click("我的");
        // deliverPeerMessage is retried until it returns true. The accept screen opening
        // afterwards shows that the restarted app still counts the user as logged in.
        waitFor("the call", () -> later.mRtmClient.deliverPeerMessage(later.mRtmClient.createMessage("{\"action\":0,\"channelName\":\"c1\"}"), "notary"));
        next(AgoraAcceptActivity.class);
        // The masked mobile and the absent login entry show the user is still logged in. The
        // absent gesture prompt shows the restart did not run the login flow again.
        assertNotNull(Screen.withText("137****0031"));
        assertNull(Screen.withText("登录/注册"));
        assertNull(Screen.withText("是否设置手势密码？"));

        // A later start after the session has run out: logged out, back to login.
        startAgainAfterTheSessionRanOut();
        assertNotNull(Screen.withText("登录/注册"));
        assertNull(Screen.withText("137****0031"));
    }
}
