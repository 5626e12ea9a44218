/*
 * Shows the detail page of one service item and lets a logged-in user favourite it, book it or
 * open its agency page. initview copies the intent extras into fields and attaches the list
 * adapter, and initdata then loads the detail either by bizContentId or by bizNodeId plus
 * tenantId. freshview stores the result in myModel, fills the title, tenant name and favourite
 * state, and opens the first tab. Every click handler except the back and support ones returns
 * early while myModel is null, so they do nothing until a load has succeeded. A tab click rebuilds
 * mydataArray, which the single RecyclerView shows as one content row or one row per material.
 */
package com.evlenia.convergeHandy.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.PdfShowActivity;
import com.evlenia.convergeHandy.activity.PictureShowActivity;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.HomeClassBizNodeDetailDateBean;
import com.evlenia.convergeHandy.dataBean.HomeClassBizTenantDateBean;
import com.evlenia.convergeHandy.dataBean.HomeClassDetailDataBean;
import com.evlenia.convergeHandy.dataBean.PictureDataBean;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lookup keys are read from the intent in initview, so the fields below keep their "" defaults for
 * any extra that was not supplied.
 */
public class ServiceDetailActivity extends BaseActivity {

    @BindView(R.id.tv_service_detail_detail)
    TextView tv_service_detail_detail;
    @BindView(R.id.ll_service_detail_detail)
    LinearLayout ll_service_detail_detail;
    @BindView(R.id.vw_service_detail_detail)
    View vw_service_detail_detail;

    @BindView(R.id.tv_service_detail_ask)
    TextView tv_service_detail_ask;
    @BindView(R.id.ll_service_detail_ask)
    LinearLayout ll_service_detail_ask;
    @BindView(R.id.vw_service_detail_ask)
    View vw_service_detail_ask;

    @BindView(R.id.tv_service_detail_zilioa)
    TextView tv_service_detail_zilioa;
    @BindView(R.id.ll_service_detail_zilioa)
    LinearLayout ll_service_detail_zilioa;
    @BindView(R.id.vw_service_detail_zilioa)
    View vw_service_detail_zilioa;

    @BindView(R.id.tv_service_detail_money)
    TextView tv_service_detail_money;
    @BindView(R.id.ll_service_detail_money)
    LinearLayout ll_service_detail_money;
    @BindView(R.id.vw_service_detail_money)
    View vw_service_detail_money;

    @BindView(R.id.rc_service_detail_content)
    RecyclerView rc_service_detail_content;


    @BindView(R.id.Tv_service_detail_org_name)
    TextView Tv_service_detail_org_name;

    @BindView(R.id.iv_service_detail_collection)
    ImageView iv_service_detail_collection;

    @BindView(R.id.tv_service_detail_collection)
    TextView tv_service_detail_collection;

    @BindView(R.id.tv_service_detail_title)
    TextView tv_service_detail_title;

    /**
     * Renders mydataArray, which switchContent empties and refills on each tab change.
     */
    private CommonBaseAdapter<HomeClassDetailDataBean> commonBaseAdapter;
    private String areid = "";

    private String bizContentId = "";
    private String bizNodeId = "";
    private String tenantId = "";
    private String tenantName = "";
    /**
     * Detail bean from the last successful load, or null until then. The click handlers test it
     * before doing anything.
     */
    private HomeClassBizNodeDetailDateBean myModel;

    private ArrayList<HomeClassDetailDataBean> mydataArray = new ArrayList<>();
    /**
     * Text sizes for the tab labels: the selected tab gets 16, the other three go back to 14.
     */
    private float normaltxtsiz = 14;
    private float selectedtxtsize = 16;

    private String isCollect = "2";//是否收藏，收藏就是1，没有收藏就是2

