/*
 * Drives the account tab of the home screen. It shows either a logged-out prompt or the user's
 * name, identity-verification state and latest message, and it routes taps on menu entries to
 * other screens. Login state, cached user info, cached verification info and the in-China flag are
 * all read from PreferencesProcess, so each refresh reflects whatever was last stored there. The
 * header is rebuilt by fresh(), which runs on resume, on login, logout and registration events,
 * and after each verification fetch; that fetch also runs whenever the tab is shown again. Views
 * and the EventBus registration are set up in onCreateView and released in onDestroy.
 */
package com.evlenia.convergeHandy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.WebViewActivity;
import com.evlenia.convergeHandy.activity.certificate.CertificateActiviy;
import com.evlenia.convergeHandy.activity.notaryApply.OrderListActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.activity.user.MyBillActivity;
import com.evlenia.convergeHandy.activity.user.MyCollectionActivity;
import com.evlenia.convergeHandy.activity.user.MyEmailActivity;
import com.evlenia.convergeHandy.activity.user.MyEvaluateActivity;
import com.evlenia.convergeHandy.activity.user.SettingActivity;
import com.evlenia.convergeHandy.activity.user.UserMsgActivity;
import com.evlenia.convergeHandy.activity.user.identification.UserIdentificationActivity;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.base.BaseMainFragment;
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.dataBean.UserMsgDateBean;
import com.evlenia.convergeHandy.event.IdentificationChangedEvent;
import com.evlenia.convergeHandy.event.LogoutEvent;
import com.evlenia.convergeHandy.event.RegistSucessEvent;
import com.evlenia.convergeHandy.event.loginSucessEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.PreferencesProcess;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMineFragment extends BaseMainFragment {

    @BindView(R.id.ll_usercenter_identify_sucess)
    LinearLayout ll_usercenter_identify_sucess;
    @BindView(R.id.rl_unlogined_go)
    RelativeLayout rl_unlogined_go;
    @BindView(R.id.rl_top_log_bg)
    RelativeLayout rl_top_log_bg;
    @BindView(R.id.ll_mine_user_info)
    LinearLayout ll_mine_user_info;
    @BindView(R.id.tv_un_long_note)
    TextView tv_un_long_note;
    @BindView(R.id.tv_user_username)
    TextView tv_user_username;
    @BindView(R.id.tv_user_identifi_sdata)
    TextView tv_user_identifi_sdata;
    @BindView(R.id.ll_usercenter_identify_unsucess)
    LinearLayout ll_usercenter_identify_unsucess;
    @BindView(R.id.tv_usercenter_identify_unsucess)
    TextView tv_usercenter_identify_unsucess;
    @BindView(R.id.tv_usercenter_identify_note)
    TextView tv_usercenter_identify_note;
    @BindView(R.id.iv_mine_msg)
    ImageView iv_mine_msg;
    @BindView(R.id.iv_mine_kefu)
    ImageView iv_mine_kefu;
    @BindView(R.id.tv_mine_last_msg)
    TextView tv_mine_last_msg;
    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroy calls unbind on it, and a
     * second unbind on the same handle throws IllegalStateException.
     */
    private Unbinder unbinder;
    @BindView(R.id.tv_usercenter_identify_go_identify)
    TextView tv_usercenter_identify_go_identify;

    /**
     * Factory that attaches an empty argument Bundle; nothing in this class reads arguments, so
     * all displayed state comes from preferences.
     */
    public static HomeMineFragment newInstance() {

        Bundle args = new Bundle();

        HomeMineFragment fragment = new HomeMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment machinery adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_home_mine, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The guard matters because onCreateView can run again for the same instance when its view
        // is recreated, and EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The label is set right after binding, while areaText is non-null; after this it is only
        // redrawn when the area button is pressed.
        setArea();

        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    @BindView(R.id.ll_home_mine)
    LinearLayout ll_home_mine;

    @BindView(R.id.area_text)
    TextView areaText;
    @BindView(R.id.change_button)
    LinearLayout changeButton;

    /**
     * Mirrors the stored in-China flag onto areaText: true shows the domestic label, false the
     * abroad label. It rereads the preference on every call, so it stays correct after itemClick
     * flips the flag.
     */
    private void setArea() {
        if (PreferencesProcess.preGetIsInChina()) {
            areaText.setText("国内");
        } else {
            areaText.setText("国外");
        }
    }

    /**
     * One handler for all menu entries, dispatched on the clicked view's id. The area toggle is
     * handled first and works while logged out; every other entry requires login, and a logged-out
     * tap opens the login screen instead. The order, certificate and invoice entries are further
     * gated by MainActivity.certifyAuthCheck, which opens the target screen only from resolve;
     * reject leaves the user where they are.
     */
    @OnClick({R.id.change_button,R.id.item_order, R.id.item_certificate, R.id.iv_phote, R.id.item_book, R.id.item_invoice, R.id.item_msg, R.id.item_bill, R.id.item_collection, R.id.item_evluate, R.id.item_email, R.id.ll_mine_go_setting})
    public void itemClick(View view) {
        if (view.getId() == R.id.change_button) {
            // Flip the flag, then redraw the label from the new value, then reset the shared API
            // instance; the return keeps the toggle out of the login gate below.
            PreferencesProcess.prePutIsInChina(!PreferencesProcess.preGetIsInChina());
            setArea();
            API.resetInstance();
            return;
        }
        if (!PreferencesProcess.preGetUserLoginData()) {
            LoginActivity.start(getActivity());
            return;
        }

        switch (view.getId()) {
            case R.id.item_order:
                ((MainActivity) getActivity()).certifyAuthCheck(new BaseActivity.CertifyAuthCheckCallback() {
                    @Override
                    public void resolve() {
                        OrderListActivity.Companion.start(getContext());
                    }

                    @Override
                    public void reject() {

                    }
                });
                break;
            case R.id.item_certificate:

                ((MainActivity) getActivity()).certifyAuthCheck(new BaseActivity.CertifyAuthCheckCallback() {
                    @Override
                    public void resolve() {
                        CertificateActiviy.start(getContext());
                    }

                    @Override
                    public void reject() {

                    }
                });
                break;
            case R.id.iv_phote:
                break;
            case R.id.item_book:
                if (!PreferencesProcess.preGetUserLoginData()) {
                    LoginActivity.start(getActivity());
                    return;
                }
                // Booking is shown as a web page: the fixed route is appended to Constant.bookUrl
                // and opened in WebViewActivity with its title.
                WebViewActivity.start(getContext(), Constant.bookUrl + "#/my-book","我的预约");
                break;
            case R.id.item_invoice:
                ((MainActivity) getActivity()).certifyAuthCheck(new BaseActivity.CertifyAuthCheckCallback() {
                    @Override
                    public void resolve() {
                        WebViewActivity.start(getContext(), Constant.billUrl,"我的票据");
                    }

                    @Override
                    public void reject() {

                    }
                });
                break;
            case R.id.item_msg:
                UserMsgActivity.start(getContext());
                break;
            case R.id.item_email:
                MyEmailActivity.start(getContext());
                break;
            case R.id.item_bill:
                MyBillActivity.start(getContext());

                break;
            case R.id.item_collection:
                MyCollectionActivity.start(getContext());
                break;
            case R.id.item_evluate:
                MyEvaluateActivity.start(getContext());

                break;
            case R.id.ll_mine_go_setting:
                SettingActivity.start(getContext());
                break;
        }
    }

    /**
     * Fetches the newest message for the preview line. It asks for page 1 with a page size of 1
     * and uses only the first row; for example, a reply with rows [A, B] would show A's
     * msgContent. Nothing changes while logged out, when the reply object is null, or when rows is
     * empty.
     */
    public void getMsgData() {
        if (!PreferencesProcess.preGetUserLoginData()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "1");


        OkGo.<OKgoResponse<UserMsgDateBean>>get(API.getInstance().QUREY_MSG)//
                .params(params)
                .execute(new JsonCallback<OKgoResponse<UserMsgDateBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserMsgDateBean>> response) {
                        UserMsgDateBean data = response.body().object;
                        if (data == null) {
                            return;
                        }
                        // Any exception while reading rows or setting text, such as a null rows
                        // list or a view already cleared by unbind, is caught and ignored, leaving
                        // the previous preview text.
                        try {
                            int unred = data.unread;
                            if (data.rows.size() > 0) {
                                String str = data.rows.get(0).msgContent;
                                tv_mine_last_msg.setText(str);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * When the tab becomes visible again, the event handler is called directly to refetch
     * verification status; the handler never reads its argument, so a new event object is enough.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            onIdentificationChanged(new IdentificationChangedEvent());
        }
    }

    /**
     * Rebuilds the header from stored preferences. Logged in: show the user block, hide the
     * logged-out note, reload Constant.userInfo, pick one of three verification layouts, then
     * fetch the latest message. Logged out: set the logged-out background, swap the two blocks
     * back and show the fixed welcome text. Any exception, for instance from views already cleared
     * by unbind, is swallowed, so the event handlers that call this cannot crash.
     */
    private void fresh() {
        try {

            if (PreferencesProcess.preGetUserLoginData()) {
                if (ll_mine_user_info != null) {
                    ll_mine_user_info.setVisibility(View.VISIBLE);

                }
                if (tv_un_long_note != null) {
                    tv_un_long_note.setVisibility(View.GONE);
                }
                // Constant.userInfo is shared state and is reloaded from preferences on every
                // logged-in refresh; the name is set only when both it and empName are non-null.
                Constant.userInfo = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
                if (tv_user_username != null) {

                    if (Constant.userInfo !=null){
                        if (Constant.userInfo.empName!=null){
                            tv_user_username.setText(Constant.userInfo.empName);
                        }
                    }
                }

                // Status mapping: 1 shows the verified block; 2 and 3 show the unverified block
                // with a status text and the go-verify link; any other value, including a null
                // cache, shows the unverified block with the not-verified text.
                UserIdentificationDateBean data = (UserIdentificationDateBean) PreferencesProcess.preGetUserIdentificationInfo();
                if (data != null && data.identificationStatus == 1) {
                    ll_usercenter_identify_sucess.setVisibility(View.VISIBLE);
                    ll_usercenter_identify_unsucess.setVisibility(View.GONE);
                    tv_usercenter_identify_note.setVisibility(View.VISIBLE);
                    tv_usercenter_identify_go_identify.setVisibility(View.GONE);
                } else if (data != null && (data.identificationStatus == 3|| data.identificationStatus== 2)) {
                    ll_usercenter_identify_sucess.setVisibility(View.GONE);
                    ll_usercenter_identify_unsucess.setVisibility(View.VISIBLE);
                    tv_usercenter_identify_unsucess.setText("认证失效");
                    tv_usercenter_identify_unsucess.setText("认证失效");

                    // Status 2 overwrites the text set just above, so status 3 ends with the
                    // expired wording and status 2 with the failed wording.
                    if (data.identificationStatus == 2){
                        tv_usercenter_identify_unsucess.setText("认证失败");
                    }
                    tv_usercenter_identify_note.setVisibility(View.GONE);
                    tv_usercenter_identify_go_identify.setVisibility(View.VISIBLE);
                } else {
                    ll_usercenter_identify_sucess.setVisibility(View.GONE);
                    ll_usercenter_identify_unsucess.setVisibility(View.VISIBLE);
                    tv_usercenter_identify_unsucess.setText("未认证");
                    tv_usercenter_identify_note.setVisibility(View.GONE);
                    tv_usercenter_identify_go_identify.setVisibility(View.VISIBLE);
                }
                // The message preview is fetched only in the logged-in branch; getMsgData also
                // checks login on its own.
                getMsgData();
            } else {
                rl_top_log_bg.setBackgroundResource(R.drawable.iv_mine_unlogin_bg);
                if (ll_mine_user_info != null) {
                    ll_mine_user_info.setVisibility(View.GONE);

                }
                if (tv_un_long_note != null) {
                    tv_un_long_note.setVisibility(View.VISIBLE);

                }
                tv_mine_last_msg.setText("欢迎来到聚方便法律综合服务平台～！");
            }

        } catch (Exception e) {
        }
    }

    /**
     * Logged in: fetch fresh verification data, and only when the server reports succeed with code
     * 0 store the object before fresh() reads it back; on any other reply the header keeps its
     * last contents. Logged out: refresh at once without a request. The request is tagged with
     * this fragment so OkGo can cancel it by that tag.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (PreferencesProcess.preGetUserLoginData()) {
            OkGo.<OKgoResponse<UserIdentificationDateBean>>get(API.getInstance().GET_IDENTIFICATION).tag(this)//
                    .execute(new JsonCallback<OKgoResponse<UserIdentificationDateBean>>() {
                        @Override
                        public void onSuccess(Response<OKgoResponse<UserIdentificationDateBean>> re) {
                            // 获取用户身份认证信息
                            if (re.body().succeed && re.body().code == 0) {
                                PreferencesProcess.prePutUserIdentificationInfo(re.body().object);
                                fresh();
                            }
                        }
                    });
        } else {
            fresh();
        }
    }

    /**
     * The header area has two roles: for a logged-in user it opens identity verification,
     * otherwise the login screen.
     */
    @OnClick(R.id.rl_unlogined_go)
    public void goLogin() {
        if (PreferencesProcess.preGetUserLoginData()) {
            UserIdentificationActivity.start(getContext());
        } else {
            LoginActivity.start(getActivity());

        }
    }

    @OnClick(R.id.iv_mine_msg)
    public void goMsg() {
        if (PreferencesProcess.preGetUserLoginData()) {
            UserMsgActivity.start(getActivity());
        } else {
            LoginActivity.start(getActivity());

        }
    }

    /**
     * Same routing as goMsg: logged-in users go to the message list, others to login.
     */
    @OnClick(R.id.iv_mine_kefu)
    public void opIm() {
        if (PreferencesProcess.preGetUserLoginData()) {
            UserMsgActivity.start(getActivity());
        } else {
            LoginActivity.start(getActivity());

        }
    }

    /**
     * Unbinding nulls every bound view field, which is why fresh() and the callbacks guard or
     * catch around view access; unregistering stops EventBus from delivering further events to
     * this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so fresh() updates views on the UI thread even when the event
     * is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(loginSucessEvent event) {
        fresh();
    }

    /**
     * No thread mode is given, so EventBus calls this on whichever thread posted the logout event.
     */
    @Subscribe
    public void onLogout(LogoutEvent event) {
        fresh();
    }
    /**
     * Refetches verification status while logged in and, only on succeed with code 0, stores it
     * and refreshes the header. Called both by EventBus and directly from onHiddenChanged.
     */
    @Subscribe
    public void onIdentificationChanged(IdentificationChangedEvent event) {
       boolean isLogin =  PreferencesProcess.preGetUserLoginData();
       if (!isLogin){
           return;
       }

        OkGo.<OKgoResponse<UserIdentificationDateBean>>get(API.getInstance().GET_IDENTIFICATION).tag(this)//
                .execute(new JsonCallback<OKgoResponse<UserIdentificationDateBean>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<UserIdentificationDateBean>> re) {
                        if (re.body().succeed && re.body().code == 0) {
                            try {
                                PreferencesProcess.prePutUserIdentificationInfo(re.body().object);
                                fresh();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    /**
     * Registration only triggers a refresh; whether the header shows logged-in content depends on
     * the stored login flag at that moment.
     */
    @Subscribe
    public void regidtsucess(RegistSucessEvent event) {
        try {

            fresh();
        } catch (Exception e) {
        }
    }
}
