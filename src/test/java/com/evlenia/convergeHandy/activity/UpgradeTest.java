/*
 * Checks the upgrade dialog that MainActivity may show at start; the backend's offer is set before
 * each start. An empty offer leaves no dialog once the session probe and every OkGo call have
 * finished. A real offer shows its version and notes and can be put off or accepted; accepting
 * ends with the downloaded APK handed to the installer by a view intent. A mandatory offer has no
 * decline button and ignores back.
 */
package com.evlenia.convergeHandy.activity;

import android.content.Intent;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The upgrade check at the start: without an offer nothing shows; an offer shows its version and
 * notes, and either downloads the APK from the backend for the installer or lets the user carry
 * on; a mandatory one can't be declined.
 */
public class UpgradeTest extends AppTest {

    /** The APK the app handed to the system installer, once the download is done. */
    private static File installed() {
        // A one-slot array lets the lambda hand the found intent out, because a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> {
            Intent intent;
            // Each try drains all started-activity intents and skips the others until one with
            // ACTION_VIEW appears, since other screens may be started before the installer.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    install[0] = intent;
                    return true;
                }
            }
            return false;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data path is the downloaded file on disk. It is read back below and
        // compared byte for byte with the offered APK.
        return new File(install[0].getData().getPath());
    }

    @Test
    public void anOfferShowsItsNotesAndDownloadsTheApkForTheInstallerOrLetsTheUserCarryOn() throws Exception {
        server.offerUpgrade(null, null, false);
        start(MainActivity.class);
        click(R.id.china);
        // Waiting for both the probe call and an idle OkGo dispatcher ensures any upgrade answer
        // has been handled. Without that, the assertion that no dialog appeared could pass just by
        // running too early.
        waitFor("the session probe", () -> server.callCount("GET_SESSION_DATA") > 0
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertNull(Screen.withText("立即升级"));

        byte[] apk = server.offerUpgrade("2.1.0", "新增视频公证|修复已知问题", false);
        start(MainActivity.class);
        waitForText("发现新版本 2.1.0");
        // The notes arrive separated by '|' and are shown one per line.
        assertNotNull(Screen.withText("新增视频公证\n修复已知问题"));
        click("以后再说");
        assertNull(Screen.withText("发现新版本 2.1.0"));
        click("我的");
        assertNotNull(Screen.withText("设置"));

        // Putting the offer off lasts only for that start: a new start shows the same offer again.
        start(MainActivity.class);
        waitForText("发现新版本 2.1.0");
        click("立即升级");
        File file = installed();
        assertEquals("jufangbian.apk", file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertNull(Screen.withText("发现新版本 2.1.0"));
    }

    @Test
    public void aMandatoryUpgradeOffersNoWayToDecline() {
        server.offerUpgrade("3.0.0", "重要安全更新", true);
        start(MainActivity.class);
        click(R.id.china);
        waitForText("发现新版本 3.0.0");
        assertNull(Screen.withText("以后再说"));
        // Pressing back on the dialog must not close a mandatory offer.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertNotNull(Screen.withText("发现新版本 3.0.0"));
    }
}
