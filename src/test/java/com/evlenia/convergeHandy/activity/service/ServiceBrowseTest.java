/*
 * Walks the class tab from the city list into a category's business nodes, a node's offices and
 * the business detail. The detail's tabs, sample picture and booking web page are checked, and so
 * is the favourite button, which sends a logged-out user to login first. The node search is tested
 * for pinyin matching, its empty result and its history, which is reordered by reuse and can be
 * cleared. Static helpers such as chooseBeijingOnTheClassTab and openTheDetail are shared with
 * other tests, so they expect the main screen to be up already. They leave the app on the screen
 * they name.
 */
package com.evlenia.convergeHandy.activity.service;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.PictureShowActivity;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.city.CityActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.view.SSFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The class tab: a city's categories, a category's business nodes, a node's offices, the business detail with its tabs and booking page; the node search with its history. */
public class ServiceBrowseTest extends AppTest {

    /** The class tab with 北京 chosen in the city list. */
    static void chooseBeijingOnTheClassTab() {
        // The city screen lists the cities the home tab stored from the server.
        waitFor("the cities", () -> PreferencesProcess.preGetCitys() != null && !PreferencesProcess.preGetCitys().isEmpty());
        // The city list is only opened after the stored cities are non-empty, so 北京 can be found
        // in it.
        click("分类");
        click("选择城市");
        next(CityActivity.class);
        waitForText("北京");
        click("北京");
        // "民事公证" appearing shows the tab has reloaded for the chosen city.
        waitForText("民事公证");
    }

    /** From the class tab: 北京, then a 民事公证 sub-category, its node and the office; the detail screen once loaded. */
    public static ServiceDetailActivity openTheDetail(String category, String node, String office) {
        chooseBeijingOnTheClassTab();
        click(category);
        // Each step waits on the newly opened screen itself, because the previous screen's texts
        // stay in the window stack.
        waitForText(next(ServiceNodeActivity.class), node);
        click(node);
        waitForText(next(ServiceTenantActivity.class), office);
        click(office);
        ServiceDetailActivity detail = next(ServiceDetailActivity.class);
        // The title is filled in after the screen opens, so the wait matches it against the node
        // name.
        waitFor("the detail", () -> text(detail, R.id.tv_service_detail_title).equals(node));
        return detail;
    }

    /** Waits until this screen itself shows the text (the screens it was opened from stay under it). */
    public static void waitForText(Activity screen, String text) {
        // Only this activity's decor view is searched, so a matching text on a screen underneath
        // does not count.
        waitFor(text, () -> shows(screen.getWindow().getDecorView(), text));
    }

