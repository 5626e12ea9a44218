/*
 * Drives the online notarisation flow through the real screens under Robolectric, against the fake
 * server that AppTest provides as server. openApply gives a user an identification on the server,
 * logs them in and reaches the application screen. addParty and fillPerson fill a party form, and
 * save hands that form's result back by hand, so the screen passed to save must be the application
 * that opened the form. find and clickIn walk a view tree depth first and match only visible text,
 * which lets a test aim at one screen while closed forms still hold their texts. Each test then
 * checks what the screens show and what the server accepted or refused.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.city.CityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Applying for a notarisation online from the home tab: the parties, the description, the office, the order. */
public class NotaryApplyTest extends AppTest {

    /**
     * With no city, the home tab's location step is skipped.
     */
    static NotaryApplyActivity openApply(String mobile) {
        return openApply(mobile, null);
    }

    /** A verified user logs in from the mine tab, picks the city (if one) and opens 在线公证 on the home tab. */
    static NotaryApplyActivity openApply(String mobile, String city) {
        // The user is registered and given an identification on the server before logging in, so
        // the flow starts from an identified account.
        server.addUser(mobile, "abc12345");
        server.setIdentification(mobile, 1, "张三", "110101199001011234");
        logInFromTheMineTab(mobile);
        click("首页");
        // Only a named city opens the picker from the home tab's 未定位 entry; otherwise the
        // application opens with the location the app starts with.
        if (city != null) {
            click("未定位");
            next(CityActivity.class);
            click(city);
        }
        click("在线公证");
        return next(NotaryApplyActivity.class);
    }

    /**
     * Returns the opened form so save can read whether it finished and what result it set.
     */
    static NotaryUserActivity addParty() {
        click(R.id.btn_add_user);
        return next(NotaryUserActivity.class);
    }

    static void fillPerson(String name, String mobile, String idNum, String address) {
        type(R.id.apply_notary_user_user_name, name);
        type(R.id.apply_notary_user_user_mobile, mobile);
        type(R.id.apply_notary_user_user_num, idNum);
        type(R.id.apply_notary_user_user_address, address);
    }

    /** 保存 on the party form; the form's result goes back to the application, as Android hands it. */
    static void save(NotaryUserActivity form, Activity apply) {
        click("保存");
        // A form that refused its input stays open; then no result is delivered and the
        // application's parties stay as they were.
        if (form.isFinishing()) {
            // The form's own starting intent lets Robolectric match this result to the
            // application's pending request, whose onActivityResult then gets the form's code and
            // data.
            shadowOf(apply).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        }
    }

    /** Clicks the text on this screen (earlier forms that closed still hold their texts). */
    static void clickIn(Activity screen, String text) {
        clickIn(screen.getWindow().getDecorView(), text);
    }

    /** Clicks the visible text inside this view. */
    static void clickIn(View inside, String text) {
        // The match is against the whole text of a visible TextView, not a part of it.
        View found = find(inside, text);
        assertNotNull("no " + text + " in " + inside, found);
        while (!found.isClickable()) found = (View) found.getParent();
        found.performClick();
        // Runs what the click posted to the main looper before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /** The first view of this type on the screen. */
    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order with children in index order, so the first match in layout order wins; null
        // when none matches. Unlike the text search below, hidden views are not skipped here.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so texts under an invisible or gone
        // parent are never matched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters only, so a styled text still matches its plain words.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void appliesOnlineWithAPersonAndACompanyThenSeesTheOrderInMyOrders() {
        NotaryApplyActivity apply = openApply("13900000101");

        NotaryUserActivity person = addParty();
        fillPerson("张三", "13900000101", "110101199001011234", "北京市东城区东单1号");
        save(person, apply);
        NotaryUserActivity company = addParty();
        // 企业 switches the form to its company fields; the contact's mobile, ID number and address
        // still go in the person fields.
        click("企业");
        type(R.id.apply_notary_user_company_name, "北京星河科技有限公司");
        type(R.id.apply_notary_user_company_num, "91110101MA01234567");
        type(R.id.apply_notary_user_company_address, "北京市朝阳区望京2号");
        type(R.id.apply_notary_user_company_user, "李四");
        // The identity field opens a picker that 确定 closes with its selection, which the row check
        // below expects as 法定代表人.
        click(R.id.apply_company_user_identity_field);
        click("确定");
        type(R.id.apply_notary_user_user_mobile, "13900000102");
        type(R.id.apply_notary_user_user_num, "110101198505051230");
        type(R.id.apply_notary_user_user_address, "北京市朝阳区望京3号");
        save(company, apply);
        // The person's address is corrected on the form the row opens.
        clickIn(apply, "北京市东城区东单1号");
        NotaryUserActivity edit = next(NotaryUserActivity.class);
        type(R.id.apply_notary_user_user_address, "北京市东城区东单9号");
        save(edit, apply);
        // Both rows are checked at once, with the corrected address in place of the first one.
        assertTrue(Screen.texts().containsAll(List.of("张三", "北京市东城区东单9号", "北京星河科技有限公司", "李四", "法定代表人")));

        type(R.id.desc_edit_text, "办理学历公证，用于出国留学");
        click("下一步");
        next(NotaryChooseStyleActivity.class);
        // The office list comes from the server, so the test waits for it before clicking.
        waitForText("北京市东城公证处");
        click("北京市东城公证处");
        waitForText("李明");
        click("李明");
        click("提交申请");

        waitForText("申请成功！");
        // A successful submission closes the application screen, leaving the success notice on
        // top.
        assertTrue(apply.isFinishing());
        click("前往查看");
        next(OrderListActivity.class);
        // The list shows an order's code, not its id, so the code is looked up from the id of the
        // user's newest order.
        String orderId = server.latestOrderId("13900000101");
        waitForText(server.orderCode(orderId));
        assertTrue(Screen.texts().contains("待预审"));
    }

