/*
 * Shows the user's own reviews as a paged list with two tabs: reviews of a person (commentType 1)
 * and reviews of an institution (commentType 2). onCreate builds the views and adapter, then hands
 * the shared arrayList, adapter and list view to initSuperConfig, whose callback is how the base
 * class asks for data through initdata. switchType and initdata share the type field. switchType
 * resets paging to page 1 and requests again, and any reply that arrives after the tab has changed
 * is dropped. Each returned row is stamped with the tab it came from, so convert knows which name
 * field to show.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.base.BaseFreshListActivity;
import com.evlenia.convergeHandy.dataBean.UserMyEvaluateDataBean;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.view.SSFreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的评价：分别列出对公证员和对机构的评价
 */
public class MyEvaluateActivity extends BaseFreshListActivity<UserMyEvaluateDataBean.UserMyEvaluateItemDataBean> {

    private SSFreshListView ss_fresh_view_user_my_evaluate;
    private TextView tv_my_evaluate_man;
    private TextView tv_my_evaluate_company;
    private CommonBaseAdapter<UserMyEvaluateDataBean.UserMyEvaluateItemDataBean> mAdapter;
    /**
     * The single list behind the adapter, also given to initSuperConfig, so both refer to this
     * instance and it should not be reassigned.
     */
    private ArrayList<UserMyEvaluateDataBean.UserMyEvaluateItemDataBean> arrayList = new ArrayList<>();

