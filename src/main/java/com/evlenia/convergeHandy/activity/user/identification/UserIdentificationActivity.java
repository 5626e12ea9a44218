/*
 * Shows the user's real-name identification record. It fetches the record, keeps it in mModel, and
 * freshView turns its status into panel visibility plus a list of label/value rows drawn by a
 * RecyclerView adapter. The photo row opens an image viewer built from mModel's image URLs, and
 * other buttons open history, support, the upload screen or a dialog. Unbinding goes through two
 * bottom popups and a server post, then reloads and broadcasts an IdentificationChangedEvent. An
 * incoming UserIdentifyResultEvent also triggers a broadcast and a reload, so the screen refreshes
 * whenever the identification changes.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.event.IdentificationChangedEvent;
import com.evlenia.convergeHandy.event.UserIdentifyResultEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.DateTimeUtils;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSUserIdentifySureDialog;
import com.evlenia.convergeHandy.view.SSUserIdentifyUnregist;
import com.evlenia.convergeHandy.view.SSUserIdentifyUnregistInputPwd;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UserIdentificationActivity extends BaseActivity {

    /**
     * Launches the screen with no extras; everything it shows is fetched from the server after
     * creation.
     */
    public static void start(Context context){
        Intent starter = new Intent(context, UserIdentificationActivity.class);

        context.startActivity(starter);
    }

    /**
     * Adapter built in initview over arrayList, so the rows it draws are the same objects
     * freshView rebuilds.
     */
    private CommonBaseAdapter<itemRecyViewModel> commonBaseAdapter;
    /**
     * Backing rows for the adapter; freshView clears and refills it on every successful load.
     */
    private ArrayList<itemRecyViewModel> arrayList = new ArrayList<itemRecyViewModel>();

    @BindView(R.id.tv_mine_identify_show_good)
    TextView tv_mine_identify_show_good;

    @BindView(R.id.ll_usercenter_identify_sured)
    LinearLayout ll_usercenter_identify_sured;
    @BindView(R.id.ll_usercenter_identify_unsured)
    LinearLayout ll_usercenter_identify_unsured;
    @BindView(R.id.ll_identify_note_unsucess)
    LinearLayout ll_identify_note_unsucess;
    @BindView(R.id.ll_usercenter_identify_note)
    LinearLayout ll_usercenter_identify_note;
    @BindView(R.id.rl_usercenter_identify_userinfo)
    RecyclerView rl_usercenter_identify_userinfo;

    @BindView(R.id.tv_minr_identify_unsucessed_note)
    TextView tv_minr_identify_unsucessed_note;

    @BindView(R.id.tv_title_normal)
    TextView tv_title;
    @BindView(R.id.bt_mine_identify_again)
    Button bt_mine_identify_again;


    @OnClick(R.id.iv_left)
    public void close(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and list view must be set up before initData, because the response handler
        // calls freshView, which fills that adapter.
        initview();
        initData();
    }

    /**
     * Loads the record with a GET tagged with this activity. Only a body with succeed true and
     * code 0 stores mModel and redraws; any other reply leaves the screen and mModel as they were.
     */
    private void initData() {
        OkGo.<OKgoResponse<UserIdentificationDateBean>>get(API.getInstance().GET_IDENTIFICATION).tag(this)
                .execute(new JsonCallback<OKgoResponse<UserIdentificationDateBean>>(mContext) {

                    @Override
                    public void onSuccess(Response<OKgoResponse<UserIdentificationDateBean>> response) {
                        if (response.body().succeed && response.body().code == 0) {
                            mModel = response.body().object;
                            freshView(response.body().object);
                        }
                    }
                });
    }

    /**
     * Last record loaded; it stays null until the first successful response, and the photo click
     * and the unbind dialog both read it.
     */
    private UserIdentificationDateBean mModel;

    private void initview() {
        // The retry button starts hidden and is shown only by freshView for statuses 2 and 3.
        bt_mine_identify_again.setVisibility(View.GONE);
        tv_title.setText("实名认证");
        // Each row becomes one list item: type 1 hides the right arrow, any other type shows it,
        // and isouttime toggles the out-of-time marker.
        commonBaseAdapter = new CommonBaseAdapter<itemRecyViewModel>(R.layout.item_recyclerview_user_identify_user_info,arrayList) {
            @Override
            protected void convert(BaseViewHolder helper , itemRecyViewModel item) {
                ImageView iv_item_recycview_user_identify_arrow_right = helper.getView(R.id.iv_item_recycview_user_identify_arrow_right);
                LinearLayout ll_item_recycview_user_identify_out_time = helper.getView(R.id.ll_item_recycview_user_identify_out_time);
                if (item.type == 1) {
                    iv_item_recycview_user_identify_arrow_right.setVisibility(View.GONE);
                } else {
                    iv_item_recycview_user_identify_arrow_right.setVisibility(View.VISIBLE);
                }
                if (item.isouttime) {
                    ll_item_recycview_user_identify_out_time.setVisibility(View.VISIBLE);
                } else {
                    ll_item_recycview_user_identify_out_time.setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_item_recycview_user_identify_title, item.title);
                helper.setText(R.id.tv_item_recycview_user_identify_content, item.content);
            }
        };
        // The row container must be registered as a child click view, or the child click listener
        // below is never called.
        commonBaseAdapter.addChildClickViewIds(R.id.fl_item_user_identify_user_info);
        commonBaseAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the photo row (type 2) reacts; plain info rows ignore taps. That row exists
                // only after freshView, so mModel is loaded by then.
                if (arrayList.get(i).type != 1){
                    // This local list hides the field arrayList. Each photo URL is built as server
                    // root plus "/evlenia" plus the relative url, for example "/a.jpg" becomes
                    // SERVER()+"/evlenia/a.jpg".
                    ArrayList arrayList = new ArrayList<String>();
                    for (int j=0;j<mModel.imgs.size();j++){
                        arrayList.add(API.getInstance().SERVER()+"/evlenia"+mModel.imgs.get(j).url);
                    }
                    UserIdentificationUserInfoImagActivity.start(mContext,arrayList);
                }
            }
        });
        rl_usercenter_identify_userinfo.setAdapter(commonBaseAdapter);
        // The list uses a vertical LinearLayoutManager; setHasFixedSize tells RecyclerView that
        // changes to the rows do not change its own size.
        rl_usercenter_identify_userinfo.setLayoutManager(new LinearLayoutManager(this));
        rl_usercenter_identify_userinfo.setHasFixedSize(true);
        rl_usercenter_identify_userinfo.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick(R.id.iv_mine_identify_history)
    public void getIdentifyHistory(){
        UserIdentificationHistoryActivity.start(this);
    }

    @OnClick(R.id.iv_mine_identify_kefu)
    public void goKf(){
        // openKefu comes from BaseActivity; this handler only forwards the tap to it.
        openKefu();
    }

    @OnClick(R.id.tv_mine_identify_show_good)
    public void showNameGood(){
        SSUserIdentifySureDialog.show(this);
    }


    @OnClick(R.id.bt_mine_identify_go_identifi)
    public void goIndentify(){
        UserIdentificationUpPicActivity.start(this);
    }


    /**
     * Confirms unbinding in a bottom popup that shows the real name, ID number and the bound
     * account name from stored preferences, then asks for the login password before unbinding. It
     * needs mModel and its userInfo to be loaded already.
     */
    @OnClick(R.id.bt_mine_identify_unregist_identify)
    public void unRegistIdentify(){

        UserInfoDateBean userInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
       SSUserIdentifyUnregist.show(this, mModel.userInfo.realName, mModel.userInfo.idCarNum, userInfo.empName, new SSUserIdentifyUnregist.SSUserIdentifyUnregisttCallback() {
           @Override
           public void selectUnregist(BottomPopupView selectCity) {

               SSUserIdentifyUnregistInputPwd.show(mContext, new SSUserIdentifyUnregistInputPwd.SSUserIdentifyUnregistInputPwdCallback() {
                   @Override
                   public void selectUnregist(String pwd) {
                       // The entered password is passed to this callback, but the request below
                       // sends an empty JSON body.
                       unRegistIdentifyNet();
                   }
               });
               // Closes the first popup once the password popup has been shown.
               selectCity.dismiss();
           }
       });
    }

    /**
     * Posts an empty JSON object to the unbind endpoint. On any HTTP success it runs the base
     * callback, reloads the record with initData and posts an IdentificationChangedEvent for other
     * subscribers, without looking at the body's succeed or code fields.
     */
    private void unRegistIdentifyNet() {
        OkGo.<OKgoResponse<String>>post(API.getInstance().REMOVE_BINDING)
                .upJson(new JSONObject())
                .execute(new JsonCallback<OKgoResponse<String>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<String>> response) {
                        super.onSuccess(response);
                        initData();
                        EventBus.getDefault().post(new IdentificationChangedEvent());
                    }
                });
    }


    /**
     * Redraws for one record by status: 1 is verified, 3 is expired, 2 is failed, and any other
     * value shows the unverified panel. Each branch rebuilds arrayList from scratch and hands it
     * to the adapter, adding a row only when its source field is non-null.
     */
    private void freshView(UserIdentificationDateBean model){
        bt_mine_identify_again.setVisibility(View.GONE);
        arrayList.clear();
        // Verified: show the verified panel and note, hide the failure note, and list identity
        // fields, validity, the bound account and a photo row.
        if (model.identificationStatus == 1){
            tv_mine_identify_show_good.setVisibility(View.VISIBLE);
            ll_usercenter_identify_sured.setVisibility(View.VISIBLE);
            ll_usercenter_identify_unsured.setVisibility(View.GONE);
            ll_identify_note_unsucess.setVisibility(View.GONE);
            ll_usercenter_identify_note.setVisibility(View.VISIBLE);
            arrayList.removeAll(arrayList);
            if (model.userInfo.realName != null){
                arrayList.add(new itemRecyViewModel("姓名",model.userInfo.realName,1,false));
            }
            if (model.userInfo.gender != null){
                // Gender "1" maps to the male label; any other non-null value maps to the female
                // label.
                arrayList.add(new itemRecyViewModel("性别",model.userInfo.gender.equals("1")? "男" :"女",1,false));
            }
            if (model.userInfo.nation != null){
                arrayList.add(new itemRecyViewModel("民族",model.userInfo.nation,1,false));
            }
            if (model.userInfo.birthYear != null){
                // The birth date is year/month/day joined with "/", so year 1990, month 5, day 3
                // gives "1990/5/3"; only the year is null-checked.
                arrayList.add(new itemRecyViewModel("出生日期",model.userInfo.birthYear+"/"+model.userInfo.birthMonth+"/"+model.userInfo.birthDay,1,false));
            }
            // The row appears when userInfo.idCarNum is non-null, but its text is taken from
            // model.nidCarNum.
            if (model.userInfo.idCarNum != null){
                arrayList.add(new itemRecyViewModel("身份证号",model.nidCarNum,1,false));
            }
            if (model.userInfo.validBegin != null && model.userInfo.validEnd != null){
                // A validEnd of "-1" gives the begin date plus the long-term label; otherwise
                // begin and end dates are joined with "-". If formatting throws, the exception is
                // swallowed and the validity row is left out.
                try {
                    String beginTime = DateTimeUtils.DATE_UNDERLINE_LINE.formatTimestamp(model.userInfo.validBegin);
                    String endTime = "";
                    if (model.userInfo.validEnd.equals("-1")){
                        endTime = beginTime+"-长期";
                    }else {
                        endTime = beginTime+ "-" + DateTimeUtils.DATE_UNDERLINE_LINE.formatTimestamp(model.userInfo.validEnd);
                    }
                    arrayList.add(new itemRecyViewModel("有效期限",endTime,1,false));
                }catch (Exception e){

                }

            }
            // The bound account name comes from locally stored user info, not from the server
            // record.
            UserInfoDateBean userInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
            if (userInfo.empName != null){
                arrayList.add(new itemRecyViewModel("绑定账号",userInfo.empName,1,false));
            }
            // The photo row has type 2 and empty content, so it shows an arrow and opens the image
            // viewer when tapped.
            if (model.imgs!=null && model.imgs.size()>0){
                arrayList.add(new itemRecyViewModel("证件照片","",2,false));
            }


            commonBaseAdapter.setList(arrayList);
        }else if (model.identificationStatus == 3){//实名已失效
            tv_mine_identify_show_good.setVisibility(View.VISIBLE);
            ll_usercenter_identify_sured.setVisibility(View.VISIBLE);
            ll_usercenter_identify_unsured.setVisibility(View.GONE);
            ll_identify_note_unsucess.setVisibility(View.GONE);
            ll_usercenter_identify_note.setVisibility(View.VISIBLE);
            arrayList.removeAll(arrayList);
            if (model.userInfo.realName != null){
                arrayList.add(new itemRecyViewModel("姓名",model.userInfo.realName,1,false));
            }
            if (model.userInfo.gender != null){
                arrayList.add(new itemRecyViewModel("性别",model.userInfo.gender.equals("1")? "男" :"女",1,false));
            }
            if (model.userInfo.nation != null){
                arrayList.add(new itemRecyViewModel("民族",model.userInfo.nation,1,false));
            }
            if (model.userInfo.birthYear != null){
                arrayList.add(new itemRecyViewModel("出生日期",model.userInfo.birthYear+"/"+model.userInfo.birthMonth+"/"+model.userInfo.birthDay,1,false));
            }
            if (model.userInfo.idCarNum != null){
                arrayList.add(new itemRecyViewModel("身份证号",model.nidCarNum,1,false));
            }
            if (model.userInfo.validBegin != null && model.userInfo.validEnd != null){
                try {
                    String beginTime = DateTimeUtils.DATE_UNDERLINE_LINE.formatTimestamp(model.userInfo.validBegin);
                    String endTime = "";
                    if (model.userInfo.validEnd.equals("-1")){
                        endTime = beginTime+"-长期";
                    }else {
                        endTime = beginTime+ "-" + DateTimeUtils.DATE_UNDERLINE_LINE.formatTimestamp(model.userInfo.validEnd);
                    }

                    // Status is 3 in this branch, so the validity row always takes the second path
                    // and is marked out of time.
                    if (model.identificationStatus == 2){
                        arrayList.add(new itemRecyViewModel("有效期限",endTime,1,false));
                    }else {
                        arrayList.add(new itemRecyViewModel("有效期限",endTime,1,true));
                    }
                }catch (Exception e){

                }

            }
            UserInfoDateBean userInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
            if (userInfo.empName != null){
                arrayList.add(new itemRecyViewModel("绑定账号",userInfo.empName,1,false));
            }
            if (model.imgs!=null && model.imgs.size()>0){
                arrayList.add(new itemRecyViewModel("证件照片","",2,false));
            }

            // The retry button opens the same upload screen as the identify button.
            bt_mine_identify_again.setVisibility(View.VISIBLE);
            bt_mine_identify_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goIndentify();
                }
            });
            ll_identify_note_unsucess.setVisibility(View.VISIBLE);
            ll_usercenter_identify_note.setVisibility(View.GONE);
            // Status is 3 here, so the note keeps the expired label and the check below does not
            // change it.
            tv_minr_identify_unsucessed_note.setText("认证失效");
            if (model.identificationStatus == 2){
                tv_minr_identify_unsucessed_note.setText("认证失败");
            }
            commonBaseAdapter.setList(arrayList);
        } else if (model.identificationStatus == 2){
            tv_mine_identify_show_good.setVisibility(View.VISIBLE);
            ll_usercenter_identify_sured.setVisibility(View.VISIBLE);
            ll_usercenter_identify_unsured.setVisibility(View.GONE);
            ll_identify_note_unsucess.setVisibility(View.GONE);
            ll_usercenter_identify_note.setVisibility(View.VISIBLE);
            arrayList.removeAll(arrayList);
            if (model.userInfo.realName != null){
                arrayList.add(new itemRecyViewModel("姓名",model.userInfo.realName,1,false));
            }

            if (model.userInfo.idCarNum != null){
                arrayList.add(new itemRecyViewModel("身份证号",model.nidCarNum,1,false));
            }


            UserInfoDateBean userInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
            if (userInfo.empName != null){
                arrayList.add(new itemRecyViewModel("绑定账号",userInfo.empName,1,false));
            }

            // The reason row shows only when there is a reason.
            if (model.userInfo.certifyMemo != null){
                arrayList.add(new itemRecyViewModel("原因",model.userInfo.certifyMemo,1,false));
            }

            if (model.imgs!=null && model.imgs.size()>0){
                arrayList.add(new itemRecyViewModel("证件照片","",2,false));
            }

            bt_mine_identify_again.setVisibility(View.VISIBLE);
            bt_mine_identify_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goIndentify();
                }
            });
            ll_identify_note_unsucess.setVisibility(View.VISIBLE);
            ll_usercenter_identify_note.setVisibility(View.GONE);
            // Status is 2 in this branch, so the expired label set first is always replaced by the
            // failed label.
            tv_minr_identify_unsucessed_note.setText("认证失效");
            if (model.identificationStatus == 2){
                tv_minr_identify_unsucessed_note.setText("认证失败");
            }
            commonBaseAdapter.setList(arrayList);
        } else {
            tv_mine_identify_show_good.setVisibility(View.GONE);
            ll_usercenter_identify_sured.setVisibility(View.GONE);
            ll_usercenter_identify_unsured.setVisibility(View.VISIBLE);
            ll_identify_note_unsucess.setVisibility(View.VISIBLE);
            ll_usercenter_identify_note.setVisibility(View.GONE);
            tv_minr_identify_unsucessed_note.setText("未认证");
        }
    }

    /**
     * Reacts to a UserIdentifyResultEvent by first rebroadcasting it as an
     * IdentificationChangedEvent and then reloading this screen's record.
     */
    @Subscribe
    public void identifyDataChange(UserIdentifyResultEvent event) {
        EventBus.getDefault().post(new IdentificationChangedEvent());
        initData();
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_identification;
    }

    /**
     * One list row: title and content are the label and value; type 1 is a plain info row and 2 is
     * the photo row; isouttime turns on the out-of-time marker.
     */
    private class itemRecyViewModel {
        public int type = 1;
        public boolean isouttime = false;
        public String title;
        public String content;
        public String note;

        public itemRecyViewModel(String title, String content, int type, boolean isouttime) {
            this.title = title;
            this.content = content;
            this.type = type;
            this.isouttime = isouttime;
        }
    }
}
