/*
 * Sends pushed notices through the push agent into a started app: tapping an order or url notice
 * must start the matching screen with the notice's data, and receiving a logout notice must end
 * the session and return to the login screen. notice builds a UMessage whose custom JSON carries
 * the given fields plus an appKey. The starts are read through started and next, which drain the
 * app's started intents in order.
 */
package com.evlenia.convergeHandy;

import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.notaryApply.OrderDetailActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean;
import com.lzy.okgo.OkGo;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/** Pushed notices: an order notice opens the order, a url notice its page, a logout notice sends the user back to login. */
public class PushTest extends AppTest {

    private static UMessage notice(JSONObject custom) throws Exception {
        UMessage msg = new UMessage();
        // custom is a JSON string, and every notice carries the same appKey.
        msg.custom = custom.put("appKey", "SIMPLE_LAW").toString();
        return msg;
    }

    private static PushAgent push() {
        return PushAgent.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTappedOrderNoticeOpensTheOrderAndAUrlNoticeItsPage() throws Exception {
        start(MainActivity.class);
        click(R.id.china);

        push().tapNotification(notice(new JSONObject().put("type", "page").put("routeName", "OrderDetail")
                .put("params", "{\"orderType\":1,\"orderId\":\"O3001\"}")));
        OrderListDataBean.OrderListItem order = (OrderListDataBean.OrderListItem) started(OrderDetailActivity.class).getSerializableExtra("data");
        assertEquals("O3001", order.getOrderId());
        assertEquals(1, (int) order.getOrderType());

        push().tapNotification(notice(new JSONObject().put("type", "url").put("url", server.url() + "/web/notice")));
        // The url is built from the server's own address, and the web screen must receive it
        // unchanged.
        assertEquals(server.url() + "/web/notice", started(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aLogoutNoticeTellsOfTheLoginElsewhereAndGoesBackToLogin() throws Exception {
        // The user must exist on the server before the login.
        server.addUser("13900000051", "abc12345");
        ActivityController<MainActivity> main = startOnTheMineTab();
        LoginActivity login = logInByPassword("13900000051", "abc12345");
        waitFor("the login", login::isFinishing);
        waitForText("是否设置手势密码？");
        click("取消");
        // As Android does once the login screen that covered it closes: MainActivity comes back.
        main.pause().stop().restart().resume();
        // Lets the requests made on resume finish before the session is ended, so none is still
        // running when the notice arrives.
        waitFor("the replies", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // The account signs in on another device: the back office ends this one's session and pushes it a logout notice.
        server.endSessions("13900000051");
        push().receive(notice(new JSONObject().put("type", "logout").put("title", "下线通知").put("msg", "您的账号已在其他设备登录")));
        // The notice starts MainActivity and then LoginActivity, and they are built in that order
        // because started drains intents in order and drops the others.
        next(MainActivity.class);
        next(LoginActivity.class);
        waitForText("您的账号已在其他设备登录");
        click("确定");
        assertNotNull(Screen.withText("登录/注册"));
        // The masked number no longer shows, so the mine tab is back in its logged-out state.
        assertNull(Screen.withText("139****0051"));
    }
}