    /**
     * Puts only non-null arguments into the intent, so a null argument leaves that extra absent
     * rather than set to null.
     */
    public static void start(Context context, String bizContentId, String bizNodeId, String tenantId, String areaid, String tenantName) {
        Intent intent = new Intent();
        if (bizContentId != null) {
            intent.putExtra("bizContentId", bizContentId);
        }
        if (bizNodeId != null) {
            intent.putExtra("bizNodeId", bizNodeId);
        }
        if (tenantId != null) {
            intent.putExtra("tenantId", tenantId);
        }
        if (areaid != null) {
            intent.putExtra("areaid", areaid);
        }
        if (tenantName != null) {
            intent.putExtra("tenantName", tenantName);
        }


        intent.setClass(context, ServiceDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before initdata, because initdata branches on the bizContentId, bizNodeId and
        // tenantId values that initview copies from the intent.
        initview();

        // Unlike initview, these reads have no null check, so an absent extra sets the field to
        // null instead of keeping "".
        tenantName = getIntent().getStringExtra("tenantName");
        tenantId = getIntent().getStringExtra("tenantId");
        Tv_service_detail_org_name.setText(tenantName);
        //判断是否有bizcontentid，如果有，那么使用bizcontentid，如果没有就用biznodeid和tenantid
        initdata();

    }

    /**
     * Sends the opposite of the current favourite state to the server and changes the local state
     * only once the request succeeds. Users who are not logged in go to the login screen instead.
     */
    @OnClick(2131296968)
    public void docollection() {
        if (PreferencesProcess.preGetUserLoginData()) {
            if (myModel == null) {
                return;
            }
            Map<String, Object> mydata = new HashMap<>();
            Map<String, Object> mytenant = new HashMap<>();
            mytenant.put("tenantId", tenantId);
            mytenant.put("tenantName", tenantName);
            String bizcontentid = "";
            // objectId stays an empty string when the loaded model has no bizContentId.
            if (myModel.bizContentId != null) {
                bizcontentid = myModel.bizContentId;
            }
            // The requested state is the inverse of isCollect. If isCollect is "1" (collected) the
            // request sends "2" to remove it, and otherwise it sends "1" to add it.
            String moshi = "1";
            if (isCollect.equals("1")) {
                moshi = "2";
            }
            mydata.put("collectionType", "1");
            mydata.put("isCollect", moshi);
            mydata.put("objectId", bizcontentid);
            // The tenant id and name go along as a JSON string alongside the object id.
            mydata.put("objectJson", new JSONObject(mytenant).toString());

            PostRequest<OKgoResponse<String>> myrequest = OkGo.<OKgoResponse<String>>post(API.getInstance().CLASS_COLLECTION).upJson(new JSONObject(mydata));
            myrequest.execute(new JsonCallback<OKgoResponse<String>>(mContext) {
                @Override
                public void onSuccess(Response<OKgoResponse<String>> response) {
                    // Decides the new state from isCollect as it stands when the response arrives,
                    // not from the value that was sent.
                    if (isCollect.equals("1")) {
                        toastShort("已取消收藏");
                        isCollect = "2";
                        tv_service_detail_collection.setText("收藏");
                        iv_service_detail_collection.setImageResource(R.drawable.iv_uncollection);

                    } else {
                        toastShort("已收藏，在我的收藏中查看");
                        isCollect = "1";
                        tv_service_detail_collection.setText("已收藏");
                        iv_service_detail_collection.setImageResource(R.drawable.iv_collection);
                    }

                }
            });
        } else {
            LoginActivity.start(this);
        }


    }

    /**
     * Opens the booking web page for the loaded item. Users who are not logged in go to the login
     * screen instead.
     */
    @OnClick(2131297786)
    public void goOrder() {
        if (PreferencesProcess.preGetUserLoginData()) {
            if (myModel == null) {
                return;
            }
            // A null or blank tenantId falls back to the one in the loaded model.
            if (tenantId == null || tenantId.trim().length() == 0) {
                tenantId = myModel.tenantId;
            }
            // Joins tenantName and bizNodeName with "||" inside one parameter. With tenantId "T1",
            // tenantName "A" and bizNodeName "B", the query starts
            // "tenantId=T1&tenantName=A||B&bizContentId=".
            String geturl = Constant.bookUrl + "#/first-step?tenantId=" + tenantId + "&tenantName=" + myModel.tenantName + "||" + myModel.bizNodeName + "&bizContentId=" + myModel.bizContentId + "&bizContentName=" + myModel.bizContentName;
            WebViewActivity.start(ServiceDetailActivity.this, geturl, "预约");
        } else {
            LoginActivity.start(this);
        }
    }

    /**
     * Finds a tenant for the area and business node, takes the first returned row's id and name,
     * and then loads the detail through initdata.
     */
    private void getTenantid() {
        Map<String, String> mydata = new HashMap<>();
        Map<String, String> mydatajson = new HashMap<>();
        mydatajson.put("areaId", areid);
        mydatajson.put("bizNodeId", bizNodeId);
        // Coordinates are sent as 0.0. One request of up to 999 rows is fetched from page 0.
        mydatajson.put("lat", "0.0");
        mydatajson.put("lon", "0.0");
        mydata.put("data", new JSONObject(mydatajson).toString());
        mydata.put("page", "0");
        mydata.put("pageSize", "999");
        GetRequest<OKgoResponse<HomeClassBizTenantDateBean>> request = OkGo.<OKgoResponse<HomeClassBizTenantDateBean>>get(API.getInstance().CLASS_GET_BIZ_TENANT).params(mydata);
        request.execute(new JsonCallback<OKgoResponse<HomeClassBizTenantDateBean>>(mContext) {
            @Override
            public void onSuccess(Response<OKgoResponse<HomeClassBizTenantDateBean>> response) {
                // If the response has no rows, get(0) throws and the catch drops it, so the tenant
                // fields and the page stay as they were.
                try {
                    tenantId = response.body().object.rows.get(0).tenantId;
                    tenantName = response.body().object.rows.get(0).tenantName;
                    Tv_service_detail_org_name.setText(tenantName);
                    initdata();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Chooses the detail endpoint from bizContentId. Both branches pass the response's object to
     * freshview, which handles a null result.
     */
    private void initdata() {
        // bizContentId is never null here, since it starts as "" and initview only replaces it
        // with a non-null extra.
        if (bizContentId.trim().length() != 0) {
            //bizcontentid不为空，那么使用本方法执行
            Map<String, String> mydata = new HashMap<>();
            mydata.put("bizContentId", bizContentId);
            GetRequest<OKgoResponse<HomeClassBizNodeDetailDateBean>> request = OkGo.<OKgoResponse<HomeClassBizNodeDetailDateBean>>get(API.getInstance().CLASS_GET_BIZCONTENT_BY_ID).params(mydata);
            request.execute(new JsonCallback<OKgoResponse<HomeClassBizNodeDetailDateBean>>(mContext) {
                @Override
                public void onSuccess(Response<OKgoResponse<HomeClassBizNodeDetailDateBean>> response) {
                    freshview(response.body().object);
                }
            });
        } else {
            // Without a content id, the detail is looked up by node and tenant, sent together as
            // one JSON-encoded "data" parameter.
            Map<String, String> mydata = new HashMap<>();
            Map<String, String> mytenant = new HashMap<>();
            mytenant.put("bizNodeId", bizNodeId);
            mytenant.put("tenantId", tenantId);
            mydata.put("data", new JSONObject(mytenant).toString());

            GetRequest<OKgoResponse<HomeClassBizNodeDetailDateBean>> request = OkGo.<OKgoResponse<HomeClassBizNodeDetailDateBean>>get(API.getInstance().CLASS_GET_BIZ_DETAIL).params(mydata);
            request.execute(new JsonCallback<OKgoResponse<HomeClassBizNodeDetailDateBean>>(mContext) {
                @Override
                public void onSuccess(Response<OKgoResponse<HomeClassBizNodeDetailDateBean>> response) {
                    freshview(response.body().object);
                }
            });

        }
    }

    /**
     * A null bean only shows a toast and leaves myModel and the screen unchanged. Otherwise
     * myModel is set first, which switchContent needs at the end.
     */
    private void freshview(HomeClassBizNodeDetailDateBean bean) {
        if (bean == null) {
            toastShort("该节点暂无详情");
        } else {
            myModel = bean;
            // The tenant name from the intent or an earlier lookup is replaced only when the model
            // carries one.
            if (myModel.tenantName != null) {
                tenantName = myModel.tenantName;
                Tv_service_detail_org_name.setText(tenantName);
            }
            // Favourite state is read from the model only for logged-in users. Otherwise isCollect
            // keeps its initial "2".
            if (PreferencesProcess.preGetUserLoginData()) {
                if (myModel.isCollect.equals("1")) {
                    isCollect = "1";
                    tv_service_detail_collection.setText("已收藏");
                    iv_service_detail_collection.setImageResource(R.drawable.iv_collection);
                } else {
                    isCollect = "2";
                    tv_service_detail_collection.setText("收藏");
                    iv_service_detail_collection.setImageResource(R.drawable.iv_uncollection);
                }
            }

            tv_service_detail_title.setText(myModel.bizContentName);

            // Opens the detail tab by default on each successful load.
            switchContent(ll_service_detail_detail);
        }

    }


    /**
     * Copies only the non-null extras, so missing ones keep the "" field defaults, and then
     * attaches the adapter to the list.
     */
    private void initview() {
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

        // Each row is either a text row (material null) or one entry of a shared material list
        // picked by materialIndex.
        commonBaseAdapter = new CommonBaseAdapter<HomeClassDetailDataBean>(R.layout.item_recyclerview_service_detail, mydataArray) {
            @Override
            protected void convert(BaseViewHolder helper, HomeClassDetailDataBean item) {
                //实现父列表项的内容
                if (item.material == null) {
                    helper.getView(R.id.ll_item_recyclerview_service_detail_title).setVisibility(View.GONE);
                    helper.setText(R.id.tv_item_recyclerview_service_detail_content, Html.fromHtml(item.content));
                } else {
                    helper.getView(R.id.ll_item_recyclerview_service_detail_title).setVisibility(View.VISIBLE);
                    // This plain content is overwritten three lines later by the material's
                    // introduction.
                    helper.setText(R.id.tv_item_recyclerview_service_detail_content, item.content);
                    HomeClassBizNodeDetailDateBean.HomeClassBizNodeDetailMaterialDateBean mbean = item.material.get(item.materialIndex);
                    helper.setText(R.id.tv_item_recyclerview_service_detail_title, Html.fromHtml(mbean.materialName));
                    helper.setText(R.id.tv_item_recyclerview_service_detail_content, Html.fromHtml(mbean.materialIntroduce));
                    // Both file buttons are hidden first, because rows are reused and could
                    // otherwise keep the buttons of an earlier material. Only the file types below
                    // make them visible again.
                    helper.getView(R.id.tv_item_recyclerview_service_detail_explement).setVisibility(View.GONE);
                    helper.getView(R.id.tv_item_recyclerview_service_detail_muban).setVisibility(View.GONE);
                    // Type 1 files open in the picture viewer as a one-image list, and type 2
                    // files open in the PDF viewer. If several files share a type, the listener
                    // set for the last one is the one that stays.
                    for (HomeClassBizNodeDetailDateBean.HomeClassBizNodeDetailMaterialFileDateBean filr : mbean.file) {
                        if (filr.fileType == 1) {
                            helper.getView(R.id.tv_item_recyclerview_service_detail_explement).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_item_recyclerview_service_detail_explement).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<PictureDataBean> mypicturedata = new ArrayList<>();
                                    PictureDataBean pbean = new PictureDataBean();
                                    pbean.imgCode = filr.fileCode;
                                    pbean.imgTitle = filr.fileName;
                                    mypicturedata.add(pbean);
                                    PictureShowActivity.start(ServiceDetailActivity.this.mContext, mypicturedata, 0);

                                }
                            });
                        }
                        if (filr.fileType == 2) {
                            helper.getView(R.id.tv_item_recyclerview_service_detail_muban).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_item_recyclerview_service_detail_muban).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PdfShowActivity.start(ServiceDetailActivity.this.mContext, filr.fileCode, filr.fileName);
                                }
                            });
                        }

                    }
                }
            }
        };
        // A vertical linear list holds all rows for the selected tab.
        rc_service_detail_content.setLayoutManager(new LinearLayoutManager(this));
        rc_service_detail_content.setAdapter(commonBaseAdapter);
    }

    /**
     * Closes the screen.
     */
    @OnClick(2131296967)
    public void finishpage() {
        finish();
    }

    /**
     * Opens the support channel through the inherited openKefu.
     */
    @OnClick(2131296970)
    public void opensuperkefu() {
        openKefu();
    }

    /**
     * Opens the agency page for the loaded model's tenant. It does nothing until a model is loaded.
     */
    @OnClick(R.id.ll_service_detail_org_name)
    public void openTimeAndAddress() {
        if (myModel == null) {
            return;
        }
        // Builds the agency page URL from the model's tenantId, not the tenantId field that
        // goOrder may have filled from the intent.
        String url = Constant.bookUrl + "#/agency-index?tenantId=" + myModel.tenantId;
        WebViewActivity.start(ServiceDetailActivity.this, url, "机构主页");
    }


    /**
     * Serves as the click handler for all four tab headers and is also called directly by
     * freshview. The switch is keyed on the view's id.
     */
    @OnClick({R.id.ll_service_detail_ask, R.id.ll_service_detail_detail, R.id.ll_service_detail_money, R.id.ll_service_detail_zilioa})
    public void switchContent(LinearLayout thisLinearlayout) {
        if (myModel == null) {
            return;
        }
        // Every tab is reset to normal size with its underline hidden, and then only the chosen
        // one is highlighted below.
        tv_service_detail_detail.setTextSize(normaltxtsiz);
        tv_service_detail_ask.setTextSize(normaltxtsiz);
        tv_service_detail_zilioa.setTextSize(normaltxtsiz);
        tv_service_detail_money.setTextSize(normaltxtsiz);

        vw_service_detail_ask.setVisibility(View.INVISIBLE);
        vw_service_detail_detail.setVisibility(View.INVISIBLE);
        vw_service_detail_zilioa.setVisibility(View.INVISIBLE);
        vw_service_detail_money.setVisibility(View.INVISIBLE);

        // Empties the shared backing list before the chosen tab's rows are added.
        mydataArray.removeAll(mydataArray);
        // A single text row, used by every tab except materials when materials are present.
        HomeClassDetailDataBean mybean = new HomeClassDetailDataBean();

        switch (thisLinearlayout.getId()) {
            case R.id.ll_service_detail_detail:
                vw_service_detail_detail.setVisibility(View.VISIBLE);
                tv_service_detail_detail.setTextSize(selectedtxtsize);

                // A null text field becomes "" so that the adapter's Html.fromHtml call gets a
                // string.
                if (myModel.bizIntroduce != null) {
                    mybean.content = myModel.bizIntroduce;
                } else {
                    mybean.content = "";
                }
                mydataArray.add(mybean);

                break;
            case R.id.ll_service_detail_ask:
                vw_service_detail_ask.setVisibility(View.VISIBLE);
                tv_service_detail_ask.setTextSize(selectedtxtsize);
                if (myModel.bizRequirement != null) {
                    mybean.content = myModel.bizRequirement;
                } else {
                    mybean.content = "";
                }
                mydataArray.add(mybean);
                break;
            case R.id.ll_service_detail_money:
                vw_service_detail_money.setVisibility(View.VISIBLE);
                tv_service_detail_money.setTextSize(selectedtxtsize);
                if (myModel.bizFeeIntroduce != null) {
                    mybean.content = myModel.bizFeeIntroduce;
                } else {
                    mybean.content = "";
                }
                mydataArray.add(mybean);
                break;
            // The materials tab adds one row per material, each holding the whole list and its own
            // index. Three materials give rows with materialIndex 0, 1 and 2.
            case R.id.ll_service_detail_zilioa:
                vw_service_detail_zilioa.setVisibility(View.VISIBLE);
                tv_service_detail_zilioa.setTextSize(selectedtxtsize);
                if (myModel.material != null) {
                    for (int i = 0; i < myModel.material.size(); i++) {
                        HomeClassDetailDataBean vbean = new HomeClassDetailDataBean();
                        vbean.materialIndex = i;
                        vbean.material = myModel.material;
                        mydataArray.add(vbean);
                    }
                } else {
                    // With no material list, a single text row with empty content is shown.
                    mybean.content = "";
                    mydataArray.add(mybean);
                }

                break;
        }
        // Hands the rebuilt list to the adapter so the RecyclerView shows the new rows.
        commonBaseAdapter.setList(mydataArray);
    }


    private void collection() {

    }


    /**
     * Supplies the layout resource this screen uses to BaseActivity.
     */
    @Override
    public int getViewByR() {
        return R.layout.activity_service_detail;
    }

}