    /**
     * A depth-first search for a shown TextView whose whole text equals the given text; substrings
     * do not match.
     */
    private static boolean shows(View view, String text) {
        // isShown is false when this view or any ancestor is hidden, so a hidden group rules out
        // its entire subtree.
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The text of this activity's text view of this id. */
    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // activity has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unlike the view search above, this matches substrings, across every text Screen.texts
     * returns.
     */
    private static boolean shows(String part) {
        return Screen.texts().stream().anyMatch(t -> t.contains(part));
    }

    private static void search(ServiceSearchActivity screen, String words) {
        EditText field = screen.findViewById(R.id.et_service_node_search);
        // Setting the text alone does not search; the editor action below is the trigger, as with
        // the keyboard's search key.
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> history(ServiceSearchActivity screen) {
        SSFlowLayout tags = screen.findViewById(R.id.sfl_service_search_search_history);
        List<String> words = new ArrayList<>();
        // Tags are read in child order, which the tests rely on as newest first.
        for (int i = 0; i < tags.getChildCount(); i++) words.add(((TextView) tags.getChildAt(i)).getText().toString());
        return words;
    }

    @Test
    public void theClassTabLeadsThroughACategoryAndAnOfficeToTheBusinessItsTabsAndItsBookingPage() {
        server.addUser("13600000001", "abc12345");
        ActivityController<MainActivity> main = startOnTheMineTab();
        // The login screen opened from the mine tab must finish before the test goes on.
        waitFor("the login", logInByPassword("13600000001", "abc12345")::isFinishing);
        // The main screen is paused and resumed once the login has closed, before the class tab is
        // used.
        main.pause().resume();
        click("分类");
        // With no city chosen yet, the class tab asks for one.
        assertTrue(Screen.texts().contains("请先选择城市"));

        chooseBeijingOnTheClassTab();
        click("委托公证"); // a hot business of 北京
        waitForText(next(ServiceTenantActivity.class), "北京市海淀公证处");
        click("返回");
        click("涉外公证");
        click("学历学位");
        waitForText(next(ServiceNodeActivity.class), "学位公证");
        // Entering the second level under 涉外公证 shows a breadcrumb, a recommended list and a clear
        // button "X".
        assertTrue(Screen.texts().containsAll(List.of("涉外公证 > ", "推荐业务", "学历公证", "X")));
        type(R.id.et_service_node_back, "xw");
        // Typing "xw" in the node filter removes the recommended section.
        assertNull(Screen.withText("推荐业务"));
        click("学位公证");
        ServiceTenantActivity offices = next(ServiceTenantActivity.class);
        // Both offices are waited for, because they can fill in at different times.
        waitForText(offices, "北京市海淀公证处");
        waitForText(offices, "北京市东城公证处");

        click("北京市海淀公证处");
        ServiceDetailActivity detail = next(ServiceDetailActivity.class);
        waitFor("the detail", () -> text(detail, R.id.tv_service_detail_title).equals("学位公证"));
        assertEquals("北京市海淀公证处", text(detail, R.id.Tv_service_detail_org_name));
        assertTrue(shows("北京市海淀公证处办理学位公证：办理学位证书的公证。"));
        assertEquals("收藏", text(detail, R.id.tv_service_detail_collection));
        click("办理条件");
        assertTrue(shows("提交身份证明及与学位公证相关的材料。"));
        click("收费标准");
        assertTrue(shows("学位公证按件收费，每件200元"));
        click("所需材料");
        // The material name, its description and the form with a sample are all listed under 所需材料.
        assertTrue(Screen.texts().containsAll(List.of("身份证", "申请人有效居民身份证正反面。", "公证申请表")));
        click("查看示例");
        PictureShowActivity sample = next(PictureShowActivity.class);
        // The sample viewer's title is the sample's file name.
        assertEquals("申请表样例.png", text(sample, R.id.tv_title_normal));

        click(R.id.tv_service_detail_order);
        WebViewActivity booking = next(WebViewActivity.class);
        assertEquals("预约", text(booking, R.id.tv_title_normal));
        // The WebView is the first child of the wv_webview container, not the container itself.
        WebView page = (WebView) ((ViewGroup) booking.findViewById(R.id.wv_webview)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The booking address is the server's /web/book page routed to first-step, with the
        // office's tenantId first.
        assertTrue(url, url.startsWith(server.url() + "/web/book#/first-step?tenantId="));
        // tenantName carries the office and the node joined by "||".
        assertTrue(url, url.contains("&tenantName=北京市海淀公证处||学位公证&bizContentId="));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("SESSION=")); // the page has the login's session
    }

    @Test
    public void favouritingAfterLoggingInFromTheDetailAddsTheFavourite() {
        server.addUser("13600000003", "abc12345");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Main is started without a login, so the favourite button below has to go through login.
        click(R.id.china);
        ServiceDetailActivity detail = openTheDetail("继承赠与", "继承公证", "北京市东城公证处");
        // Without a session, the favourite leads to the login screen rather than adding anything.
        click(R.id.ll_service_detail_collection);
        LoginActivity login = next(LoginActivity.class);
        click("密码登录");
        type(R.id.ss_input_name, "13600000003");
        type(R.id.ss_input_pwd, "abc12345");
        click(R.id.bt_lgoin_pwd_sub);
        waitFor("the login", login::isFinishing);
        // The second tap, now logged in, adds the favourite and turns the label to 已收藏.
        click(R.id.ll_service_detail_collection);
        waitFor("the favourite", () -> text(detail, R.id.tv_service_detail_collection).equals("已收藏"));
        assertEquals("已收藏，在我的收藏中查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSearchFindsNodesByPinyinShowsNoDataWithoutAMatchAndKeepsItsHistory() {
        Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.china);
        chooseBeijingOnTheClassTab();
        click("搜索业务");
        ServiceSearchActivity search = next(ServiceSearchActivity.class);
        // Pinyin "xuewei" finds the Chinese node name.
        search(search, "xuewei");
        waitForText(search, "学位公证");
        search(search, "房产");
        waitForText(search, "暂无业务");
        // The earlier match is gone when a search finds nothing.
        assertFalse(shows("学位公证"));
        click("取消");
        assertTrue(search.isFinishing());

        click("搜索业务");
        ServiceSearchActivity again = next(ServiceSearchActivity.class);
        // The history survives closing the screen and lists the newest search first.
        assertEquals(List.of("房产", "xuewei"), history(again));
        click("xuewei");
        waitForText(again, "学位公证");
        // Reusing "xuewei" moves it to the front instead of adding it a second time.
        assertEquals(List.of("xuewei", "房产"), history(again));
        click("学位公证");
        waitForText(next(ServiceTenantActivity.class), "北京市东城公证处");
        click("返回");
        type(R.id.et_service_node_search, ""); // editing shows the history again
        click("清空搜索历史");
        // Clearing leaves the tag layout with no children.
        assertEquals(List.of(), history(again));
    }
}
