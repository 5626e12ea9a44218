/*
 * Base class for tests that run the app's real activities under Robolectric against a backend
 * server started once per class, whose url reaches the app through the convergeHandy.host system
 * property. Helpers find views through Screen, type into fields, and click by id or text, idling
 * the main looper after each click so its effects land. waitFor is the single polling loop: the
 * backend answers on other threads, so every wait idles the looper, checks a condition and sleeps.
 * After each test, endProcess waits for running HTTP calls, then clears the cached preferences and
 * the default EventBus so the next test starts as a fresh process.
 */
package com.evlenia.convergeHandy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSInputView;
import com.evlenia.standin.StandInServer;
import com.lzy.okgo.OkGo;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the start does, against the stand-in backend, and drives its screens as a
 * user does: typed text, clicks, the activity that a click starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static and shared by every test of one class; subclasses use it to add users and build urls.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = StandInServer.start();
        // Set before any activity starts, so the app can read the server's url when it starts.
        System.setProperty("convergeHandy.host", server.url());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /**
     * The next test starts the app as a new process would: its preferences are not read through
     * the instance PreferencesProcess cached from this test's app, and the screens of this test no
     * longer receive events. Replies still on their way reach this test's screens first.
     */
    @After
    public void endProcess() throws ReflectiveOperationException {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits until OkGo's dispatcher reports no running calls, then idles once more so those
        // replies reach this test's screens and not the next test's.
        waitFor("the replies on their way", () -> calls.runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        Field preferences = PreferencesProcess.class.getDeclaredField("mPreferences");
        preferences.setAccessible(true);
        // Static field cleared through reflection so the cached preferences instance is dropped.
        preferences.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With defaultInstance null, EventBus.getDefault builds a new bus on its next use, so
        // subscribers registered by this test's screens no longer receive events.
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: replies arrive from the backend's threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // 30-second deadline. The condition is tested before the deadline each round, so a
        // condition that holds at the last check still passes.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Idles first so messages posted by background replies are handled before the
            // condition is read.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for: " + what);
            try {
                // 20 ms between rounds leaves the network threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForText(String text) {
        waitFor("the text " + text, () -> Screen.withText(text) != null);
    }

    /** Types into the text field of this id, or into the field of the app's SSInputView of this id. */
    protected static void type(int id, String text) {
        View view = Screen.find(id);
        assertNotNull("no field on screen", view);
        // For an SSInputView the text goes into its myContent field; any other view is cast to
        // TextView and fails with ClassCastException if it is not one.
        TextView field = view instanceof SSInputView ? ((SSInputView) view).myContent : (TextView) view;
        field.setText(text);
    }

    protected static void click(int id) {
        View view = Screen.find(id);
        assertNotNull("nothing to click on screen", view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void click(String text) {
        TextView view = Screen.withText(text);
        assertNotNull("no " + text + " on screen", view);
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Builds the activity of this type that the app started, as Android would; waits for it while
     * the start hangs on a reply from the backend.
     */
    protected static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** The intent with which the app started an activity of this type; waits for it as next does. */
    protected static Intent started(Class<? extends Activity> type) {
        // A one-element array because the lambda can only capture effectively final variables.
        Intent[] started = new Intent[1];
        waitFor("the start of " + type.getSimpleName(), () -> {
            Intent intent;
            // Drains started intents in order and discards those of other types, so a discarded
            // intent is no longer there for a later call.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** The start as a first run: the area choice, then the mine tab. */
    protected static ActivityController<MainActivity> startOnTheMineTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first run shows an area choice; R.id.china answers it before the tabs are reached.
        click(R.id.china);
        click("我的");
        return main;
    }

    /** From the logged-out mine tab: the login screen, password mode, the number and password. */
    protected static LoginActivity logInByPassword(String mobile, String password) {
        click("登录/注册");
        LoginActivity login = next(LoginActivity.class);
        click("密码登录");
        type(R.id.ss_input_name, mobile);
        type(R.id.ss_input_pwd, password);
        // Only submits the form; callers wait for the login to finish.
        click(R.id.bt_lgoin_pwd_sub);
        return login;
    }

    /** Started, logged in from the mine tab (the gesture offer declined), back on the main screen. */
    protected static void logInFromTheMineTab(String mobile) {
        ActivityController<MainActivity> main = startOnTheMineTab();
        LoginActivity login = logInByPassword(mobile, "abc12345");
        waitFor("the login", login::isFinishing);
        waitForText("是否设置手势密码？");
        click("取消");
        // Pauses and resumes MainActivity, as happens when the login screen over it closes.
        main.pause().resume();
    }
}
