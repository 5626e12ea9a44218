/*
 * Runs the app's launch once, prints the visible texts and writes a picture of the screen for a
 * person to look at, with no assertions. It starts the backend server and sets its url before
 * launching MainActivity, so the app reaches that server.
 */
package com.evlenia.convergeHandy;

import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the Application and the launcher MainActivity, as Android would run them, against
 * the stand-in backend. Prints what the screen shows and writes it to target/start.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static StandInServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = StandInServer.start();
        System.setProperty("convergeHandy.host", server.url());
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Half a second for the backend's replies; nothing idles the looper here, but Screen.texts
        // idles it before reading.
        Thread.sleep(500);
        System.out.println("---- the screen shows ----");
        for (String text : Screen.texts()) System.out.println(text);
        // The target directory must already exist; native graphics mode gives real pixels.
        Screen.png("target/start.png");
        System.out.println("---- written: target/start.png ----");
    }
}
