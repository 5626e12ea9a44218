/*
 * Shows a centred XPopup dialog in which the user types a password and taps confirm. The password
 * is posted as JSON to the IS_PWD_RIGHT endpoint. On success the dialog hands the same password to
 * the caller's callback and closes. On error it stays open and shows the failure message. The
 * static show methods build the popup and pass it to XPopup.Builder; the framework then inflates
 * getImplLayoutId and calls onCreate, which wires the buttons.
 */
package com.evlenia.convergeHandy.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.okgo.ResponseErrorException;
import com.evlenia.convergeHandy.okgo.SimpleResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:输入密码
 */
public class SSUserIdentifyUnregistInputPwd extends CenterPopupView {

    private Context mContext;
    private Activity activity;
    private SSUserIdentifyUnregistInputPwdCallback callback;
    private SSInputView ss_input_pwd;

    /**
     * Called only from the request's success path, so the caller receives a password the server
     * has already accepted.
     */
    public interface SSUserIdentifyUnregistInputPwdCallback{
        public void selectUnregist(String pwd);
    }
    public SSUserIdentifyUnregistInputPwd(Context context, SSUserIdentifyUnregistInputPwdCallback callback) {
        super(context);
        this.mContext = context;
        this.callback = callback;
    }
    public SSUserIdentifyUnregistInputPwd(Context context,Activity activity, SSUserIdentifyUnregistInputPwdCallback callback) {
        super(context);
        this.mContext = context;
        this.callback = callback;
        this.activity = activity;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        // Runs after the layout from getImplLayoutId is inflated, so the findViewById lookups in
        // initview can resolve.
        initview();
    }
    private void initview() {
        ss_input_pwd = findViewById(R.id.ss_input_pwd);
        ss_input_pwd.myContent.requestFocus();//让EditText获得焦点
        this.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so an empty field is still sent as an empty string.
                String password = ss_input_pwd.myContent.getText().toString();

                Map<String, Object> request = new HashMap<>();
                request.put("password",password);

                // The body is a JSON object with a single key, password.
                PostRequest<OKgoResponse<SimpleResponse>> apiRequest = OkGo.<OKgoResponse<SimpleResponse>>post(API.getInstance().IS_PWD_RIGHT).upJson(new JSONObject(request));
                apiRequest.execute(new JsonCallback<OKgoResponse<SimpleResponse>>(mContext) {
                    @Override
                    public void onSuccess(Response<OKgoResponse<SimpleResponse>> response) {
                        super.onSuccess(response);
                        // A null callback is allowed; the dialog still closes.
                        if(callback != null){
                            callback.selectUnregist(password);
                        }
                        dismiss();

                    }

                    @Override
                    public void onError(Response<OKgoResponse<SimpleResponse>> response) {
                        super.onError(response);
                       // On failure the dialog is not dismissed, so the user can retry; the
                       // exception's message is written into the layout's error_text view and that
                       // view is made visible.
                       TextView errorText = findViewById(R.id.error_text);
                       errorText.setVisibility(View.VISIBLE);
                       errorText.setText(response.getException().getMessage());
                        if (response.getException() instanceof ResponseErrorException) {
                        }
                    }
                });
            }
        });
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Uses the two-argument constructor, so activity stays null; the overload below also stores
     * the Activity.
     */
    public static void show(Context context,SSUserIdentifyUnregistInputPwdCallback callback)
    {
        SSUserIdentifyUnregistInputPwd pwd = new SSUserIdentifyUnregistInputPwd(context,callback);

        new XPopup.Builder(context)
                .asCustom(pwd).show();



    }
    public static void show(Context context,Activity activity,SSUserIdentifyUnregistInputPwdCallback callback)
    {
        SSUserIdentifyUnregistInputPwd pwd = new SSUserIdentifyUnregistInputPwd(context,activity,callback);

        new XPopup.Builder(context)
                .asCustom(pwd).show();



    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_useridentify_un_regist_input_pwd;
    }
}
