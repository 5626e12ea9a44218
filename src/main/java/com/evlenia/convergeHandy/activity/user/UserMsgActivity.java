/*
 * Shows the user's notification messages as a paged list fetched from the server, and turns a tap
 * on a message into either an order detail screen or a web page, depending on the message's link
 * type. onCreate wires the two tab buttons, builds the adapter over arrayList, requests the
 * current page, then hands the list, adapter, refresh view and empty placeholder to
 * initSuperConfig with a callback that reruns initData. The page and pageSize values that initData
 * sends, and freshData, which receives each result, come from BaseFreshListActivity. The chat tab
 * only switches the visible area and is refused while the IM login flag in preferences is false.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.notaryApply.OrderDetailActivity;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.base.BaseFreshListActivity;
import com.evlenia.convergeHandy.dataBean.UserMsgDateBean;
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.DateTimeUtils;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSFreshListView;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserMsgActivity extends BaseFreshListActivity {
    @BindView(R.id.ss_fresh_user_msg)
    SSFreshListView fresh_user_msg;
    @BindView(R.id.ll_nodata_default)
    LinearLayout ll_nodata_default;
    @BindView(R.id.tv_title_normal)
    TextView tv_title;
    @BindView(R.id.service_btn)
    View serviceBtn;
    @BindView(R.id.chat_btn)
    View chatBtn;
    @BindView(R.id.service_bar)
    View serviceBar;
    @BindView(R.id.chat_bar)
    View chatBar;

    private ListView mConversationPopList;
    private PopupWindow mConversationPopWindow;

    /**
     * Starts this screen with no extras; everything it shows is fetched after creation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserMsgActivity.class);
        context.startActivity(intent);
    }

    /**
     * Built in initAdapter, so it is null until that call and must be set before initSuperConfig
     * receives it.
     */
    private CommonBaseAdapter<UserMsgDateBean.UserMsgItemDateBean> mUserMsgAdapter;
    /**
     * The one backing list: the same instance is given to the adapter and to initSuperConfig, so
     * both work on the same rows.
     */
    private ArrayList<UserMsgDateBean.UserMsgItemDateBean> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initview and initAdapter only touch views bound before onCreate returns from super, and
        // initAdapter must run before initSuperConfig so a non-null adapter is passed.
        initview();
        initAdapter();
        // The request is asynchronous in OkGo, so its result reaches freshData only after
        // initSuperConfig below has registered the list parts.
        initData();
        initSuperConfig(arrayList, mUserMsgAdapter, fresh_user_msg, ll_nodata_default, new baseFreshListGetDataCallback() {
            @Override
            public void getDataCallBack() {
                // Refresh and load-more in the base class come back here, and initData reads
                // whatever page value the base class holds at that moment.
                initData();
            }
        });
    }

    /**
     * Sends page and pageSize as query parameters; success passes the page's rows and the server's
     * total count to freshData, and any error still calls freshData with null and 0 so the list
     * logic gets an answer for every request.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();

        map.put("page", page + "");
        map.put("pageSize", pageSize + "");

        OkGo.<OKgoResponse<UserMsgDateBean>>get(API.getInstance().QUREY_MSG)
                .params(map)
                .execute(new JsonCallback<OKgoResponse<UserMsgDateBean>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserMsgDateBean>> response) {
                        freshData(response.body().object.rows, response.body().object.total);
                    }

                    @Override
                    public void onError(Response<OKgoResponse<UserMsgDateBean>> response) {
                        super.onError(response);
                        freshData(null, 0);
                    }
                });
    }

    /**
     * The two tab buttons share one layout: the service tab shows the message list with its bar,
     * the chat tab hides both and shows the chat bar.
     */
    private void initview() {
        tv_title.setText("消息");

        serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the service tab while the list is already visible does nothing.
                if (fresh_user_msg.getVisibility() == View.VISIBLE) {
                    return;
                }
                fresh_user_msg.setVisibility(View.VISIBLE);
                serviceBar.setVisibility(View.VISIBLE);
                chatBar.setVisibility(View.GONE);
            }
        });

        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the IM login flag the user gets a dialog and the current tab stays as it
                // was.
                if (!PreferencesProcess.preGetIMLoginData()) {
                    SSNoticeDialog.show(mContext, "聊天服务未登录,请重新登录后再试");
                    return;
                }
                fresh_user_msg.setVisibility(View.GONE);
                serviceBar.setVisibility(View.GONE);
                chatBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.iv_left)
    public void close() {
        finish();
    }

    private void initAdapter() {
        mUserMsgAdapter = new CommonBaseAdapter<UserMsgDateBean.UserMsgItemDateBean>(R.layout.item_recyclerview_user_msg, arrayList) {
            @Override
            protected void convert(BaseViewHolder helper, UserMsgDateBean.UserMsgItemDateBean item) {
                // Tapping a row's title scrolls the whole list back to the first row instead of
                // opening the message.
                helper.getView(R.id.tv_item_recyclerview_user_my_msg_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fresh_user_msg.recyclerView.scrollToPosition(0);
                    }
                });
                helper.setText(R.id.tv_item_recyclerview_user_my_msg_title, item.msgTitle);
                helper.setText(R.id.tv_item_recyclerview_user_my_msg_content, item.msgContent);
                // createdAt is turned into display text by DateTimeUtils.DATE_TIME_MILLI_.
                helper.setText(R.id.tv_item_recyclerview_user_my_msg_time, DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(item.createdAt));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any exception in this handler, such as malformed params JSON, a missing
                        // key, a null routeName or linkUrl, or a non-numeric orderType, is caught
                        // and the tap then opens nothing; link types other than 2 and 3 also open
                        // nothing.
                        try {
                            if (item.linkType == 2) {
                                if (item.routeName.equals("OrderDetail")) {
                                    // params holds JSON, for example
                                    // {"orderType":1,"orderId":"A7"}, which yields an order item
                                    // with type 1 and id A7 for the detail screen.
                                    String params = item.params;
                                    JSONObject jsonObject = new JSONObject(params);
                                    OrderListDataBean.OrderListItem orderListItem = new OrderListDataBean.OrderListItem();
                                    orderListItem.setOrderType(jsonObject.getInt("orderType"));
                                    orderListItem.setOrderId(jsonObject.getString("orderId"));

                                    OrderDetailActivity.Companion.start(mContext, orderListItem, true);
                                }
                            } else if (item.linkType == 3) {
                                // Links to the detail page are opened natively by rebuilding an
                                // order item from the URL query; every other link type 3 URL goes
                                // to the web view.
                                if (item.linkUrl.contains("biz-info/#/biz-detail")) {//跳转资料详情
                                    // Example: a link ending
                                    // "biz-detail?bizSummaryId=5&orderType=2&orderId=B3" splits
                                    // into three key=value pairs and sets all three fields; pairs
                                    // with no value and unknown keys are skipped.
                                    String[] strings = item.linkUrl.split("\\?");
                                    OrderListDataBean.OrderListItem orderListItem = new OrderListDataBean.OrderListItem();
                                    // A link with no "?" opens nothing, since the detail screen is
                                    // only started inside this branch.
                                    if (strings.length > 1) {
                                        String[] splits = strings[1].split("&");
                                        for (int i = 0; i < splits.length; i++) {
                                            String[] split = splits[i].split("=");
                                            if (split.length > 1) {
                                                if (split[0].equals("bizSummaryId")) {
                                                    orderListItem.setBizSummaryId(split[1]);
                                                } else if (split[0].equals("orderType")) {
                                                    orderListItem.setOrderType(Integer.valueOf(split[1]));
                                                } else if (split[0].equals("orderId")) {
                                                    orderListItem.setOrderId(split[1]);
                                                }
                                            }
                                        }
                                        // Runs once after all pairs are read, even if no known key
                                        // matched, so the item may carry only default values.
                                        OrderDetailActivity.Companion.start(mContext, orderListItem, true);
                                    }
                                } else {//跳转其它网页
                                    WebViewActivity.start(mContext, item.linkUrl, "");
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        };
        // The adapter goes on the RecyclerView held inside SSFreshListView.
        fresh_user_msg.recyclerView.setAdapter(mUserMsgAdapter);
        fresh_user_msg.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only logs each scroll delta; scrolling changes no state here.
                Log.e("999=====:", dx + "<==>" + dy);
            }
        });
    }

    private void initPopMenuAction() {
    }

    @Override
    public int getViewByR() {
        // The layout resource this screen gives to its base class.
        return R.layout.activity_user_msg;
    }


}
