/*
 * Shows the detail of one bill item handed over in the launching Intent. start packs the item
 * under the key "model", onCreate reads it back, then initview sets the title and initdata copies
 * the item's fields into the bound views. initdata picks payment or refund wording from type, maps
 * channel and billType codes to fixed labels, and hides the time, organisation and bizNo rows when
 * their value is null or empty. The item is read once and is not reloaded while the screen is
 * open.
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

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserMyBillDateBean;
import com.evlenia.convergeHandy.utils.DataUtils;
import com.evlenia.convergeHandy.utils.DateTimeUtils;

public class MyBillDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title_normal)
    TextView tv_title;

    @BindView(R.id.tv_user_my_bill_detail_money_type)
    TextView tv_user_my_bill_detail_money_type;
    @BindView(R.id.tv_user_my_bill_detail_money)
    TextView tv_user_my_bill_detail_money;
    @BindView(R.id.tv_user_my_bill_detail_jiaofei_style_note)
    TextView tv_user_my_bill_detail_jiaofei_style_note;
    @BindView(R.id.tv_user_my_bill_detail_jiaofei_style)
    TextView tv_user_my_bill_detail_jiaofei_style;

    @BindView(R.id.ll_user_my_bill_detail_shanghudingdanhao)
    LinearLayout ll_user_my_bill_detail_shanghudingdanhao;
    @BindView(R.id.tv_user_my_bill_detail_shanghudingdanhao)
    TextView tv_user_my_bill_detail_shanghudingdanhao;

    @BindView(R.id.ll_user_my_bill_detail_jiaofei_time)
    LinearLayout ll_user_my_bill_detail_jiaofei_time;
    @BindView(R.id.tv_user_my_bill_detail_jiaofei_time_note)
    TextView tv_user_my_bill_detail_jiaofei_time_note;
    @BindView(R.id.tv_user_my_bill_detail_jiaofei_time)
    TextView tv_user_my_bill_detail_jiaofei_time;


    @BindView(R.id.ll_user_my_bill_detail_bill_type)
    LinearLayout ll_user_my_bill_detail_bill_type;
    @BindView(R.id.tv_user_my_bill_detail_bill_type)
    TextView tv_user_my_bill_detail_bill_type;

    @BindView(R.id.ll_user_my_bill_detail_org)
    LinearLayout ll_user_my_bill_detail_org;
    @BindView(R.id.tv_user_my_bill_detail_org)
    TextView tv_user_my_bill_detail_org;

    @BindView(R.id.ll_user_my_bill_detail_org_no)
    LinearLayout ll_user_my_bill_detail_org_no;
    @BindView(R.id.tv_user_my_bill_detail_org_bill_no)
    TextView tv_user_my_bill_detail_org_bill_no;


    @BindView(R.id.ll_user_my_bill_detail_goods_info)
    LinearLayout ll_user_my_bill_detail_goods_info;
    @BindView(R.id.tv_user_my_bill_detail_goods_info)
    TextView tv_user_my_bill_detail_goods_info;


    /**
     * Bill item shown on this screen; assigned in onCreate from the Intent extra and read by
     * initdata, never reassigned afterwards.
     */
    UserMyBillDateBean.UserMyBillDateItemBean model;


    /**
     * The extra key "model" must match the key onCreate passes to getSerializableExtra, or the
     * screen receives no item.
     */
    public static void start(Context context, UserMyBillDateBean.UserMyBillDateItemBean model) {
        Intent intent = new Intent();
        intent.putExtra("model", model);
        intent.setClass(context, MyBillDetailActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_left)
    public void close() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initdata runs after this line because it reads every value it shows from model.
        model = (UserMyBillDateBean.UserMyBillDateItemBean) getIntent().getSerializableExtra("model");
        initview();
        initdata();
    }

    private void initdata() {
        // The amount goes through DataUtils.fmtMicrometer and is prefixed with the yuan sign and
        // two spaces.
        tv_user_my_bill_detail_money.setText("￥  " + DataUtils.fmtMicrometer(model.amount));
        // Only type "1" gets the paid wording for the amount, method and time labels; every other
        // value gets the refund wording. type is dereferenced directly, so it has to be set.
        if (model.type.equals("1")) {
            tv_user_my_bill_detail_money_type.setText("已缴金额");
            tv_user_my_bill_detail_jiaofei_style_note.setText("缴费方式");
            tv_user_my_bill_detail_jiaofei_time_note.setText("缴费时间");
        } else {
            tv_user_my_bill_detail_money_type.setText("已退金额");
            tv_user_my_bill_detail_jiaofei_style_note.setText("退费接收方式");
            tv_user_my_bill_detail_jiaofei_time_note.setText("退费时间");
        }
        // A null channel, or any code other than 104, 103 or 102, leaves the method text as the
        // layout set it.
        if (model.channel != null) {
            switch (model.channel) {
                case "104":  //线下转账
                    tv_user_my_bill_detail_jiaofei_style.setText("线下转账");
                    break;
                case "103":  //微信
                    tv_user_my_bill_detail_jiaofei_style.setText("微信");
                    break;
                case "102":  //支付宝
                    tv_user_my_bill_detail_jiaofei_style.setText("支付宝");
                    break;
            }
        }

        // The time row is hidden when tradeAt is null or empty, so the formatter is only called
        // with a non-empty value.
        if (model.tradeAt == null || model.tradeAt.equals("")) {
            ll_user_my_bill_detail_jiaofei_time.setVisibility(View.GONE);
        } else {
            tv_user_my_bill_detail_jiaofei_time.setText(DateTimeUtils.DATE_TIME_MILLI_.formatTimestamp(model.tradeAt));
        }

        // Only codes 1, 2 and 3 set a label; any other billType leaves the layout's text. A String
        // switch needs billType to be non-null.
        switch (model.billType) {
            case "1":
                tv_user_my_bill_detail_bill_type.setText("代办");
                break;
            case "2":
                tv_user_my_bill_detail_bill_type.setText("公证");
                break;
            case "3":
                tv_user_my_bill_detail_bill_type.setText("补副本");
                break;
        }


        // Same pattern as the time row: the organisation row shows only for a non-empty
        // tenantName, otherwise the whole row is hidden.
        if (model.tenantName != null && !model.tenantName.equals("")) {
            tv_user_my_bill_detail_org.setText(model.tenantName);
        } else {
            ll_user_my_bill_detail_org.setVisibility(View.GONE);
        }

        if (model.bizNo != null && !model.bizNo.equals("")) {
            tv_user_my_bill_detail_org_bill_no.setText(model.bizNo);
        } else {
            ll_user_my_bill_detail_org_no.setVisibility(View.GONE);
        }

        // billNo and the goods text are written unconditionally; goods info is joined as
        // name:detail, so "Fee" and "Notary" give "Fee:Notary", and a null part appears as the
        // text null.
        tv_user_my_bill_detail_shanghudingdanhao.setText(model.billNo);
        tv_user_my_bill_detail_goods_info.setText(model.goodsInfo + ":" + model.goodsInfoDetail);

    }

    private void initview() {
        tv_title.setText("账单详情");
    }


    /**
     * Layout resource this screen supplies to BaseActivity through this override.
     */
    @Override
    public int getViewByR() {
        return R.layout.activity_user_my_bill_detail;
    }
}
