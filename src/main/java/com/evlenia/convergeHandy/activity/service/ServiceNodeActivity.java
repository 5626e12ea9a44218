/*
 * Shows the business nodes of one category as a searchable list. onCreate reads the category, city
 * and titles from the intent extras that start writes, initview builds both adapters and the
 * search watcher, and initdata loads the nodes. The response is kept in allNodes, where
 * sortByLetter gives each node a first letter and sorts the list once. After that, every change of
 * the search text runs showNodes, which rebuilds contentNodes and tuijianNodes from allNodes and
 * switches between the list and the empty view. Tapping a node in either list opens
 * ServiceTenantActivity with that node's id and the same city id.
 */
package com.evlenia.convergeHandy.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 业务分类下的业务节点：上面是推荐业务，下面是按拼音首字母排列的全部业务，输入框按名称或拼音筛选。
 * 点开节点去选办理机构。
 */
public class ServiceNodeActivity extends BaseActivity {

    /**
     * Search box: each change of its text re-filters both lists through showNodes.
     */
    @BindView(R.id.et_service_node_back)
    EditText et_service_node_back;
    @BindView(R.id.tv_service_node_super_title)
    TextView tv_service_node_super_title;
    @BindView(R.id.tv_service_node_current_title)
    TextView tv_service_node_current_title;
    @BindView(R.id.ll_nodata_default)
    LinearLayout ll_nodata_default;
    @BindView(R.id.iv_nodata_default)
    ImageView iv_nodata_default;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.rv_service_node_content)
    RecyclerView rv_service_node_content;
    @BindView(R.id.rv_service_node_tuijian)
    RecyclerView rv_service_node_tuijian;

    /**
     * Looked up with findViewById in initview instead of being bound. It is visible only while at
     * least one recommended node passes the filter.
     */
    private TextView tv_service_node_tuijian_title;

    /**
     * Both come from the intent and go into the request's data parameter. cityId is also handed on
     * to ServiceTenantActivity when a node is tapped.
     */
    private String bizCategoryId;
    private String cityId;

    /**
     * 接口返回的全部节点，已按首字母排好
     */
    private ArrayList<HomeClassBizNodeDateBean> allNodes = new ArrayList<>();
    /**
     * Rows of the full list: the nodes of allNodes that match the current keyword, kept in
     * allNodes order. That order keeps each letter group together, which the content adapter's
     * header logic relies on.
     */
    private ArrayList<HomeClassBizNodeDateBean> contentNodes = new ArrayList<>();
    /**
     * Subset of contentNodes whose isRecommend is "1". These nodes appear in both lists.
     */
    private ArrayList<HomeClassBizNodeDateBean> tuijianNodes = new ArrayList<>();
    private CommonBaseAdapter<HomeClassBizNodeDateBean> contentAdapter;
    private CommonBaseAdapter<HomeClassBizNodeDateBean> tuijianAdapter;

    /**
     * Opens this screen. The four extras are read back under the same keys in onCreate and
     * initview, and any of them may be null.
     */
    public static void start(Context context, String bizCategoryId, String superTitle, String bizCategoryName, String cityId) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceNodeActivity.class);
        intent.putExtra("bizCategoryId", bizCategoryId);
        intent.putExtra("superTitle", superTitle);
        intent.putExtra("bizCategoryName", bizCategoryName);
        intent.putExtra("cityId", cityId);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_service_node;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bizCategoryId = getIntent().getStringExtra("bizCategoryId");
        cityId = getIntent().getStringExtra("cityId");
        // initview must run before initdata, because the request callbacks call showNodes, which
        // uses the adapters and the recommend title set up in initview.
        initview();
        initdata();
    }

    private void initview() {
        String superTitle = getIntent().getStringExtra("superTitle");
        // 上级分类为空时只显示当前分类
        if (superTitle == null || superTitle.length() == 0) {
            tv_service_node_super_title.setVisibility(View.GONE);
        } else {
            // " > " is appended so the parent name reads as a breadcrumb before the current
            // category name.
            tv_service_node_super_title.setText(superTitle + " > ");
        }
        String name = getIntent().getStringExtra("bizCategoryName");
        tv_service_node_current_title.setText(name == null ? "" : name);
        tv_service_node_tuijian_title = findViewById(R.id.tv_service_node_tuijian_title);

        contentAdapter = new CommonBaseAdapter<HomeClassBizNodeDateBean>(R.layout.item_recyclerview_service_node, contentNodes) {
            @Override
            protected void convert(BaseViewHolder helper, final HomeClassBizNodeDateBean item) {
                // indexOf finds the item's place in the filtered list. A result of 0 or -1 counts
                // as the start of a group, so the letter is shown. Example: rows with letters A,
                // A, B show a header on rows 0 and 2 only.
                int position = contentNodes.indexOf(item);
                // 首字母变化处显示字母标题
                boolean showLetter = position <= 0 || !contentNodes.get(position - 1).fistLetter.equals(item.fistLetter);
                helper.setText(R.id.tv_item_service_node_letter, item.fistLetter);
                helper.getView(R.id.tv_item_service_node_letter).setVisibility(showLetter ? View.VISIBLE : View.GONE);
                helper.setText(R.id.tv_item_service_node_title, item.bizNodeName);
                // Only the title text is clickable here, whereas the recommend grid below makes
                // the whole item view clickable.
                helper.getView(R.id.tv_item_service_node_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceTenantActivity.start(ServiceNodeActivity.this, item.bizNodeId, cityId);
                    }
                });
            }
        };
        rv_service_node_content.setLayoutManager(new LinearLayoutManager(this));
        rv_service_node_content.setAdapter(contentAdapter);

        tuijianAdapter = new CommonBaseAdapter<HomeClassBizNodeDateBean>(R.layout.item_recyclerview_service_node_tuijian, tuijianNodes) {
            @Override
            protected void convert(BaseViewHolder helper, final HomeClassBizNodeDateBean item) {
                helper.setText(R.id.tv_item_service_node_tuijian, item.bizNodeName);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceTenantActivity.start(ServiceNodeActivity.this, item.bizNodeId, cityId);
                    }
                });
            }
        };
        // Recommended nodes are laid out in a three-column grid.
        rv_service_node_tuijian.setLayoutManager(new GridLayoutManager(this, 3));
        rv_service_node_tuijian.setAdapter(tuijianAdapter);

        et_service_node_back.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so surrounding spaces do not form a keyword. An empty result shows every
                // loaded node.
                showNodes(s.toString().trim());
            }
        });
    }

    /**
     * 取分类下的业务节点
     */
    private void initdata() {
        // The server gets a single parameter, data, which holds a JSON object string with areaId
        // and bizCategoryId.
        Map<String, String> params = new HashMap<>();
        Map<String, String> data = new HashMap<>();
        data.put("areaId", cityId);
        data.put("bizCategoryId", bizCategoryId);
        params.put("data", new JSONObject(data).toString());

        // Tagged with the activity so OkGo can cancel the request by that tag.
        OkGo.<OKgoResponse<ArrayList<HomeClassBizNodeDateBean>>>get(API.getInstance().CLASS_GET_BIZ_NODE)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<OKgoResponse<ArrayList<HomeClassBizNodeDateBean>>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<ArrayList<HomeClassBizNodeDateBean>>> response) {
                        // Cleared first so a repeated response replaces the nodes instead of
                        // appending to them. A null object leaves the list empty.
                        allNodes.clear();
                        if (response.body().object != null) {
                            allNodes.addAll(response.body().object);
                        }
                        sortByLetter(allNodes);
                        // Re-applies the text already typed, so a keyword entered before the
                        // response arrives still filters the result.
                        showNodes(et_service_node_back.getText().toString().trim());
                    }

                    @Override
                    public void onError(Response<OKgoResponse<ArrayList<HomeClassBizNodeDateBean>>> response) {
                        super.onError(response);
                        // On failure the nodes are dropped, and showNodes with an empty key then
                        // shows the empty view.
                        allNodes.clear();
                        showNodes("");
                    }
                });
    }

    /**
     * 用简拼（没有时用全拼、名称）的首字母填 fistLetter，再按字母、名称排序；非字母归到 "#"
     */
    private void sortByLetter(ArrayList<HomeClassBizNodeDateBean> nodes) {
        // The letter comes from nameSimpleSpell, then nameFullSpell, then bizNodeName, whichever
        // is first non-empty. Example: simple spell "gjj" gives "G". An empty simple spell with
        // full spell "shebao" gives "S". No spell and the name "12345" gives "1", which lies
        // outside A–Z and so becomes "#". An empty name also gives "#".
        for (HomeClassBizNodeDateBean node : nodes) {
            String spell = node.nameSimpleSpell;
            if (spell == null || spell.length() == 0) {
                spell = node.nameFullSpell;
            }
            if (spell == null || spell.length() == 0) {
                spell = node.bizNodeName == null ? "" : node.bizNodeName;
            }
            String letter = spell.length() > 0 ? spell.substring(0, 1).toUpperCase(Locale.ROOT) : "#";
            node.fistLetter = letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
            // Null names become "" so the comparator and showNodes can call methods on bizNodeName
            // without a null check.
            if (node.bizNodeName == null) {
                node.bizNodeName = "";
            }
        }
        // Groups are ordered by letter, with "#" after Z. Inside a group, names are ordered by
        // String.compareTo, which compares UTF-16 code units, not pinyin.
        Collections.sort(nodes, new Comparator<HomeClassBizNodeDateBean>() {
            @Override
            public int compare(HomeClassBizNodeDateBean o1, HomeClassBizNodeDateBean o2) {
                // "#" 排在最后
                if (!o1.fistLetter.equals(o2.fistLetter)) {
                    if (o1.fistLetter.equals("#")) return 1;
                    if (o2.fistLetter.equals("#")) return -1;
                    return o1.fistLetter.compareTo(o2.fistLetter);
                }
                return o1.bizNodeName.compareTo(o2.bizNodeName);
            }
        });
    }

    /**
     * 按关键字（名称、全拼、简拼，不分大小写）筛出要显示的节点
     */
    private void showNodes(String keyword) {
        // Lower-cased with Locale.ROOT so the match ignores case whatever the device locale is.
        // The key is then tested as a substring of the name, the full spell and the simple spell.
        // Example: "GJ" becomes "gj" and matches a node whose nameSimpleSpell is "gjj".
        String key = keyword.toLowerCase(Locale.ROOT);
        contentNodes.clear();
        tuijianNodes.clear();
        for (HomeClassBizNodeDateBean node : allNodes) {
            if (key.length() == 0
                    || node.bizNodeName.toLowerCase(Locale.ROOT).contains(key)
                    || (node.nameFullSpell != null && node.nameFullSpell.toLowerCase(Locale.ROOT).contains(key))
                    || (node.nameSimpleSpell != null && node.nameSimpleSpell.toLowerCase(Locale.ROOT).contains(key))) {
                contentNodes.add(node);
                if ("1".equals(node.isRecommend)) {
                    tuijianNodes.add(node);
                }
            }
        }
        // Recommended nodes are drawn from the same matches, so a keyword narrows both lists at
        // once.
        contentAdapter.setList(contentNodes);
        tuijianAdapter.setList(tuijianNodes);
        tv_service_node_tuijian_title.setVisibility(tuijianNodes.size() > 0 ? View.VISIBLE : View.GONE);
        rv_service_node_tuijian.setVisibility(tuijianNodes.size() > 0 ? View.VISIBLE : View.GONE);
        // With no match, or before any node has loaded, the list container is hidden and the empty
        // view shown.
        if (contentNodes.size() > 0) {
            ll_data.setVisibility(View.VISIBLE);
            ll_nodata_default.setVisibility(View.GONE);
        } else {
            ll_data.setVisibility(View.GONE);
            ll_nodata_default.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back icon closes the screen.
     */
    @OnClick(R.id.iv_service_node_back)
    public void closepage() {
        finish();
    }

    /**
     * The customer-service icon hands off to the inherited openKefu.
     */
    @OnClick(R.id.iv_service_node_kf)
    public void openkefu() {
        openKefu();
    }
}