    @Test
    public void applyingNeedsAPartyAndADescription() {
        NotaryApplyActivity apply = openApply("13900000111");
        click("下一步");
        // With no party, 下一步 starts no screen.
        assertNull(shadowOf(apply).peekNextStartedActivity());

        NotaryUserActivity person = addParty();
        fillPerson("张三", "13900000111", "110101199001011234", "北京市东城区东单1号");
        save(person, apply);
        click("下一步");
        // With a party but no description, a prompt appears and still nothing starts.
        assertTrue(Screen.texts().contains("请输入描述"));
        assertNull(shadowOf(apply).peekNextStartedActivity());
    }

    @Test
    public void thePartyFormWantsANameAndTheServerAWellFormedIdNumberAndPhone() {
        NotaryApplyActivity apply = openApply("13900000121");
        NotaryUserActivity form = addParty();
        // Focus moving from the name field to the mobile field makes the empty name show its
        // error.
        Screen.find(R.id.apply_notary_user_user_name).requestFocus();
        Screen.find(R.id.apply_notary_user_user_mobile).requestFocus();
        assertTrue(Screen.texts().contains("姓名不能为空"));
        // An empty name keeps the form open on 保存.
        fillPerson("", "13900000121", "110101199001011234", "北京市东城区东单1号");
        save(form, apply);
        assertFalse(form.isFinishing());

        // A 10-digit mobile and a 14-digit ID number pass the form, which closes; only the server
        // rejects them on submission, naming the party.
        fillPerson("王五", "1390000012", "11010119900101", "北京市东城区东单1号");
        save(form, apply);
        type(R.id.desc_edit_text, "办理委托公证");
        click("下一步");
        next(NotaryChooseStyleActivity.class);
        click("提交申请");
        waitForText("当事人王五的联系电话格式不正确");
        // No order was created for this user.
        assertNull(server.latestOrderId("13900000121"));
    }

    @Test
    public void bookingOnSiteOpensTheOfficesBookingPage() {
        // With 北京 chosen on the home tab, 现场办理 lists the offices with their rating, staff, sites
        // and hours.
        NotaryApplyActivity apply = openApply("13900000131", "北京");
        click("现场办理");
        waitForText("北京市海淀公证处");
        assertTrue(Screen.texts().containsAll(List.of("北京市东城公证处", "4.8", "12位工作人员提供服务", "6个办公场所可选",
                "08:30-17:30 节假日无休")));
        // Clicked within the application's window, so texts of other screens cannot match.
        clickIn(apply, "北京市海淀公证处");
        WebViewActivity page = next(WebViewActivity.class);
        assertTrue(Screen.texts().contains("预约"));
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // Only the booking page's prefix up to the tenantId parameter is checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "/web/book#/first-step?tenantId="));
    }
}
