/*
 * Exercises the city screen reached from the home tab, using AppTest's click, next, type and
 * waitFor helpers together with HomeMainFragmentTest's home-tab readers. One test chooses a listed
 * city and follows its banner and businesses back on the home tab. Others run a relocation with no
 * location device, which ends in the failure label, and pick a place through the address search,
 * which survives such a relocation. One checks that an answer arriving after the screen is
 * destroyed does not reach it, and one that rows rebound by scrolling a long list mark only the
 * chosen city. PoiSearch.feed supplies the places the address search draws on before the screen
 * opens.
 */
package com.evlenia.convergeHandy.activity.city;

import android.Manifest;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.service.ServiceTenantActivity;
import com.evlenia.convergeHandy.dataBean.CityDataBean;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import static com.evlenia.convergeHandy.fragment.HomeMainFragmentTest.ORANGE;
import static com.evlenia.convergeHandy.fragment.HomeMainFragmentTest.bannerColour;
import static com.evlenia.convergeHandy.fragment.HomeMainFragmentTest.bannerPages;
import static com.evlenia.convergeHandy.fragment.HomeMainFragmentTest.cityShown;
import static com.evlenia.convergeHandy.fragment.HomeMainFragmentTest.startOnTheHomeTab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The city screen opened from the home tab: it lists the server's cities and the chosen one
 * becomes the home tab's; relocation without a location device shows the error; a place found by
 * the address search becomes the chosen location.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CityActivityTest extends AppTest {

    /** The start as a first run, then the home tab's city: the city screen. */
    private static CityActivity startOnTheCityScreen() {
        // The home tab must be up first so the city label exists; the click starts CityActivity
        // and next returns the instance that started.
        startOnTheHomeTab();
        click(R.id.city_tv);
        return next(CityActivity.class);
    }

    @Test
    public void theChosenCityBecomesTheHomeTabsWithItsBannerAndHotBusinesses() {
        startOnTheCityScreen();
        // The list arrives asynchronously, so the test waits for its last city before reading the
        // last four texts on screen in order.
        waitForText("深圳");
        List<String> texts = Screen.texts();
        assertEquals(Arrays.asList("北京", "上海", "广州", "深圳"), texts.subList(texts.size() - 4, texts.size()));

        // Choosing a city returns to the home tab, which then shows that city with a single orange
        // banner page.
        click("上海");
        assertEquals("上海", cityShown());
        waitForText("声明公证");
        assertEquals(1, bannerPages());
        assertEquals(ORANGE, bannerColour());
        // A business from the chosen city's list opens ServiceTenantActivity, which lists the
        // office for that city.
        click("委托公证");
        next(ServiceTenantActivity.class);
        waitForText("上海市浦东公证处");
    }

    @Test
    public void withoutALocationDeviceLocatingEndsInTheLocationError() {
        // The user has let the app use the location: the home tab locates once the cities are in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the permission granted, the home tab's automatic locating fails, and the wait is
        // for the failure text to replace the city label.
        startOnTheHomeTab();
        waitFor("the location", () -> cityShown().equals("定位失败"));
        click(R.id.city_tv);
        next(CityActivity.class);

        // The label is captured before the click so its intermediate text can be read right after
        // it.
        TextView label = Screen.find(R.id.label_relocation);
        // The device's answer comes after the click: until then the screen says it is locating.
        Screen.find(R.id.relocation).performClick();
        assertEquals("定位中...", label.getText().toString());
        // Polls until the label returns to its relocate text, after which the location line holds
        // the same failure text the home tab showed.
        waitFor("the location's answer", () -> label.getText().toString().equals("重新定位"));
        assertEquals("定位失败", ((TextView) Screen.find(R.id.location_tv)).getText().toString());
    }

    @Test
    public void aPlaceFoundByTheAddressSearchBecomesTheChosenLocation() {
        // Two places in different cities; the query matches only the first, so the second must not
        // be listed.
        PoiItem tower = new PoiItem("B000A7BD6C", "国贸大厦", "北京市朝阳区建国门外大街1号");
        tower.setCityCode("010");
        PoiItem pearl = new PoiItem("B00155L3DH", "东方明珠", "上海市浦东新区世纪大道1号");
        pearl.setCityCode("021");
        PoiSearch.feed(Arrays.asList(tower, pearl));
        CityActivity city = startOnTheCityScreen();

        click(R.id.location_search);
        AddressSearchActivity search = next(AddressSearchActivity.class);
        type(R.id.input, "国贸");
        ((EditText) Screen.find(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search answer is asynchronous, so the test waits until the first place's address is
        // on screen.
        waitForText("北京市朝阳区建国门外大街1号");
        assertNull(Screen.withText("东方明珠"));
        click("国贸大厦");

        // Picking the place finishes the search screen and writes its address into the city
        // screen's search field with its check mark shown.
        assertTrue(search.isFinishing());
        assertEquals("北京市朝阳区建国门外大街1号", ((TextView) city.findViewById(R.id.location_search)).getText().toString());
        assertTrue(city.findViewById(R.id.check_search).isShown());
    }

    @Test
    public void relocatingWithoutALocationDeviceShowsTheErrorAndKeepsTheSearchedPlace() {
        PoiItem tower = new PoiItem("B000A7BD6C", "国贸大厦", "北京市朝阳区建国门外大街1号");
        tower.setCityCode("010");
        PoiSearch.feed(Arrays.asList(tower));
        CityActivity city = startOnTheCityScreen();
        click(R.id.location_search);
        next(AddressSearchActivity.class);
        type(R.id.input, "国贸");
        ((EditText) Screen.find(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForText("国贸大厦");
        click("国贸大厦");

        // Relocating after a place was searched must not disturb it: the address and its check
        // stay, and the current-location check stays hidden.
        city.findViewById(R.id.relocation).performClick();
        TextView label = city.findViewById(R.id.label_relocation);
        waitFor("the location's answer", () -> label.getText().toString().equals("重新定位"));
        assertEquals("定位失败", ((TextView) city.findViewById(R.id.location_tv)).getText().toString());
        assertEquals("北京市朝阳区建国门外大街1号", ((TextView) city.findViewById(R.id.location_search)).getText().toString());
        assertTrue(city.findViewById(R.id.check_search).isShown());
        assertFalse(city.findViewById(R.id.check_current).isShown());
    }

    @Test
    public void aPageLeftBeforeTheLocationsAnswerNoLongerGetsIt() {
        startOnTheHomeTab();
        click(R.id.city_tv);
        // Built by hand from the started intent instead of through next, so the test holds the
        // controller and can destroy the screen.
        ActivityController<CityActivity> city = Robolectric.buildActivity(CityActivity.class, started(CityActivity.class)).setup();
        TextView label = city.get().findViewById(R.id.label_relocation);

        city.get().findViewById(R.id.relocation).performClick();
        // The screen is destroyed before any pending work runs; idling afterwards delivers the
        // location answer, yet the label keeps its locating text.
        city.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("定位中...", label.getText().toString());
    }

    @Test
    public void aRecycledRowShowsTheChosenCitysLookOnlyForTheChosenCity() {
        startOnTheHomeTab();
        // Adds 40 cities with ids 900001 to 900040, codes "91" to "940" and numbered names, making
        // the list longer than the screen so rows get recycled.
        List<CityDataBean> cities = PreferencesProcess.preGetCitys();
        for (int i = 1; i <= 40; i++) {
            CityDataBean more = new CityDataBean();
            more.cityId = 900000 + i;
            more.cityCode = "9" + i;
            more.cityName = "城市" + i;
            cities.add(more);
        }
        PreferencesProcess.prePutCitys(cities);
        click(R.id.city_tv);
        next(CityActivity.class);
        // Choosing a city on the first visit gives the second visit a chosen city to mark.
        click("上海");
        click(R.id.city_tv);
        CityActivity city = next(CityActivity.class);

        RecyclerView list = city.findViewById(R.id.recycler_view);
        // Scrolling 5000 pixels down and back, idling after each, rebinds the visible rows with
        // other cities in between.
        list.scrollBy(0, 5000);
        ShadowLooper.idleMainLooper();
        list.scrollBy(0, -5000);
        ShadowLooper.idleMainLooper();
        // Every visible row must show the check and a background exactly when its text is the
        // chosen city; a reused row left marked would fail here.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            boolean chosen = ((TextView) row.findViewById(R.id.text)).getText().toString().equals("上海");
            assertEquals(chosen, row.findViewById(R.id.check).isShown());
            assertEquals(chosen, row.getBackground() != null);
        }
        // Choosing the city that is already chosen keeps the screen open.
        click("上海");
        assertFalse(city.isFinishing());
    }
}
