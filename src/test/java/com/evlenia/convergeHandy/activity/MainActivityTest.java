/*
 * Drives the start screen through a first run. Picking China clears the area prompt and stores
 * both area preferences. The home tab then shows its banner and entry cells, and the bottom bar
 * switches among the three tab fragments. A second start skips the prompt. Every screen visited is
 * also checked so that no visible text equals the name of a view id.
 */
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

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

/** The start: the first-run area choice, then the home tab with its parts; the bottom bar opens each tab. */
public class MainActivityTest extends AppTest {

    /** No text on the screen is the name of a view id. */
    private static void assertNoIdNames() {
        // Collects the field names of the generated R.id class, so the set holds every view id
        // name. Any on-screen text equal to one of them fails the assertFalse, with that text as
        // the message.
        Set<String> ids = Arrays.stream(R.id.class.getFields()).map(Field::getName).collect(Collectors.toSet());
        for (String text : Screen.texts()) assertFalse(text, ids.contains(text));
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
        // Exactly one of the three tab fragments must be showing. Each is looked up among the
        // fragment manager's fragments, and orElseThrow fails if one was never added. Its view's
        // isShown must be true for the expected class and false for the other two.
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

        // Choosing China sets both stored flags: an area has been chosen, and it is inside China.
        Screen.find(R.id.china).performClick();
        assertFalse(Screen.texts().contains("请选择您所在的地区"));
        assertTrue(PreferencesProcess.preGetIsChooseArea());
        assertTrue(PreferencesProcess.preGetIsInChina());
        assertShown(main, HomeMainFragment.class);
        // A positive height shows the banner and each entry cell were laid out, not merely present
        // in the view tree.
        assertTrue(Screen.find(R.id.mBanner).getHeight() > 0);
        for (String part : new String[]{"扫一扫", "我的订单", "全部服务", "二手房过户大师", "调解纠纷", "找律师"}) {
            assertTrue(part, Screen.withText(part).getHeight() > 0);
        }
        assertNoIdNames();

        Screen.withText("分类").performClick();
        assertShown(main, HomeClassFragment.class);
        assertNoIdNames();
        Screen.withText("我的").performClick();
        assertShown(main, HomeMineFragment.class);
        assertTrue(Screen.texts().contains("设置"));
        assertNoIdNames();
        Screen.withText("首页").performClick();
        assertShown(main, HomeMainFragment.class);

        // A second start has the stored choice, so the prompt must not come back and the home tab
        // shows at once.
        MainActivity again = start(MainActivity.class);
        assertFalse(Screen.texts().contains("请选择您所在的地区"));
        assertShown(again, HomeMainFragment.class);
    }
}
