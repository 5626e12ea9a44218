package com.evlenia.convergeHandy.activity;

import androidx.fragment.app.Fragment;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.fragment.HomeClassFragment;
import com.evlenia.convergeHandy.fragment.HomeMainFragment;
import com.evlenia.convergeHandy.fragment.HomeMineFragment;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.AppTest;

import org.junit.Test;

import static org.junit.Assert.*;

/** The start: the first-run area choice, then the home tab; the bottom bar opens each tab. */
public class MainActivityTest extends AppTest {

    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
        for (Class<? extends Fragment> tab : new Class[]{HomeMainFragment.class, HomeClassFragment.class, HomeMineFragment.class}) {
            Fragment fragment = main.getSupportFragmentManager().getFragments().stream()
                    .filter(tab::isInstance).findFirst().orElseThrow();
            assertEquals(tab.getSimpleName(), tab == shown, fragment.getView().isShown());
        }
    }

    @Test
    public void firstRunAsksForTheAreaThenTheTabsShowTheirFragments() {
        MainActivity main = start(MainActivity.class);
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

        MainActivity again = start(MainActivity.class);
        assertFalse(Screen.texts().contains("请选择您所在的地区"));
        assertShown(again, HomeMainFragment.class);
    }
}
