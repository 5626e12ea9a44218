/*
 * Shows the tenants that serve one business node in one area and opens a detail screen for the
 * chosen tenant. onCreate reads the ids from the launching intent, builds the list adapter, then
 * requests the tenant list. The order matters: the request reads the ids set by initdata, and its
 * callback writes into the adapter built by initview. Tapping a row passes the content, node and
 * area ids, plus the row's own tenant id and name, to ServiceDetailActivity.
 */
package com.evlenia.convergeHandy.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.HomeClassBizTenantDateBean;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServiceTenantActivity extends BaseActivity {

    @BindView(R.id.tv_title_normal)
    TextView tv_title_normal;

    @BindView(R.id.rv_service_tenant_list)
    RecyclerView rv_service_tenant_list;

    /**
     * Backing list for the adapter, emptied and refilled in place on each successful load.
     */
    private ArrayList<HomeClassBizTenantDateBean.HomeClassBizTenantItemDateBean> dateBeanArrayList = new ArrayList<>();
    private CommonBaseAdapter<HomeClassBizTenantDateBean.HomeClassBizTenantItemDateBean> commonBaseAdapter;

    /**
     * The empty-string defaults stay in place for any extra missing from the intent, so these
     * fields are never null after initdata.
     */
    private String areid = "";
    private String bizContentId = "";
    private String bizNodeId = "";
    private String tenantId = "";
    private String tenantName = "";

    /**
     * This starter sets only bizNodeId and areaid, so an activity opened through it keeps
     * bizContentId and tenantId empty.
     */
    public static void start(Context context, String bizNodeId, String areaid) {
        Intent starter = new Intent();
        starter.putExtra("bizNodeId", bizNodeId);
        starter.putExtra("areaid", areaid);
        starter.setClass(context, ServiceTenantActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_service_tenant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initdata();
        initview();
        getData();
    }

    /**
     * Each extra is copied only when present, so a missing one keeps the empty default rather than
     * becoming null.
     */
    private void initdata() {
        if (getIntent().getStringExtra("bizContentId") != null) {
            bizContentId = getIntent().getStringExtra("bizContentId");
        }
        if (getIntent().getStringExtra("bizNodeId") != null) {
            bizNodeId = getIntent().getStringExtra("bizNodeId");
        }
        if (getIntent().getStringExtra("tenantId") != null) {
            tenantId = getIntent().getStringExtra("tenantId");
        }
        if (getIntent().getStringExtra("areaid") != null) {
            areid = getIntent().getStringExtra("areaid");
        }
    }

    private void initview() {
        commonBaseAdapter = new CommonBaseAdapter<HomeClassBizTenantDateBean.HomeClassBizTenantItemDateBean>(R.layout.item_recyclerview_service_tenant_list, dateBeanArrayList) {
            @Override
            protected void convert(BaseViewHolder helper, HomeClassBizTenantDateBean.HomeClassBizTenantItemDateBean item) {
                helper.setText(R.id.tv_item_recyclerview_service_tenant_list_tenant_name, item.tenantName);
                helper.getView(R.id.fl_item_recyclerview_service_tenant_list_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bizContentId, bizNodeId and areid are read when the row is tapped, so
                        // they are the values initdata took from the intent.
                        ServiceDetailActivity.start(ServiceTenantActivity.this.mContext,bizContentId,bizNodeId,item.tenantId,areid,item.tenantName);
                    }
                });
            }
        };

        rv_service_tenant_list.setLayoutManager(new LinearLayoutManager(this));
        rv_service_tenant_list.setAdapter(commonBaseAdapter);

        tv_title_normal.setText("选择机构");
    }

    @OnClick(R.id.ll_left)
    public void finishpage() {
        finish();
    }

    /**
     * Requests every tenant for the node and area in one page: the filter goes as a JSON string in
     * data, with page 0 and pageSize 999. lat and lon are sent as the fixed text 0.0.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        Map<String, String> data = new HashMap<>();

        data.put("areaId", areid);
        data.put("bizNodeId", bizNodeId);
        data.put("lat", "0.0");
        data.put("lon", "0.0");

        params.put("data", new JSONObject(data).toString());
        params.put("page", "0");
        params.put("pageSize", "999");

        OkGo.<OKgoResponse<HomeClassBizTenantDateBean>>get(API.getInstance().CLASS_GET_BIZ_TENANT)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<HomeClassBizTenantDateBean>>(ServiceTenantActivity.this.mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<HomeClassBizTenantDateBean>> response) {
                        try {
                            // The list is emptied and refilled in place, then handed to the
                            // adapter. Exceptions thrown here, such as from a reply without object
                            // or rows, are caught and ignored.
                            dateBeanArrayList.removeAll(dateBeanArrayList);
                            dateBeanArrayList.addAll(response.body().object.rows);
                            commonBaseAdapter.setList(dateBeanArrayList);
                        } catch (Exception e) {

                        }
                    }
                });
    }
}
