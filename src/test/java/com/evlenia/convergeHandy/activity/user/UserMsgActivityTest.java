/*
 * Exercises the message list. It is reached from the latest-message line on the home tab and from
 * the mine tab, it loads a second page on demand, and each message opens according to its link
 * type. Both tests log in through a helper that declines the gesture offer. Another helper reads
 * the order handed to the order detail screen.
 */
package com.evlenia.convergeHandy.activity.user;

import androidx.recyclerview.widget.RecyclerView;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.notaryApply.OrderDetailActivity;
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean;

import org.junit.Test;

import static org.junit.Assert.*;

/** The messages: the home and mine tabs open the list, which pages on; a message opens the order or page it links. */
public class UserMsgActivityTest extends AppTest {

    private static void logIn(String mobile) {
        startOnTheMineTab();
        LoginActivity login = logInByPassword(mobile, "abc12345");
        waitFor("the login", login::isFinishing);
        // The gesture offer appears after login and must be dismissed before the tabs can be used.
        waitForText("是否设置手势密码？");
        click("取消");
    }

    private static OrderListDataBean.OrderListItem openedOrder() {
        // Reads the order passed in the data extra of the order detail screen started most
        // recently.
        return (OrderListDataBean.OrderListItem) started(OrderDetailActivity.class).getSerializableExtra("data");
    }

    @Test
    public void theHomeTabShowsTheLatestMessageAndItsListPagesOn() {
        server.addUser("13900000041", "abc12345");
        // Twelve messages, so the newest shows on the home tab and the list needs a second page to
        // hold them all.
        for (int i = 1; i <= 12; i++) {
            server.addMessage("13900000041", "受理通知", "第" + i + "条通知");
        }
        logIn("13900000041");
        click("首页");
        waitForText("第12条通知");
        click("第12条通知");
        next(UserMsgActivity.class);
        waitForText("第12条通知");
        assertNotNull(Screen.withText("消息"));

        click("上拉加载更多");
        waitForText("没有更多数据了");
        RecyclerView list = Screen.find(R.id.rl_ss_fresh_view);
        // All twelve are in the adapter only after the second page arrives.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aMessageOpensTheOrderOrThePageItLinks() {
        server.addUser("13900000042", "abc12345");
        logIn("13900000042");
        // Three link styles follow. The first is a native order target carrying its id and type as
        // JSON, the second a web link whose query names an order, the third a plain web page. The
        // first two must open the order detail and the third the web view.
        server.addMessage("13900000042", "办理进度", "您的订单已受理", 2, null, "OrderDetail", "{\"orderType\":1,\"orderId\":\"O2001\"}");
        server.addMessage("13900000042", "补充材料", "请查看订单材料", 3, server.url() + "/biz-info/#/biz-detail?orderId=O2002&orderType=2&bizSummaryId=S2002", null, null);
        server.addMessage("13900000042", "办证指南", "办证前请阅读指南", 3, server.url() + "/web/guide", null, null);
        click("我的消息");
        next(UserMsgActivity.class);

        waitForText("您的订单已受理");
        click("您的订单已受理");
        OrderListDataBean.OrderListItem order = openedOrder();
        assertEquals("O2001", order.getOrderId());
        assertEquals(1, (int) order.getOrderType());

        click("请查看订单材料");
        order = openedOrder();
        assertEquals("O2002", order.getOrderId());
        assertEquals(2, (int) order.getOrderType());
        assertEquals("S2002", order.getBizSummaryId());

        click("办证前请阅读指南");
        assertEquals(server.url() + "/web/guide", started(WebViewActivity.class).getStringExtra("url"));
    }
}
