package com.evlenia.convergeHandy.activity;

import androidx.fragment.app.Fragment;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.fragment.HomeClassFragment;
import com.evlenia.convergeHandy.fragment.HomeMainFragment;
import com.evlenia.convergeHandy.fragment.HomeMineFragment;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The start: the first-run area choice, then the home tab; the bottom bar opens each tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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

    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
        for (Class<? extends Fragment> tab : new Class[]{HomeMainFragment.class, HomeClassFragment.class, HomeMineFragment.class}) {
            Fragment fragment = main.getSupportFragmentManager().getFragments().stream()
                    .filter(tab::isInstance).findFirst().orElseThrow();
            assertEquals(tab.getSimpleName(), tab == shown, fragment.getView().isShown());
        }
    }

    @Test
    public void firstRunAsksForTheAreaThenTheTabsShowTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screen.texts().contains("请选择您所在的地区"));

        Screen.find(R.id.china).performClick();
        assertFalse(Screen.texts().contains("请选择您所在的地区"));
        assertTrue(PreferencesProcess.preGetIsChooseArea());
        assertTrue(PreferencesProcess.preGetIsInChina());
        assertShown(main, HomeMainFragment.class);

        Screen.withText("分类").performClick();
        assertShown(main, HomeClassFragment.class);
        Screen.withText("我的").performClick();
        assertShown(main, HomeMineFragment.class);
        Screen.withText("首页").performClick();
        assertShown(main, HomeMainFragment.class);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(Screen.texts().contains("请选择您所在的地区"));
        assertShown(again, HomeMainFragment.class);
    }
}
