/*
 * Drives an order's detail screen through both ways a certificate can be received: counter pickup
 * for one order and mail for another. Each choice is made on the writeable screen that the empty
 * "请填写获取方式" cell opens. Once the choice is saved, the detail cell shows the chosen way, and a tap
 * on it opens a read-only screen that repeats the choice. The mail run also walks the address form
 * through its two refusals before it saves.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.evlenia.convergeHandy.activity.notaryApply.OrderDetailTest.texts;
import static org.junit.Assert.*;

/** How the certificate reaches the user: picked up at a counter of the office, or mailed. */
@Config(qualifiers = "w360dp-h4000dp")
public class ReceiveCertificateTest extends AppTest {

    @Test
    public void theCertificateIsPickedUpAtACounterOrMailedAndTheDetailThenShowsIt() {
        String me = "13900000401";
        server.addUser(me, "abc12345");
        // Two orders for the same user, so each can take a different way; the mailed one is
        // reached later from the list by its server order code.
        String mailed = OrderListTest.order(me, 4);
        String picked = OrderListTest.order(me, 4);
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, picked);
        // The detail is polled rather than asserted at once, and the pickup cell is used only once
        // it appears.
        waitFor("the pickup cell", () -> texts(detail).contains("请填写获取方式"));
        click("请填写获取方式");
        next(NumAndGetWriteableActivity.class);
        waitForText("北京市东城公证处第2领证窗口");
        click("北京市东城公证处第2领证窗口");
        click(R.id.save);
        waitFor("the pickup on the detail", () -> texts(detail).contains("柜台自取"));
        click("柜台自取");
        NumAndGetActivity pickup = next(NumAndGetActivity.class);
        // The read-only screen must repeat the count, the way and the chosen counter together.
        assertTrue(texts(pickup).containsAll(List.of("证书获取方式", "2本", "柜台自取", "北京市东城公证处第2领证窗口")));

        // Back from the read-only screen, then close the detail to reach the list the second order
        // is picked from.
        click(R.id.iv_back_normal);
        click(R.id.tv_close);
        click(server.orderCode(mailed));
        OrderDetailActivity second = next(OrderDetailActivity.class);
        waitFor("the pickup cell", () -> texts(second).contains("请填写获取方式"));
        click("请填写获取方式");
        next(NumAndGetWriteableActivity.class);
        click("○ 快递邮寄");
        click(R.id.info);
        next(AddressActivity.class);
        type(R.id.name, "张三");
        type(R.id.mobile, me);
        type(R.id.address, "建国路1号");
        // Name, mobile and street without an area: saving stops at the "请选择所在地区" notice.
        click(R.id.tv_save_nomal);
        waitForText("请选择所在地区");
        click("确定");
        // The area picker is confirmed with its preset selection, which the saved text below shows
        // as 北京市北京市东城区.
        click(R.id.area);
        click("确定");
        // With the area set but the street emptied, saving stops at "请输入详细地址" instead.
        type(R.id.address, "");
        click(R.id.tv_save_nomal);
        waitForText("请输入详细地址");
        click("确定");
        type(R.id.address, "建国路1号");
        click(R.id.tv_save_nomal);
        // The saved address shows as area, a space, then street.
        waitForText("北京市北京市东城区 建国路1号");
        click(R.id.save);
        waitFor("the mail on the detail", () -> texts(second).contains("快递邮寄"));
        click("快递邮寄");
        NumAndGetActivity mail = next(NumAndGetActivity.class);
        // The mail screen joins name and mobile with a single space.
        assertTrue(texts(mail).containsAll(List.of("快递邮寄", "张三 " + me, "北京市北京市东城区 建国路1号")));
    }
}
