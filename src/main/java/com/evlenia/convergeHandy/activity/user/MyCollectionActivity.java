/*
 * Lists the user's collected items page by page and opens a service detail screen when a row is
 * tapped. initview builds the adapter over arrayList before initSuperConfig hands the list,
 * adapter, list view, empty-state layout and a reload callback to BaseFreshListActivity; that
 * callback and onResume both call initdata. initdata sends a GET to the collection endpoint with
 * the inherited page and pageSize and passes the rows and total, or null and 0 on error, to
 * freshData. The close and home buttons both finish the screen; the home button also posts an
 * event on the default EventBus.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.service.ServiceDetailActivity;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.base.BaseFreshListActivity;
import com.evlenia.convergeHandy.dataBean.UserMyCollectionDateBean;
import com.evlenia.convergeHandy.event.OpenHomeFragementEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.view.SSFreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseFreshListActivity {

    @BindView(R.id.tv_title_normal)
    TextView tv_title;

    @BindView(R.id.ss_fresh_view_user_my_collection)
    SSFreshListView ss_fresh_view_user_my_collection;

    @BindView(R.id.ll_nodata_default)
    LinearLayout ll_nodata_default;

    /**
     * The adapter is built over this same arrayList object, and both are handed to
     * initSuperConfig.
     */
    private CommonBaseAdapter<UserMyCollectionDateBean.UserMyCollectionItemDateBean> mAdapter;
    private ArrayList<UserMyCollectionDateBean.UserMyCollectionItemDateBean> arrayList = new ArrayList<>();

    @OnClick(R.id.iv_left)
    public void close() {
        finish();
    }

    @OnClick(R.id.tv_go_home)
    public void gohome() {
        // The activity is finished first, then OpenHomeFragementEvent is posted on the default
        // EventBus for whatever subscriber is registered.
        finish();
        EventBus.getDefault().post(new OpenHomeFragementEvent());
    }


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initdata();
        // initview has to run before this call because mAdapter is null until initview assigns it.
        initSuperConfig(arrayList, mAdapter, ss_fresh_view_user_my_collection, ll_nodata_default, new baseFreshListGetDataCallback() {
            @Override
            public void getDataCallBack() {
                initdata();
            }
        });
    }

    private void initview() {
        tv_title.setText("我的收藏");
        mAdapter = new CommonBaseAdapter<UserMyCollectionDateBean.UserMyCollectionItemDateBean>(R.layout.item_recyclerview_user_collection, arrayList) {
            @Override
            protected void convert(BaseViewHolder holder, UserMyCollectionDateBean.UserMyCollectionItemDateBean item) {
                holder.setText(R.id.tv_item_user_collection_title, item.objectName);
                try {
                    // objectJson is parsed per row only to read tenantName, and optString yields
                    // an empty string when that key is absent. If parsing throws, the trace is
                    // printed and the row gets neither the content text nor the tap handler.
                    JSONObject obj = new JSONObject(item.objectJson);
                    holder.setText(R.id.tv_item_user_collection_content, obj.optString("tenantName"));
                    holder.getView(R.id.cv_root).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ServiceDetailActivity.start(MyCollectionActivity.this.mContext,item.objectId,null,null,"","");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ss_fresh_view_user_my_collection.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_my_collection;
    }


    private void initdata() {
        Map<String, String> params = new HashMap<>();
        // page and pageSize come from BaseFreshListActivity and are sent as strings; data carries
        // collectionType 1 as a JSON string.
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("data", "{\"collectionType\":\"1\"}");

        // Tagging the request with this activity lets OkGo cancel it by that tag.
        OkGo.<OKgoResponse<UserMyCollectionDateBean>>get(API.getInstance().COLLECTION)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<UserMyCollectionDateBean>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserMyCollectionDateBean>> response) {
                        // freshData receives the page's rows and the total count; on error it
                        // receives null and 0 instead, after JsonCallback's own error handling has
                        // run.
                        freshData(response.body().object.rows, response.body().object.total);
                    }

                    @Override
                    public void onError(Response<OKgoResponse<UserMyCollectionDateBean>> response) {
                        super.onError(response);
                        freshData(null, 0);
                    }
                });
    }

    @Override
    protected void onResume() {
        // Reloads on each return to the screen; onResume also runs right after onCreate, so a
        // first launch requests the list from both places.
        super.onResume();
        initdata();
    }
}
