/*
 * Rates a completed order. From its detail, the unrated cell opens EvaluateActivity. Picking the
 * third office star swaps the tag set, and the chosen tags and both comments are submitted. The
 * detail then shows the order as rated, and a read-only screen echoes everything given.
 */
package com.evlenia.convergeHandy.activity.notaryApply;

import android.view.ViewGroup;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.evlenia.convergeHandy.activity.notaryApply.OrderDetailTest.texts;
import static org.junit.Assert.*;

/** A completed order's evaluation of the office and its notary, then the ratings given. */
@Config(qualifiers = "w360dp-h4000dp")
public class EvaluateTest extends AppTest {

    @Test
    public void aCompletedOrderIsRatedWithStarsAndTagsAndThenShowsTheRatingsGiven() {
        String me = "13900000411";
        server.addUser(me, "abc12345");
        String id = OrderListTest.order(me, 5);
        OrderDetailActivity detail = OrderDetailTest.openDetail(me, id);
        waitFor("the evaluation cell", () -> texts(detail).contains("未评价"));
        click("未评价");
        EvaluateActivity evaluate = next(EvaluateActivity.class);
        waitFor("the tags", () -> texts(evaluate).containsAll(List.of("李明", "态度热情", "环境整洁", "非常满意，无可挑剔")));

        ((ViewGroup) evaluate.findViewById(R.id.org_star_container)).getChildAt(2).performClick();
        assertTrue(texts(evaluate).containsAll(List.of("一般，还需改善", "等候较久", "流程一般")));
        assertFalse(texts(evaluate).contains("环境整洁"));
        click("等候较久");
        click("专业细致");
        type(R.id.org_comment, "等候时间长");
        type(R.id.user_comment, "李明很专业");
        click("提交");
        // The wait is on the detail that is already open, which must update to rated after the
        // submit.
        waitFor("the evaluated order", () -> texts(detail).contains("已评价"));

        click("已评价");
        EvaluateReadOnlyActivity given = next(EvaluateReadOnlyActivity.class);
        // Each section shows its rating text, tag and comment. The notary keeps the top rating
        // text because no notary star was clicked.
        waitFor("the ratings given", () -> texts(given).containsAll(List.of("北京市东城公证处", "一般，还需改善", "等候较久",
                "等候时间长", "李明", "非常满意，无可挑剔", "专业细致", "李明很专业")));
    }
}
