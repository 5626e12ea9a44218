/*
 * Shows the user's past identity verifications as a paged list that can be refreshed. onCreate
 * first calls initview to build the title bar, the adapter and the list view. It then hands them
 * to the base class through initSuperConfig, together with the shared arrayList and the
 * empty-state view, and loads the first page. Every load goes through initdata, which sends the
 * inherited page and pageSize and passes the returned rows and total to freshData. The callback
 * given to initSuperConfig runs initdata again, so each later load uses the page values current at
 * that moment.
 */
package com.evlenia.convergeHandy.activity.user.identification;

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
import com.evlenia.convergeHandy.dataBean.UserInfoIdentifyHistoryDateBean;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.view.SSFreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 认证记录：分页列出历次实名认证及结果
 */
public class UserIdentificationHistoryActivity extends BaseFreshListActivity<UserInfoIdentifyHistoryDateBean.UserInfoIdentifyHistoryItemDateBean> {

    private SSFreshListView ss_fresh_view_user_identification_history;
    private CommonBaseAdapter<UserInfoIdentifyHistoryDateBean.UserInfoIdentifyHistoryItemDateBean> mAdapter;
    /**
     * Backing list of the adapter, also handed to the base class, so both work on the same rows;
     * it is created with the field so it exists before initview builds the adapter around it.
     */
    private ArrayList<UserInfoIdentifyHistoryDateBean.UserInfoIdentifyHistoryItemDateBean> arrayList = new ArrayList<>();

    /**
     * Opens the screen with no extras; everything it shows comes from the server.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserIdentificationHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_identification_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview must run before initSuperConfig, because initview is what assigns mAdapter and
        // the list view; in the other order the base class would receive null for both.
        initview();
        initSuperConfig(arrayList, mAdapter, ss_fresh_view_user_identification_history, findViewById(R.id.ll_nodata_default), new baseFreshListGetDataCallback() {
            @Override
            public void getDataCallBack() {
                initdata();
            }
        });
        // Loads the first page at once instead of waiting for the base class to call back.
        initdata();
    }

    /**
     * 认证状态：-1 未识别，0 认证中，1 认证成功，2 认证失败，3 认证无效
     */
    private String statusText(int status) {
        // Any value outside 0 to 3, -1 included, falls to the default label.
        switch (status) {
            case 0:
                return "认证中";
            case 1:
                return "认证成功";
            case 2:
                return "认证失败";
            case 3:
                return "认证无效";
            default:
                return "未识别";
        }
    }

    /**
     * 证件号只显示头尾，如 110101********1234
     */
    private String hideNum(String num) {
        // Null becomes an empty string, and numbers shorter than 8 characters are returned
        // unmasked. An 18-character number keeps its first 6 and last 4 characters, with 8
        // asterisks for indexes 6 to 13; a 15-character number gets 5 asterisks.
        if (num == null) {
            return "";
        }
        if (num.length() < 8) {
            return num;
        }
        StringBuilder builder = new StringBuilder(num.substring(0, 6));
        for (int i = 6; i < num.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(num.substring(num.length() - 4)).toString();
    }

    private void initview() {
        ((TextView) findViewById(R.id.tv_title_normal)).setText("认证记录");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ss_fresh_view_user_identification_history = findViewById(R.id.ss_fresh_view_user_identification_history);
        mAdapter = new CommonBaseAdapter<UserInfoIdentifyHistoryDateBean.UserInfoIdentifyHistoryItemDateBean>(R.layout.item_recyclerview_user_identify_history, arrayList) {
            @Override
            protected void convert(BaseViewHolder holder, UserInfoIdentifyHistoryDateBean.UserInfoIdentifyHistoryItemDateBean item) {
                holder.setText(R.id.tv_item_identify_history_name, item.realName == null ? "" : item.realName);
                holder.setText(R.id.tv_item_identify_history_status, statusText(item.certifyStatus));
                holder.setText(R.id.tv_item_identify_history_num, "证件号码：" + hideNum(item.idCarNum));
                // 失败原因只在失败或无效时显示
                View memo = holder.getView(R.id.tv_item_identify_history_memo);
                // Both branches set the visibility because rows are recycled: a row that showed a
                // reason for a failed record would otherwise keep it when rebound to a successful
                // one. Status 2 or 3 with a null or empty memo also hides the reason.
                if ((item.certifyStatus == 2 || item.certifyStatus == 3) && item.certifyMemo != null && item.certifyMemo.length() > 0) {
                    memo.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_item_identify_history_memo, "原因：" + item.certifyMemo);
                } else {
                    memo.setVisibility(View.GONE);
                }
                // The time is concatenated after the label, so without the null check the row
                // would read null there.
                holder.setText(R.id.tv_item_identify_history_time, "认证时间：" + (item.createdAt == null ? "" : item.createdAt));
            }
        };
        ss_fresh_view_user_identification_history.recyclerView.setAdapter(mAdapter);
    }

    private void initdata() {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // tag(this) labels the request with this activity, so it can be cancelled through OkGo by
        // that tag.
        OkGo.<OKgoResponse<UserInfoIdentifyHistoryDateBean>>get(API.getInstance().GET_IDENTIFICATION_HISTORY)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<UserInfoIdentifyHistoryDateBean>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserInfoIdentifyHistoryDateBean>> response) {
                        UserInfoIdentifyHistoryDateBean data = response.body().object;
                        // A missing body or row list is treated as an empty page with total 0, so
                        // the base class still receives a list.
                        if (data == null || data.rows == null) {
                            freshData(new ArrayList<UserInfoIdentifyHistoryDateBean.UserInfoIdentifyHistoryItemDateBean>(), 0);
                        } else {
                            freshData(data.rows, data.total);
                        }
                    }

                    @Override
                    public void onError(Response<OKgoResponse<UserInfoIdentifyHistoryDateBean>> response) {
                        // After the parent callback's onError has run, the base class receives
                        // null instead of a list, with total 0.
                        super.onError(response);
                        freshData(null, 0);
                    }
                });
    }
}
