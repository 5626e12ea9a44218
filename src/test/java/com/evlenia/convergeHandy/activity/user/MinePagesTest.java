/*
 * Drives the logged-in mine tab through its bill list and one bill's detail, the mailing list,
 * both evaluation tabs and the settings page. Each screen's texts are checked against records
 * seeded on the test server beforehand. One helper logs in by password and resumes the main
 * activity. Another polls until all given texts are on screen at once.
 */
package com.evlenia.convergeHandy.activity.user;

import android.app.Activity;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The mine tab's own pages: bills and a bill's detail, posted files, evaluations, settings. */
public class MinePagesTest extends AppTest {

    private static void loggedInOnTheMineTab(String mobile) {
        ActivityController<MainActivity> main = startOnTheMineTab();
        LoginActivity login = logInByPassword(mobile, "abc12345");
        waitFor("the login", login::isFinishing);
        // Pausing and resuming the main activity after the login screen finishes runs its
        // lifecycle again before the test clicks the tab's entries.
        main.pause().resume();
    }

    private static void waitForTexts(Activity screen, String... texts) {
        // Waits until every given text is shown together, in any order; the joined texts name the
        // wait.
        waitFor(Arrays.toString(texts), () -> Screen.texts(screen).containsAll(Arrays.asList(texts)));
    }

    @Test
    public void billsPostedFilesEvaluationsAndSettings() {
        server.addUser("13400000011", "abc12345");
        // Channel 102 is why the detail below lists 支付宝, and the returned bill number is kept to
        // find it there.
        String billNo = server.addBill("13400000011", "公证费", "出生公证", "260.00", "北京市方正公证处", "102", false);
        // Flagged true, this bill is listed as +￥60.00, while the payment above shows as -￥260.00.
        server.addBill("13400000011", "公证费退费", "出生公证", "60.00", "北京市方正公证处", "102", true);
        // Status 0 shows as 已寄出 and status 2 as 已签收 in the mail list checked below.
        server.addMailing("13400000011", "公证书", "北京市方正公证处", "张三 13400000011 北京市朝阳区", "SF1234567890", 0);
        server.addMailing("13400000011", "授权书", "北京市方正公证处", "张三 13400000011 北京市朝阳区", "SF1234567891", 2);
        // The false record appears on the evaluations page's first tab; the true one below, rated
        // 4 with empty content, appears only after switching tabs, as ★★★★☆ and 未填写评价内容.
        server.addComment("13400000011", false, "王公证员", "北京市方正公证处", 5, "专业 耐心", "办理很快", "GZ2026001");
        server.addComment("13400000011", true, null, "北京市方正公证处", 4, "环境好", "", "GZ2026001");
        loggedInOnTheMineTab("13400000011");

        click("我的账单");
        MyBillActivity bills = next(MyBillActivity.class);
        waitForTexts(bills, "公证费", "-￥260.00", "公证费退费", "+￥60.00");
        click("公证费");
        MyBillDetailActivity detail = next(MyBillDetailActivity.class);
        List<String> shown = Screen.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("已缴金额", "支付宝", "公证", billNo, "公证费:出生公证")));
        click(R.id.iv_left);
        // Two backs: one leaves the detail, the second leaves the bill list for the mine tab.
        click(R.id.iv_left);

        click("我的邮寄");
        MyEmailActivity mail = next(MyEmailActivity.class);
        waitForTexts(mail, "公证书", "已寄出", "快递单号：SF1234567890", "授权书", "已签收");
        click(R.id.iv_left);

        click("我的评价");
        MyEvaluateActivity evaluations = next(MyEvaluateActivity.class);
        waitForTexts(evaluations, "王公证员", "★★★★★", "办理很快", "订单编号：GZ2026001");
        click(R.id.tv_my_evaluate_company);
        waitForTexts(evaluations, "北京市方正公证处", "★★★★☆", "未填写评价内容");
        // Switching tabs replaces the list rather than adding to it.
        assertFalse(Screen.texts(evaluations).contains("王公证员"));
        click(R.id.iv_left);

        click(R.id.ll_mine_go_setting);
        SettingActivity settings = next(SettingActivity.class);
        assertTrue(Screen.texts(settings).contains("退出登录"));
        click(R.id.ll_setting_agreement);
        next(WebViewActivity.class);
    }
}
