/*
 * Checks the favourite round trip against the test server. The first test logs in and favourites a
 * business from its detail screen. It then finds the business in the collection list, reopens its
 * detail from there, removes it, and sees the list empty. The second test never logs in and checks
 * that favouriting sends the user to login without any favourite request reaching the server.
 * Opening a detail and reading a view's text are borrowed from the service browsing tests.
 */
package com.evlenia.convergeHandy.activity.user;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.service.ServiceDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.evlenia.convergeHandy.activity.service.ServiceBrowseTest.openTheDetail;
import static com.evlenia.convergeHandy.activity.service.ServiceBrowseTest.text;
import static org.junit.Assert.*;

/** Favourites: a business favourited on its detail screen is listed in 我的收藏, opens its detail there and can be removed; logged out, favouriting asks to log in. */
public class MyCollectionActivityTest extends AppTest {

    @Test
    public void aFavouriteIsListedInMyCollectionOpensItsDetailAndCanBeRemoved() {
        server.addUser("13600000011", "abc12345");
        ActivityController<MainActivity> main = startOnTheMineTab();
        waitFor("the login", logInByPassword("13600000011", "abc12345")::isFinishing);
        main.pause().resume();
        ServiceDetailActivity detail = openTheDetail("继承赠与", "继承公证", "北京市东城公证处");
        click(R.id.ll_service_detail_collection);
        // The label changes to the favourited text only after the server answers, so it is polled
        // rather than read once.
        waitFor("the favourite", () -> text(detail, R.id.tv_service_detail_collection).equals("已收藏"));
        assertEquals("已收藏，在我的收藏中查看", ShadowToast.getTextOfLatestToast());

        click("我的");
        click("我的收藏");
        MyCollectionActivity list = next(MyCollectionActivity.class);
        // The card root exists only once the list has been filled from the server.
        waitFor("the list", () -> list.findViewById(R.id.cv_root) != null);
        assertEquals("继承公证", text(list, R.id.tv_item_user_collection_title));
        assertEquals("北京市东城公证处", text(list, R.id.tv_item_user_collection_content));
        click(R.id.cv_root);
        ServiceDetailActivity again = next(ServiceDetailActivity.class);
        waitFor("the detail", () -> text(again, R.id.tv_service_detail_collection).equals("已收藏"));
        assertEquals("继承公证", text(again, R.id.tv_service_detail_title));
        assertEquals("北京市东城公证处", text(again, R.id.Tv_service_detail_org_name));

        click(R.id.ll_service_detail_collection);
        waitFor("the removal", () -> text(again, R.id.tv_service_detail_collection).equals("收藏"));
        click(R.id.item_collection); // 我的收藏 again, on the mine tab
        MyCollectionActivity empty = next(MyCollectionActivity.class);
        // With nothing favourited, the list shows its no-data view instead of any card.
        waitFor("the empty list", () -> empty.findViewById(R.id.ll_nodata_default).isShown());
        assertEquals("暂无收藏，去首页看看", text(empty, R.id.tv_go_home));
    }

    @Test
    public void favouritingWhileLoggedOutGoesToTheLoginScreen() {
        // A first run with no login: the area choice is dismissed with the china option before a
        // detail can be opened.
        Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.china);
        openTheDetail("继承赠与", "继承公证", "北京市东城公证处");
        click(R.id.ll_service_detail_collection);
        next(LoginActivity.class);
        // Zero calls shows the logged-out tap was stopped in the app and never sent.
        assertEquals(0, server.callCount("CLASS_COLLECTION"));
    }
}
