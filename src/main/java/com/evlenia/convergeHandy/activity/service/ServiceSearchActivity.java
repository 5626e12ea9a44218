/*
 * Lets the user search business nodes within one area and keeps a list of recent search terms. A
 * search is sent either from the keyboard's search action or by tapping a saved term. Either path
 * sends a GET with the area id and the trimmed text, and the reply fills a recycler list whose
 * rows open ServiceTenantActivity for that node and area. Three regions share the screen: the
 * history panel, the results list and the no-data panel. The handlers switch their visibility so
 * that at most one shows at a time. History is read from preferences once at creation and written
 * back after every change.
 */
package com.evlenia.convergeHandy.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.evlenia.convergeHandy.dataBean.HomeClassBizNodeDateBean;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServiceSearchActivity extends BaseActivity {

    @BindView(R.id.et_service_node_search)
    EditText et_service_node_search;

    @BindView(R.id.rc_service_search)
    RecyclerView rc_service_search;

    @BindView(R.id.ll_nodata_default)
    LinearLayout ll_nodata_default;

    @BindView(R.id.tv_nodata_default)
    TextView tv_nodata_default;

    @BindView(R.id.sfl_service_search_search_history)
    SSFlowLayout sfl_service_search_search_history;

    @BindView(R.id.ll_service_search_search_history)
    LinearLayout ll_service_search_search_history;

    /**
     * Backing list for the adapter; freahData empties and refills it in place rather than
     * replacing it.
     */
    private ArrayList<HomeClassBizNodeDateBean> dateBeanArrayList = new ArrayList<>();
    private CommonBaseAdapter<HomeClassBizNodeDateBean> commonBaseAdapter;

    /**
     * Only the area id is passed in. It becomes the areaId of every search request and is
     * forwarded to ServiceTenantActivity when a row is tapped.
     */
    public static void start(Context context, String areaid) {
        Intent starter = new Intent();
        starter.putExtra("areaid", areaid);
        starter.setClass(context, ServiceSearchActivity.class);
        context.startActivity(starter);
    }

    /**
     * Recent search terms, newest first. Each handSearchHistory call replaces this with a new
     * list, while delSearchHistory empties it in place.
     */
    private ArrayList<String> stringArrayList = new ArrayList<>();

    private String areaId = "";

    /**
     * Upper bound on stored terms; handSearchHistory drops the oldest entries beyond it.
     */
    private final int MAX_SEARCH_HISTORY_LENGTH = 20;


    @Override
    public int getViewByR() {
        return R.layout.activity_service_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initview();
    }

    private void initview() {
        // Overwrites the empty default with the extra, which is null when the intent lacks it.
        areaId = getIntent().getStringExtra("areaid");

        et_service_node_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit made after a search hides the results or no-data panel, so old results
                // never sit under changed text. The history panel comes back only if it has
                // entries. When neither panel is visible, edits change nothing.
                if (ll_nodata_default.getVisibility() == View.VISIBLE || rc_service_search.getVisibility() == View.VISIBLE) {
                    ll_nodata_default.setVisibility(View.GONE);
                    rc_service_search.setVisibility(View.GONE);
                    if (stringArrayList.size() > 0) {
                        ll_service_search_search_history.setVisibility(View.VISIBLE);
                    } else {
                        ll_service_search_search_history.setVisibility(View.GONE);
                    }
                }
            }
        });

        et_service_node_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the IME search action with non-blank text; returning false for
                // other actions leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && et_service_node_search.getText().toString().trim().length() > 0) {
                    hideKeyboard(et_service_node_search);
                    // The request reads the field's text itself and runs asynchronously, so the
                    // history update below happens before its reply arrives.
                    getSearchResult();
                    // The stored term is trimmed, the same text that is sent to the server.
                    stringArrayList = handSearchHistory(stringArrayList, et_service_node_search.getText().toString().trim());
                    sfl_service_search_search_history.notifydata(stringArrayList);
                    return true;
                }
                return false;
            }
        });

        // Each row shows the node name; tapping the name opens the tenant list for that node in
        // the current area.
        commonBaseAdapter = new CommonBaseAdapter<HomeClassBizNodeDateBean>(R.layout.item_recyclerview_service_biz_note, dateBeanArrayList) {
            @Override
            protected void convert(BaseViewHolder helper, HomeClassBizNodeDateBean item) {
                helper.setText(R.id.tv_item_recyclerview_service_biz_node_title, item.bizNodeName);
                helper.getView(R.id.tv_item_recyclerview_service_biz_node_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceTenantActivity.start(ServiceSearchActivity.this, item.bizNodeId, areaId);
                    }
                });
            }
        };

        rc_service_search.setLayoutManager(new LinearLayoutManager(this));
        rc_service_search.setAdapter(commonBaseAdapter);

        // The restored history decides the first view: with saved terms the history panel shows,
        // otherwise the empty results list does.
        stringArrayList = PreferencesProcess.preGetServiceSearchHistory();
        if (stringArrayList.size() > 0) {
            ll_service_search_search_history.setVisibility(View.VISIBLE);
            rc_service_search.setVisibility(View.GONE);
            ll_nodata_default.setVisibility(View.GONE);
        } else {
            ll_service_search_search_history.setVisibility(View.GONE);
            rc_service_search.setVisibility(View.VISIBLE);
            ll_nodata_default.setVisibility(View.GONE);
        }

        // Tapping a saved term fills the field, searches it and moves it to the front of the
        // history. setText also fires afterTextChanged, which hides any earlier results before the
        // new reply comes back.
        sfl_service_search_search_history.setViews(stringArrayList, new SSFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String str) {
                et_service_node_search.setText(str);
                getSearchResult();
                stringArrayList = handSearchHistory(stringArrayList, str);
            }
        });

        tv_nodata_default.setText("暂无业务");
    }

    @OnClick(R.id.tv_service_node_search_cancle)
    public void closepage() {
        finish();
    }

    /**
     * Rebuilds the history with s at the front. Every entry equal to s is removed, s is inserted
     * at index 0 unless it is null or blank, and the list is capped at MAX_SEARCH_HISTORY_LENGTH.
     * For example, [a, b, c] with s = b gives [b, a, c], and a 21st distinct term pushes the last,
     * oldest entry out. The result is saved and shown in the flow layout before it is returned;
     * the input list is left unchanged.
     */
    private ArrayList<String> handSearchHistory(ArrayList<String> strings, String s) {
        ArrayList<String> history = new ArrayList<>();
        for (String entry : strings) {
            // The match is exact and case-sensitive. Both callers pass text that was trimmed
            // before it was stored, so a term typed with extra spaces still matches its saved
            // copy.
            if (!entry.equals(s)) {
                history.add(entry);
            }
        }
        if (s != null && s.trim().length() > 0) {
            history.add(0, s);
        }
        if (history.size() > MAX_SEARCH_HISTORY_LENGTH) {
            // subList is only a view over history, so it is copied into a standalone list before
            // being stored and returned.
            history = new ArrayList<>(history.subList(0, MAX_SEARCH_HISTORY_LENGTH));
        }
        PreferencesProcess.prePutServiceSearchHistory(history);
        sfl_service_search_search_history.notifydata(history);

        return history;
    }

    /**
     * Sends the area id and the trimmed search text as one JSON string in the data query
     * parameter.
     */
    private void getSearchResult() {
        Map<String, String> params = new HashMap<>();
        Map<String, String> data = new HashMap<>();

        data.put("areaId", areaId);
        data.put("bizNodeName", et_service_node_search.getText().toString().trim());

        params.put("data", new JSONObject(data).toString());

        OkGo.<OKgoResponse<ArrayList<HomeClassBizNodeDateBean>>>get(API.getInstance().CLASS_GET_BIZ_NODE_SINGLE)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<ArrayList<HomeClassBizNodeDateBean>>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<ArrayList<HomeClassBizNodeDateBean>>> response) {
                        // Only a non-null object reaches freahData. An empty array still goes
                        // through it and shows the no-data panel.
                        if (response.body().object != null) {
                            freahData(response.body().object);
                        }
                    }

                    @Override
                    public void onError(Response<OKgoResponse<ArrayList<HomeClassBizNodeDateBean>>> response) {
                        // The base error handling runs first; the null argument then sends
                        // freahData to the no-data panel.
                        super.onError(response);
                        freahData(null);
                    }
                });
    }

    /**
     * A null list shows only the no-data panel. Otherwise the adapter's items are replaced with
     * the new ones, and the results or the no-data panel shows depending on whether any came back.
     */
    private void freahData(ArrayList<HomeClassBizNodeDateBean> classBizNodeDateBeanArrayList) {
        if (classBizNodeDateBeanArrayList == null) {
            rc_service_search.setVisibility(View.GONE);
            ll_nodata_default.setVisibility(View.VISIBLE);
            ll_service_search_search_history.setVisibility(View.GONE);
            return;
        }
        // removeAll with the list itself as argument empties it while keeping the same list object
        // the adapter was built with.
        dateBeanArrayList.removeAll(dateBeanArrayList);
        dateBeanArrayList.addAll(classBizNodeDateBeanArrayList);
        commonBaseAdapter.setList(dateBeanArrayList);
        if (dateBeanArrayList.size() > 0) {
            rc_service_search.setVisibility(View.VISIBLE);
            ll_nodata_default.setVisibility(View.GONE);
            ll_service_search_search_history.setVisibility(View.GONE);
        } else {
            rc_service_search.setVisibility(View.GONE);
            ll_nodata_default.setVisibility(View.VISIBLE);
            ll_service_search_search_history.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the in-memory history in place, saves the empty list and hides the panel, so the
     * next search starts a new history.
     */
    @OnClick(R.id.iv_service_search_search_history_del)
    public void delSearchHistory() {
        stringArrayList.removeAll(stringArrayList);
        PreferencesProcess.prePutServiceSearchHistory(stringArrayList);
        sfl_service_search_search_history.notifydata(stringArrayList);
        ll_service_search_search_history.setVisibility(View.GONE);
    }
}
