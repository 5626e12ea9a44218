/*
 * Shows a paged list of the user's electronic certificates and handles the two actions on each
 * row. onCreate builds the title bar and adapter, then passes arrayList, the adapter, the list
 * view and the empty-state view to initSuperConfig, then loads the first page. initdata is also
 * run whenever the base class invokes getDataCallBack. initdata requests the current page and
 * pageSize from the list endpoint and hands the rows and total to freshData. Tapping a row opens
 * the certificate detail; tapping its download label opens the scan instructions.
 */
package com.evlenia.convergeHandy.activity.certificate;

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
import com.evlenia.convergeHandy.dataBean.TableResponse;
import com.evlenia.convergeHandy.dataBean.notaryApply.CertInfo;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.view.SSFreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的电子证书：分页列出当前用户的电子证书，点开看证书内容，或去终端扫码下载
 */
public class CertificateActiviy extends BaseFreshListActivity<CertInfo> {

    private SSFreshListView ss_fresh_view_certificate;
    private CommonBaseAdapter<CertInfo> mAdapter;
    /**
     * One list instance is given to both the adapter and initSuperConfig, so they read and write
     * the same rows.
     */
    private ArrayList<CertInfo> arrayList = new ArrayList<>();

    /**
     * Launcher with no extras; the list depends only on the paging state.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CertificateActiviy.class);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_certificate_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview must run first: it creates mAdapter and ss_fresh_view_certificate, which would
        // still be null when passed to initSuperConfig otherwise.
        initview();
        initSuperConfig(arrayList, mAdapter, ss_fresh_view_certificate, findViewById(R.id.ll_nodata_default), new baseFreshListGetDataCallback() {
            @Override
            public void getDataCallBack() {
                initdata();
            }
        });
        // Loads the first page directly, using page and pageSize as the base class holds them now.
        initdata();
    }

    private void initview() {
        ((TextView) findViewById(R.id.tv_title_normal)).setText("电子证书");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 右上角说明页
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText("说明");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertificateNoteActiviy.start(mContext);
            }
        });

        ss_fresh_view_certificate = findViewById(R.id.ss_fresh_view_certificate);
        mAdapter = new CommonBaseAdapter<CertInfo>(R.layout.item_recyclerview_certificate, arrayList) {
            @Override
            protected void convert(BaseViewHolder holder, final CertInfo item) {
                // A null bizInfo falls back to the fixed title; an empty string is shown as it is.
                holder.setText(R.id.tv_item_certificate_title, item.getBizInfo() == null ? "电子证书" : item.getBizInfo());
                holder.setText(R.id.tv_item_certificate_no, "证书编号：" + item.getCertId());
                holder.setText(R.id.tv_item_certificate_down, "下载证书");
                // Listeners are set again on every bind because row views are reused. item is
                // final, so each click uses the certificate of the row that was bound.
                holder.getView(R.id.ll_item_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CertificateDetailActiviy.start(mContext, item.getCertId(), "");
                    }
                });
                holder.getView(R.id.tv_item_certificate_down).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CertificateScanNoteActiviy.start(mContext, item.getCertId());
                    }
                });
            }
        };
        ss_fresh_view_certificate.recyclerView.setAdapter(mAdapter);
    }

    private void initdata() {
        Map<String, String> params = new HashMap<>();
        // page and pageSize are base-class fields, sent as query strings.
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        // tag(this) links the request to this activity, so it can be cancelled by that tag.
        OkGo.<OKgoResponse<TableResponse<CertInfo>>>get(API.getInstance().CERTIFICATE_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<TableResponse<CertInfo>>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<TableResponse<CertInfo>>> response) {
                        TableResponse<CertInfo> table = response.body().object;
                        // If the body object or its rows are missing, the result is treated as an
                        // empty page with total 0 instead of reading a null field.
                        if (table == null || table.rows == null) {
                            freshData(new ArrayList<CertInfo>(), 0);
                        } else {
                            freshData(table.rows, table.total);
                        }
                    }

                    @Override
                    public void onError(Response<OKgoResponse<TableResponse<CertInfo>>> response) {
                        super.onError(response);
                        // On failure, freshData gets null rather than an empty list, after
                        // super.onError has run.
                        freshData(null, 0);
                    }
                });
    }
}
