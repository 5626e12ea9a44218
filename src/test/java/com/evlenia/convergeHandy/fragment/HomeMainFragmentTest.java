package com.evlenia.convergeHandy.fragment;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.certificate.CertificateActiviy;
import com.evlenia.convergeHandy.activity.city.CityActivity;
import com.evlenia.convergeHandy.activity.notaryApply.ArrearsListActivity;
import com.evlenia.convergeHandy.activity.notaryApply.NotaryApplyActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

/**
 * The home tab: the server's banners and icons and the latest message; each icon opens the page it
 * names, sending a logged-out user to log in first where it says so; a city without banners of its
 * own shows the general ones.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeMainFragmentTest extends AppTest {

    /** Colours of the stand-in's banner pictures. */
    public static final int BLUE = 0xFF4973F9, ORANGE = 0xFFF5A623;

    /** The home banner's pages, side by side. */
    private static RecyclerView banner() {
        return (RecyclerView) ((Banner) Screen.find(R.id.mBanner)).getChildAt(0);
    }

    public static int bannerPages() {
        return banner().getAdapter().getItemCount();
    }

    /** The colour of the picture on the banner's page on screen, once it has loaded. */
    public static int bannerColour() {
        ImageView page = (ImageView) banner().getChildAt(0);
        waitFor("the banner picture", () -> page.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(1, 1);
    }

    public static String cityShown() {
        return ((TextView) Screen.find(R.id.city_tv)).getText().toString();
    }

    /** The start as a first run: the area choice, then the home tab once the server's icons are in. */
    public static void startOnTheHomeTab() {
        Robolectric.buildActivity(MainActivity.class).setup();
        click(R.id.china);
        waitForText("在线公证");
        // The city screen lists what the home tab stored; its reply can come after the icons.
        waitFor("the city list", () -> !PreferencesProcess.preGetCitys().isEmpty());
    }

    private static <T extends Activity> T open(String icon, Class<T> page) {
        click(icon);
        return next(page);
    }

    @Test
    public void theHomeTabShowsTheBannersIconsAndLatestMessageAndEachIconOpensItsPage() {
        server.addUser("13900000031", "abc12345");
        server.setIdentification("13900000031", 1, "李四", "110101199002021234");
        server.addMessage("13900000031", "受理通知", "您的公证申请已受理");
        ActivityController<MainActivity> main = startOnTheMineTab();
        LoginActivity login = logInByPassword("13900000031", "abc12345");
        waitFor("the login", login::isFinishing);
        main.pause().resume();
        click("首页");

        waitForText("您的公证申请已受理");
        assertEquals(2, bannerPages());
        assertEquals(BLUE, bannerColour());
        open("在线公证", NotaryApplyActivity.class);
        open("我要缴费", ArrearsListActivity.class);
        open("电子证书", CertificateActiviy.class);
        WebViewActivity guide = open("办证指南", WebViewActivity.class);
        assertEquals(server.url() + "/web/guide", guide.getIntent().getStringExtra("url"));
        WebViewActivity consult = open("在线咨询", WebViewActivity.class);
        assertEquals(server.url() + "/web/consult", consult.getIntent().getStringExtra("url"));
        assertTrue(consult.getIntent().getBooleanExtra("chat", false));
        banner().getChildAt(0).performClick();
        WebViewActivity notice = next(WebViewActivity.class);
        assertEquals(server.url() + "/web/notice", notice.getIntent().getStringExtra("url"));
    }

    @Test
    public void anIconNeedingLoginSendsALoggedOutUserToTheLoginScreen() {
        startOnTheHomeTab();
        open("我要缴费", LoginActivity.class);
        assertTrue(Screen.texts().contains("密码登录"));
    }

    @Test
    public void aCityWithoutBannersOfItsOwnShowsTheGeneralOnesAndNoHotBusinesses() {
        startOnTheHomeTab();
        click(R.id.city_tv);
        next(CityActivity.class);
        waitForText("深圳");
        click("深圳");

        waitFor("the city", () -> cityShown().equals("深圳"));
        waitFor("the hot businesses", () -> Screen.find(R.id.iv_main_hot_work) != null);
        assertNull(Screen.find(R.id.vp_main_hot_work));
        assertEquals(2, bannerPages());
        assertEquals(BLUE, bannerColour());
    }
}
