/*
 * Shared base for activities. onCreate sets the layout from getViewByR, binds ButterKnife and
 * registers the activity with EventBus, and onDestroy undoes the registration. Subclasses call the
 * helpers for toasts, hiding the keyboard, customer service, polling for a waiting video call,
 * image compression, logout, biometric prompting and the real-name check. Login state lives in
 * PreferencesProcess and Constant.userInfo. clearLogin wipes both and posts LogoutEvent, and both
 * logout and the forced-logout events lead into it.
 */
package com.evlenia.convergeHandy.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.nestia.biometriclib.BiometricPromptManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.ConvergeHandyApplication;
import com.evlenia.convergeHandy.activity.MainActivity;
import com.evlenia.convergeHandy.activity.agora.AgoraAcceptActivity;
import com.evlenia.convergeHandy.activity.user.identification.UserIdentificationActivity;
import com.evlenia.convergeHandy.activity.user.safeCenter.UserSafeCenterFingeprintActivity;
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraModel;
import com.evlenia.convergeHandy.event.LogoutEvent;
import com.evlenia.convergeHandy.event.OtherLoginEvent;
import com.evlenia.convergeHandy.event.tokenIsCanledEvent;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.utils.DialogUtils;
import com.evlenia.convergeHandy.utils.MyDialogcallback;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类：布局、ButterKnife 绑定、EventBus 注册，以及登录、实名、客服、视频等公共操作。
 */
public abstract class BaseActivity extends SupportActivity {

    /**
     * Set to this in onCreate; the anonymous callbacks below use it as their activity context.
     */
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A subclass that returns 0 gets no content view and no ButterKnife binding, but it is
        // still registered with EventBus.
        if (getViewByR() != 0) {
            setContentView(getViewByR());
            ButterKnife.bind(this);
        }
        // Every live instance subscribes, so an event such as OtherLoginEvent reaches all
        // activities in the stack at once; backToLogin narrows this down to one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no further events are delivered to an
        // activity that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public abstract int getViewByR();

    public void start() {
    }

    public void toastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 打开七鱼客服
     */
    public void openKefu() {
        ConsultSource source = new ConsultSource(null, "易办通客服", null);
        Unicorn.openServiceActivity(this, "易办通客服", source);
    }

