/*
 * Drives video calls with a notary from end to end. A logged-in MainActivity receives the
 * invitation either through its RTM client or, on a later start, by asking the backend for a
 * waiting call. The invitation opens AgoraAcceptActivity, and answering starts
 * VideoChatViewActivity with camera and microphone granted. RtcEngine hooks then stand for the
 * notary joining and leaving, while Constant.isInAgaroRoom tracks whether a call is active. After
 * hanging up, the engine log is zipped and uploaded under the user's mobile, and the local log
 * folder is then emptied.
 */
package com.evlenia.convergeHandy.activity.agora;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraModel;
import com.evlenia.convergeHandy.utils.Utils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import io.agora.rtc.RtcEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video calls with the notary: the invitation by RTM message or waiting on the backend, answering
 * into the call (tiles, the notary's video, the timer), declining, a call the notary ended, and
 * the call's engine log reaching the backend.
 */
public class VideoCallTest extends AppTest {

    /**
     * The notary's RTC uid. It is put into each invitation, used to find the notary's tile by its
     * tag, and used to fire the join and leave events.
     */
    private static final int NOTARY_UID = 1001;

    /** From the start, logged in by password; the RTM client is then logged in too. */
    private static ActivityController<MainActivity> loggedIn(String mobile) {
        // Waits for the login screen to finish and cancels the gesture-password prompt, so the
        // returned controller's activity is in front with a logged-in user.
        server.addUser(mobile, "abc12345");
        ActivityController<MainActivity> main = startOnTheMineTab();
        LoginActivity login = logInByPassword(mobile, "abc12345");
        waitFor("the login", login::isFinishing);
        waitForText("是否设置手势密码？");
        click("取消");
        return main;
    }

    /** The RTM service hands the app a message from the notary's client. */
    private static void rtm(MainActivity main, String text) {
        // Delivery must succeed, which requires the RTM client to be logged in. Idling the main
        // looper then runs whatever the message posted before the caller asserts.
        assertTrue(main.mRtmClient.deliverPeerMessage(main.mRtmClient.createMessage(text), "notary"));
        ShadowLooper.idleMainLooper();
    }

    /** Answers the ringing call, the camera and microphone allowed; returns the call screen. */
    private static ActivityController<VideoChatViewActivity> answer() {
        // Permissions are granted before the click, so the call screen need not ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click("接听");
        // The call screen is built from the intent the accept screen started, and setup takes it
        // through create, start and resume.
        return Robolectric.buildActivity(VideoChatViewActivity.class, started(VideoChatViewActivity.class)).setup();
    }

    private static SurfaceView video(RelativeLayout tile) {
        // Each tile holds the video surface as its first child and the name label as its second;
        // both helpers rely on that order.
        return (SurfaceView) tile.getChildAt(0);
    }

    private static String label(RelativeLayout tile) {
        return ((TextView) tile.getChildAt(1)).getText().toString();
    }

    @Test
    public void theNotarysInvitationRingsAndAnsweringJoinsTheCallUntilTheNotaryLeaves() {
        MainActivity main = loggedIn("13900000061").get();
        rtm(main, server.callByVideo("13900000061", "李公证员", NOTARY_UID, "请准备好身份证原件"));
        next(AgoraAcceptActivity.class);
        assertTrue(Screen.texts().containsAll(List.of("李公证员", "邀请您进行视频通话", "请准备好身份证原件", "拒绝", "接听")));

        ActivityController<VideoChatViewActivity> call = answer();
        assertTrue(Constant.isInAgaroRoom);
        // The notary's tile first, the user's own last.
        RelativeLayout notary = Screen.find(R.id.vw_content_0);
        RelativeLayout self = Screen.find(R.id.vw_content_2);
        assertEquals("李公证员", label(notary));
        assertEquals(NOTARY_UID, video(notary).getTag());
        // Until the notary joins, its surface has no background, while the local surface already
        // carries the LOCAL_FRAME colour.
        assertNull(video(notary).getBackground());
        assertEquals("139****0061", label(self));
        assertEquals(RtcEngine.LOCAL_FRAME, ((ColorDrawable) video(self).getBackground()).getColor());
        TextView time = Screen.find(R.id.tv_video_chat_time);
        // The pattern accepts 00:00:01 through 00:00:10, so the timer has started ticking and has
        // not run past ten seconds.
        waitFor("the call timer", () -> time.getText().toString().matches("00:00:(0[1-9]|10)"));

        // remoteUserJoined returns true when the event was delivered. The looper is idled so the
        // UI update it posted lands before the colour check.
        assertTrue(RtcEngine.remoteUserJoined(NOTARY_UID));
        ShadowLooper.idleMainLooper();
        assertEquals(RtcEngine.REMOTE_FRAME, ((ColorDrawable) video(notary).getBackground()).getColor());

        assertTrue(RtcEngine.remoteUserLeft(NOTARY_UID));
        ShadowLooper.idleMainLooper();
        // After the leave, a toast announces it and the screen finishes one second later; the
        // looper is idled by that second before isFinishing is checked.
        assertEquals("承办人已退出，即将离开", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(call.get().isFinishing());
        // The flag is checked only after the screen has been paused, stopped and destroyed.
        call.pause().stop().destroy();
        assertFalse(Constant.isInAgaroRoom);
    }

    @Test
    public void aDeclinedInvitationClosesAndOneTheNotaryEndedClosesAndIsNoLongerFound() {
        ActivityController<MainActivity> main = loggedIn("13900000062");
        rtm(main.get(), server.callByVideo("13900000062", "李公证员", NOTARY_UID, ""));
        AgoraAcceptActivity ringing = next(AgoraAcceptActivity.class);
        // Declining finishes the ringing screen at once.
        click("拒绝");
        assertTrue(ringing.isFinishing());

        rtm(main.get(), server.callByVideo("13900000062", "李公证员", NOTARY_UID, ""));
        ringing = next(AgoraAcceptActivity.class);
        // An end message for the same call closes a screen that is still ringing.
        rtm(main.get(), server.endVideoCall("13900000062"));
        assertTrue(ringing.isFinishing());

        // The app started again asks the backend for a waiting call: there is none.
        main.pause().stop().destroy();
        int asked = server.callCount("GET_AGORA_CHANNEL_INFO");
        start(MainActivity.class);
        // Waiting for the request and an idle OkGo dispatcher ensures the answer was handled
        // before the started screens are inspected.
        waitFor("the question", () -> server.callCount("GET_AGORA_CHANNEL_INFO") > asked
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        Intent intent;
        // Every started intent is drained, and none may target AgoraAcceptActivity, because the
        // ended call must no longer be offered.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(intent.getComponent() != null && AgoraAcceptActivity.class.getName().equals(intent.getComponent().getClassName()));
        }
    }

    @Test
    public void aCallWaitingOnTheBackendRingsAtTheNextStartAndItsLogIsUploadedAfterHangingUp() throws Exception {
        // The login's MainActivity is destroyed before the invitation is made, so the call can
        // reach the app only through the backend at the next start.
        loggedIn("13900000063").pause().stop().destroy();
        String invitation = server.callByVideo("13900000063", "李公证员", NOTARY_UID, "");
        // The channel name from the invitation is what the engine log must name for both the join
        // and the leave.
        String channel = new Gson().fromJson(invitation, AgoraModel.class).getChannelName();

        start(MainActivity.class);
        next(AgoraAcceptActivity.class);
        ActivityController<VideoChatViewActivity> call = answer();
        // btn_call hangs up, which finishes the call screen.
        click(R.id.btn_call);
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();

        waitFor("the log upload", () -> !server.uploads("13900000063").isEmpty());
        Map.Entry<String, byte[]> zip = server.uploads("13900000063").entrySet().iterator().next();
        // Uploads are keyed by file name, which must end with the mobile and the app's suffix.
        assertTrue(zip.getKey(), zip.getKey().endsWith("-13900000063-convergeHandy-android.zip"));
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getValue()))) {
            ZipEntry entry = in.getNextEntry();
            // The zip's first entry must be the RTC log. Its text must record joining and leaving
            // this channel.
            assertEquals("agora-rtc.log", entry.getName());
            String log = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(log, log.contains("joinChannel " + channel) && log.contains("leaveChannel " + channel));
        }
        File dir = new File(Utils.getAgoraLogPathDir(RuntimeEnvironment.getApplication()));
        // After the upload the log folder must be empty; dir.list() expects the folder itself to
        // still exist.
        waitFor("the uploaded logs deleted", () -> dir.list().length == 0);
    }
}
