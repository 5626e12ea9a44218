/*
 * Shows the user's bills as a paged, refreshable list. initview finds the list view and builds the
 * adapter. initSuperConfig then hands the backing list, the adapter, the list view, the empty view
 * and a reload callback to BaseFreshListActivity. initdata fetches the page named by the inherited
 * page and pageSize, and each response goes to freshData with the rows and the total count.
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
import com.evlenia.convergeHandy.dataBean.UserMyBillDateBean;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.DataUtils;
import com.evlenia.convergeHandy.utils.DateTimeUtils;
import com.evlenia.convergeHandy.view.SSFreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的账单：分页列出缴费和退费记录，点开看账单详情
 */
public class MyBillActivity extends BaseFreshListActivity<UserMyBillDateBean.UserMyBillDateItemBean> {

    private SSFreshListView ss_fresh_view_user_my_bill;
    private CommonBaseAdapter<UserMyBillDateBean.UserMyBillDateItemBean> mAdapter;
    /**
     * Backing list shared by the adapter and, through initSuperConfig, the base class.
     */
    private ArrayList<UserMyBillDateBean.UserMyBillDateItemBean> arrayList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyBillActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_my_bill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview must come first: mAdapter and ss_fresh_view_user_my_bill stay null until it
        // assigns them, and initSuperConfig takes both.
        initview();
        // The callback lets the base class reload through initdata, which reads whatever page and
        // pageSize the base class holds at that moment.
        initSuperConfig(arrayList, mAdapter, ss_fresh_view_user_my_bill, findViewById(R.id.ll_nodata_default), new baseFreshListGetDataCallback() {
            @Override
            public void getDataCallBack() {
                initdata();
            }
        });
        // First load, before any refresh or paging.
        initdata();
    }

    private void initview() {
        ((TextView) findViewById(R.id.tv_title_normal)).setText("我的账单");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ss_fresh_view_user_my_bill = findViewById(R.id.ss_fresh_view_user_my_bill);
        mAdapter = new CommonBaseAdapter<UserMyBillDateBean.UserMyBillDateItemBean>(R.layout.item_recyclerview_user_bill, arrayList) {
            @Override
            protected void convert(BaseViewHolder holder, final UserMyBillDateBean.UserMyBillDateItemBean item) {
                // Null text fields are shown as empty strings.
                holder.setText(R.id.tv_item_user_bill_title, item.goodsInfo == null ? "" : item.goodsInfo);
                // type 为 "1" 是缴费，其余是退费
                String sign = "1".equals(item.type) ? "-" : "+";
                // Type "1" gets a minus sign; every other value, null included, gets a plus.
                // Example: a type "1" bill shows "-￥" followed by the amount as formatted by
                // fmtMicrometer.
                holder.setText(R.id.tv_item_user_bill_money, sign + "￥" + DataUtils.fmtMicrometer(item.amount));
                holder.setText(R.id.tv_item_user_bill_org, item.tenantName == null ? "" : item.tenantName);
                // Blank when tradeAt is null or empty. Otherwise it is formatted with
                // DATE_TIME_MILLI_.
                holder.setText(R.id.tv_item_user_bill_time, item.tradeAt == null || item.tradeAt.length() == 0 ? "" : DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(item.tradeAt));
                // Tapping anywhere in the row opens the detail screen for this item.
                holder.getView(R.id.ll_item_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyBillDetailActivity.start(mContext, item);
                    }
                });
            }
        };
        ss_fresh_view_user_my_bill.recyclerView.setAdapter(mAdapter);
    }

    private void initdata() {
        Map<String, String> params = new HashMap<>();
        // Paging values are sent as strings.
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        OkGo.<OKgoResponse<UserMyBillDateBean>>get(API.getInstance().MY_BILL)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<UserMyBillDateBean>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserMyBillDateBean>> response) {
                        // A missing body object or a missing rows list counts as an empty page
                        // with a total of 0.
                        UserMyBillDateBean data = response.body().object;
                        if (data == null || data.rows == null) {
                            freshData(new ArrayList<UserMyBillDateBean.UserMyBillDateItemBean>(), 0);
                        } else {
                            freshData(data.rows, data.total);
                        }
                    }

                    @Override
                    public void onError(Response<OKgoResponse<UserMyBillDateBean>> response) {
                        super.onError(response);
                        // On failure, freshData gets null rows and a total of 0.
                        freshData(null, 0);
                    }
                });
    }
}