    /**
     * 当前页签：对公证员（commentType 1）或对机构（commentType 2）的评价
     */
    private UserMyEvaluateDataBean.EvaluateType type = UserMyEvaluateDataBean.EvaluateType.MAN;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyEvaluateActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_my_evaluate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        // initview must run first, because mAdapter and the list view are still null before it.
        // The base class calls getDataCallBack whenever it wants data, and initdata reads page and
        // type at that moment.
        initSuperConfig(arrayList, mAdapter, ss_fresh_view_user_my_evaluate, findViewById(R.id.ll_nodata_default), new baseFreshListGetDataCallback() {
            @Override
            public void getDataCallBack() {
                initdata();
            }
        });
        // Colours the tabs and fires the first request for the person tab.
        switchType(UserMyEvaluateDataBean.EvaluateType.MAN);
    }

    private void initview() {
        ((TextView) findViewById(R.id.tv_title_normal)).setText("我的评价");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_my_evaluate_man = findViewById(R.id.tv_my_evaluate_man);
        tv_my_evaluate_company = findViewById(R.id.tv_my_evaluate_company);
        tv_my_evaluate_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchType(UserMyEvaluateDataBean.EvaluateType.MAN);
            }
        });
        tv_my_evaluate_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchType(UserMyEvaluateDataBean.EvaluateType.COMPANY);
            }
        });

        ss_fresh_view_user_my_evaluate = findViewById(R.id.ss_fresh_view_user_my_evaluate);
        mAdapter = new CommonBaseAdapter<UserMyEvaluateDataBean.UserMyEvaluateItemDataBean>(R.layout.item_recyclerview_user_evaluate, arrayList) {
            @Override
            protected void convert(BaseViewHolder holder, UserMyEvaluateDataBean.UserMyEvaluateItemDataBean item) {
                // row.type is set in onSuccess, so rows fetched on the person tab show
                // commentedName and rows from the institution tab show tenantName.
                String name = item.type == UserMyEvaluateDataBean.EvaluateType.MAN ? item.commentedName : item.tenantName;
                holder.setText(R.id.tv_item_user_evaluate_name, name == null ? "" : name);
                holder.setText(R.id.tv_item_user_evaluate_star, starText(item.commentStar));
                holder.setText(R.id.tv_item_user_evaluate_labels, item.commentLabelNames == null ? "" : item.commentLabelNames);
                // Null or empty content shows a placeholder instead of a blank line.
                holder.setText(R.id.tv_item_user_evaluate_content, item.commentContent == null || item.commentContent.length() == 0 ? "未填写评价内容" : item.commentContent);
                // Prefers bizOrderNo, falls back to bizOrderId, then to an empty string; the label
                // prefix is always shown.
                holder.setText(R.id.tv_item_user_evaluate_order, "订单编号：" + (item.bizOrderNo != null ? item.bizOrderNo : (item.bizOrderId == null ? "" : item.bizOrderId)));
                holder.setText(R.id.tv_item_user_evaluate_time, item.createdAt == null ? "" : item.createdAt);
            }
        };
        ss_fresh_view_user_my_evaluate.recyclerView.setAdapter(mAdapter);
    }

    /**
     * "4" 显示为 ★★★★☆
     */
    private String starText(String commentStar) {
        // A null or unparseable value throws into the empty catch and leaves star at 0, which
        // gives five hollow stars. For example, "3.6" rounds to 4.
        int star = 0;
        try {
            star = (int) Math.round(Double.parseDouble(commentStar));
        } catch (Exception ignored) {
        }
        // Clamps to 0..5, so "-2" gives 0 filled stars and "7" gives 5.
        star = Math.max(0, Math.min(5, star));
        StringBuilder builder = new StringBuilder();
        // Always five characters: filled stars for the first star positions and hollow ones after,
        // so 4 gives ★★★★☆.
        for (int i = 0; i < 5; i++) {
            builder.append(i < star ? "★" : "☆");
        }
        return builder.toString();
    }

    private void switchType(UserMyEvaluateDataBean.EvaluateType newType) {
        // type is set before initdata so that both the request and the stale-reply check in
        // onSuccess use the new tab.
        type = newType;
        boolean man = type == UserMyEvaluateDataBean.EvaluateType.MAN;
        tv_my_evaluate_man.setTextColor(getResources().getColor(man ? R.color.ssBlueBtnBackColor : R.color.ssContentColor));
        tv_my_evaluate_company.setTextColor(getResources().getColor(man ? R.color.ssContentColor : R.color.ssBlueBtnBackColor));
        // page and isFresh belong to the base class. Resetting them and clearing the list view's
        // no-more-data state makes the new tab start again from page 1.
        page = 1;
        isFresh = true;
        ss_fresh_view_user_my_evaluate.freshLayout.resetNoMoreData();
        initdata();
    }

    private void initdata() {
        // Captured at request time so onSuccess can compare the tab that was asked for with the
        // tab that is current when the reply lands.
        final UserMyEvaluateDataBean.EvaluateType requestType = type;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // The filter is sent as a JSON string in one parameter, for example {"commentType":2} for
        // the institution tab.
        params.put("data", "{\"commentType\":" + (requestType == UserMyEvaluateDataBean.EvaluateType.MAN ? 1 : 2) + "}");
        OkGo.<OKgoResponse<UserMyEvaluateDataBean>>get(API.getInstance().MY_EVALUATE)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<UserMyEvaluateDataBean>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserMyEvaluateDataBean>> response) {
                        // 切换页签后到达的旧页签数据不要
                        if (requestType != type) {
                            return;
                        }
                        UserMyEvaluateDataBean data = response.body().object;
                        // A missing body object or rows list is treated as an empty page with
                        // total 0, not as an error.
                        if (data == null || data.rows == null) {
                            freshData(new ArrayList<UserMyEvaluateDataBean.UserMyEvaluateItemDataBean>(), 0);
                            return;
                        }
                        // Stamps the tab on every row, because convert picks the name field from
                        // row.type and the server rows do not carry it here.
                        for (UserMyEvaluateDataBean.UserMyEvaluateItemDataBean row : data.rows) {
                            row.type = requestType;
                        }
                        freshData(data.rows, data.total);
                    }

                    @Override
                    public void onError(Response<OKgoResponse<UserMyEvaluateDataBean>> response) {
                        super.onError(response);
                        // Errors pass null rather than the empty list used above, so what the list
                        // shows after a failure depends on how freshData treats null.
                        freshData(null, 0);
                    }
                });
    }
}