    /**
     * 查询是否有等待接听的视频公证，有则弹出接听页
     */
    public void getAgoraChannelInfo() {
        // Skips the request when the user is not logged in or is already in a video room. The room
        // flag is checked again in onSuccess because it can change while the request is in flight.
        if (!PreferencesProcess.preGetUserLoginData() || Constant.isInAgaroRoom) {
            return;
        }
        OkGo.<OKgoResponse<AgoraModel>>get(API.getInstance().GET_AGORA_CHANNEL_INFO).tag(this).execute(new JsonCallback<OKgoResponse<AgoraModel>>() {
            @Override
            public void onSuccess(Response<OKgoResponse<AgoraModel>> response) {
                AgoraModel model = response.body().object;
                // getAction is null-checked before it is compared with 0, because the comparison
                // unboxes it. Only an action of 0 opens AgoraAcceptActivity.
                if (model != null && model.getAction() != null && model.getAction() == 0 && !Constant.isInAgaroRoom) {
                    AgoraAcceptActivity.start(mContext, model);
                }
            }
        });
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hintKeyBoard() {
        View view = getCurrentFocus();
        // When nothing has focus, the decor view is used, because its window token still belongs
        // to this window.
        if (view == null) {
            view = getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    /**
     * 按服务端下发的压缩配置压缩图片：不超过 maxSize(KB) 的原样返回，否则缩放到 w*h 以内并按质量 q 存为 jpeg
     */
    public File compressPic(File file) {
        // COMPRESS_IMG_DEFAULT_SIZE is in kilobytes, so 500 becomes 512000 bytes. A null file, a
        // missing file, or a file at or under that size is returned unchanged.
        long maxBytes = Constant.COMPRESS_IMG_DEFAULT_SIZE * 1024L;
        if (file == null || !file.exists() || file.length() <= maxBytes) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and does not allocate any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int maxW = Constant.COMPRESS_IMG_DEFAULT_SIZE_MAX_W;
        int maxH = Constant.COMPRESS_IMG_DEFAULT_SIZE_MAX_H;
        int sample = 1;
        // Doubles the power-of-two sample size while halving once more would still leave a side at
        // or above its limit. Example: a 4000x3000 image with limits 1280x720 stops at sample 4
        // and decodes at about 1000x750. A limit of 0 or less skips both sampling and scaling.
        while (maxW > 0 && maxH > 0 && (options.outWidth / (sample * 2) >= maxW || options.outHeight / (sample * 2) >= maxH)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A file the decoder cannot read is returned as it is.
        if (bitmap == null) {
            return file;
        }
        // Sampling only reaches the nearest power of two, so this exact scale fits both limits and
        // keeps the aspect ratio. Example: 1000x750 gets min(1.28, 0.96) = 0.96 and becomes
        // 960x720. Math.max keeps each side at least 1 pixel.
        if (maxW > 0 && maxH > 0 && (bitmap.getWidth() > maxW || bitmap.getHeight() > maxH)) {
            float scale = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap returns the source bitmap itself when the size is unchanged, and
            // that bitmap must not be recycled while it is still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        Double q = Constant.COMPRESS_IMG_DEFAULT_SIZE_Q;
        // Quality comes from a 0–1 factor: 0.8 gives 80, and a missing value gives 70. The result
        // is then clamped to the range 10..100.
        int quality = q == null ? 70 : (int) Math.round(q * 100);
        quality = Math.max(10, Math.min(100, quality));
        // The timestamped name in the cache directory gives each call its own output file.
        File out = new File(getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpeg");
        try {
            // Re-encodes over the same file and lowers quality by 10 each pass, stopping when the
            // file fits or after the pass at quality 10. Starting at 70, the passes are 70, 60,
            // ... 10. The last file is returned even if it is still over the limit.
            do {
                FileOutputStream fos = new FileOutputStream(out);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.close();
                quality -= 10;
            } while (out.length() > maxBytes && quality >= 10);
        } catch (IOException e) {
            return file;
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * 退出登录：结束服务端会话，清除本地登录信息
     */
    public void logout() {
        // The server logout is only requested when the user is logged in, and its result is
        // ignored. Local login data is cleared straight away, without waiting for the response.
        if (PreferencesProcess.preGetUserLoginData()) {
            OkGo.<OKgoResponse<Object>>post(API.getInstance().LOGOUT).tag(this).execute(new JsonCallback<OKgoResponse<Object>>() {
                @Override
                public void onSuccess(Response<OKgoResponse<Object>> response) {
                }
            });
        }
        clearLogin();
    }

    /**
     * 清除本地登录信息并通知各页面
     */
    private void clearLogin() {
        // Memory and preferences are cleared before LogoutEvent is posted, so subscribers already
        // see the logged-out state.
        Constant.userInfo = null;
        PreferencesProcess.prePutUserLoginData(false);
        PreferencesProcess.prePutUserInfo(null);
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * 已设置手势密码（刚设置或登录后）、设备支持生物识别且尚未开启时，提示开启
     */
    public void onGesturePasswordSetSuccess() {
        // Returns early when there is no stored user, when running below Android M, or when this
        // user's empId_has_biometric flag is already set.
        UserInfoDateBean info = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
        if (info == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PreferencesProcess.GetPreferencesBoolean(info.empId + "_has_biometric", false)) {
            return;
        }
        // Any exception while checking for biometric support is treated as unsupported, and no
        // prompt is shown.
        try {
            if (!BiometricPromptManager.from(this).isBiometricPromptEnable()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // The right button opens UserSafeCenterFingeprintActivity; the left button only closes the
        // dialog.
        DialogUtils.creatDialg("提示", this, "您已设置手势密码，是否开启生物识别登录？", "暂不开启", "去开启", new MyDialogcallback() {
            @Override
            public void leftmethod(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void rightmethod(Dialog dialog) {
                dialog.dismiss();
                UserSafeCenterFingeprintActivity.start(mContext);
            }
        }).show();
    }

    /**
     * 实名认证检查：已认证走 resolve，否则提示去认证并走 reject
     */
    public void certifyAuthCheck(final CertifyAuthCheckCallback callback) {
        OkGo.<OKgoResponse<UserIdentificationDateBean>>get(API.getInstance().GET_IDENTIFICATION).tag(this).execute(new JsonCallback<OKgoResponse<UserIdentificationDateBean>>(mContext) {
            @Override
            public void onSuccess(Response<OKgoResponse<UserIdentificationDateBean>> response) {
                UserIdentificationDateBean bean = response.body().object;
                if (bean != null) {
                    // A non-null result is cached in preferences before any branching.
                    PreferencesProcess.prePutUserIdentificationInfo(bean);
                }
                // Status handling: 1 calls resolve only. 0 calls reject and then shows the
                // under-review notice. 2 and 3 call reject and then ask the user to re-certify,
                // each with its own text. Any other value, including -1 for a missing bean, calls
                // reject and asks the user to start certification.
                int status = bean == null ? -1 : bean.identificationStatus;
                if (status == 1) {
                    callback.resolve();
                    return;
                }
                // reject runs before any dialog appears, so the caller goes on without waiting for
                // the user's choice.
                callback.reject();
                if (status == 0) {
                    SSNoticeDialog.show(mContext, "实名认证审核中，请稍后再试");
                    return;
                }
                String msg = status == 2 ? "实名认证未通过，是否重新认证？" : status == 3 ? "实名认证已失效，是否重新认证？" : "您还未完成实名认证，是否前往认证？";
                DialogUtils.creatDialg("提示", mContext, msg, "取消", "前往认证", new MyDialogcallback() {
                    @Override
                    public void leftmethod(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightmethod(Dialog dialog) {
                        dialog.dismiss();
                        UserIdentificationActivity.start(mContext);
                    }
                }).show();
            }

            @Override
            public void onError(Response<OKgoResponse<UserIdentificationDateBean>> response) {
                // A failed request also ends in reject, so callers see the same outcome as an
                // unverified user.
                super.onError(response);
                callback.reject();
            }
        });
    }

    /**
     * 账号在别处登录：由最上层页面退出登录并回到首页登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtherLoginEvent(OtherLoginEvent event) {
        // When the event carries json, it is passed to MainActivity as a string extra.
        backToLogin(event.getJson() == null ? null : event.getJson().toString());
    }

    /**
     * 登录已失效
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenIsCanledEvent(tokenIsCanledEvent event) {
        backToLogin(null);
    }

    private void backToLogin(String json) {
        // All subscribed activities receive the event, but only the one equal to
        // ConvergeHandyApplication.currentContext goes on, so MainActivity is started once.
        if (ConvergeHandyApplication.currentContext != this) {
            return;
        }
        clearLogin();
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity and leaves
        // MainActivity as the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("tokenIsCanledEvent", true);
        if (json != null) {
            intent.putExtra("json", json);
        }
        startActivity(intent);
    }

    /**
     * Outcome of certifyAuthCheck: resolve when the user is verified, and reject in every other
     * case, including request errors.
     */
    public interface CertifyAuthCheckCallback {
        void resolve();

        void reject();
    }
}
