/*
 * Shows the user's mailing records as a paged, refreshable list. onCreate builds the adapter in
 * initview, then hands the list, the adapter, the refresh view and the empty-state view to the
 * base class through initSuperConfig, and loads the first page. For later pages and refreshes, the
 * base class calls back into initdata, which sends the inherited page and pageSize fields. Every
 * reply ends in freshData: on success it gets the rows with their total, for a null body an empty
 * list with 0, and on error null with 0.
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
import com.evlenia.convergeHandy.dataBean.UserMyEmailDateBean;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.DateTimeUtils;
import com.evlenia.convergeHandy.view.SSFreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的邮寄：分页列出公证书、授权书等的邮寄记录和状态
 */
public class MyEmailActivity extends BaseFreshListActivity<UserMyEmailDateBean.UserMyEmailItemDateBean> {

    private SSFreshListView ss_fresh_view_user_my_email;
    private CommonBaseAdapter<UserMyEmailDateBean.UserMyEmailItemDateBean> mAdapter;
    /**
     * The same list instance is given to the adapter and to initSuperConfig, so both work on one
     * backing list.
     */
    private ArrayList<UserMyEmailDateBean.UserMyEmailItemDateBean> arrayList = new ArrayList<>();

    /**
     * Opens this screen from any Context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyEmailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_my_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview must run before initSuperConfig, because it creates mAdapter and looks up the
        // refresh view; called the other way round, initSuperConfig would be handed null for both.
        initview();
        initSuperConfig(arrayList, mAdapter, ss_fresh_view_user_my_email, findViewById(R.id.ll_nodata_default), new baseFreshListGetDataCallback() {
            @Override
            public void getDataCallBack() {
                initdata();
            }
        });
        // The first page is fetched here directly; after that, refresh and load-more reach
        // initdata through the callback registered just above.
        initdata();
    }

    /**
     * 邮寄状态：0 已寄出，1 待寄出，2 已签收，-1 异常
     */
    private String statusText(int status) {
        // Maps the server's status code to a label: 0, 1 and 2 have their own text, while -1 and
        // any other value fall to the default "异常".
        switch (status) {
            case 0:
                return "已寄出";
            case 1:
                return "待寄出";
            case 2:
                return "已签收";
            default:
                return "异常";
        }
    }

    private void initview() {
        ((TextView) findViewById(R.id.tv_title_normal)).setText("我的邮寄");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ss_fresh_view_user_my_email = findViewById(R.id.ss_fresh_view_user_my_email);
        mAdapter = new CommonBaseAdapter<UserMyEmailDateBean.UserMyEmailItemDateBean>(R.layout.item_recyclerview_user_email, arrayList) {
            @Override
            protected void convert(BaseViewHolder holder, UserMyEmailDateBean.UserMyEmailItemDateBean item) {
                String title = item.certificateName;
                // A null or empty certificate name falls back on operationType: 2 gives "授权书", and
                // any other value, 1 included, gives "公证书".
                if (title == null || title.length() == 0) {
                    // 邮寄原因：1 公证书，2 授权书
                    title = item.operationType == 2 ? "授权书" : "公证书";
                }
                holder.setText(R.id.tv_item_user_email_title, title);
                holder.setText(R.id.tv_item_user_email_status, statusText(item.succesType));
                holder.setText(R.id.tv_item_user_email_org, item.orgName == null ? "" : item.orgName);
                // A null or empty tracking number is shown as "暂无", so the label never ends blank.
                holder.setText(R.id.tv_item_user_email_invoice_code, "快递单号：" + (item.invoiceCode == null || item.invoiceCode.length() == 0 ? "暂无" : item.invoiceCode));
                holder.setText(R.id.tv_item_user_email_mail, "收件信息：" + (item.mail == null ? "" : item.mail));
                // createdAt is formatted with the DATE_TIME_MILLI_ pattern from DateTimeUtils.
                holder.setText(R.id.tv_item_user_email_time, DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(item.createdAt));
            }
        };
        // The adapter is set on the refresh view's inner recyclerView, not on the refresh view
        // itself.
        ss_fresh_view_user_my_email.recyclerView.setAdapter(mAdapter);
    }

    private void initdata() {
        Map<String, String> params = new HashMap<>();
        // Paging values are inherited from the base class and sent as string query parameters.
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // The request is tagged with the activity, so OkGo can cancel it by that tag.
        OkGo.<OKgoResponse<UserMyEmailDateBean>>get(API.getInstance().MY_EMAIL)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<UserMyEmailDateBean>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserMyEmailDateBean>> response) {
                        UserMyEmailDateBean data = response.body().object;
                        // A missing body or missing rows is handled as an empty page with total 0,
                        // rather than passing null to freshData.
                        if (data == null || data.rows == null) {
                            freshData(new ArrayList<UserMyEmailDateBean.UserMyEmailItemDateBean>(), 0);
                        } else {
                            freshData(data.rows, data.total);
                        }
                    }

                    @Override
                    public void onError(Response<OKgoResponse<UserMyEmailDateBean>> response) {
                        super.onError(response);
                        // JsonCallback's own error handling runs first; then freshData gets null
                        // and 0, which differs from the empty list used on success.
                        freshData(null, 0);
                    }
                });
    }
}
