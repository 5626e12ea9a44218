/*
 * Hosts the app's three bottom-tab fragments and coordinates session start-up around them. On
 * first launch it waits for the area choice before building the fragments and running init(),
 * which fetches the session, wires the tab bar and creates the Agora RTM client. The
 * loginSucessEvent posted after a successful session fetch drives onUserLogin, which logs the RTM
 * client in and records the last-login details. EventBus subscribers handle logout, return to the
 * foreground, log-upload requests and web navigation, while incoming RTM messages open the
 * call-accept screen. upApp builds upgrade prompts from the session bean, and camera and
 * microphone checks for video chat go through MainActivityPermissionsDispatcher.
 */
package com.evlenia.convergeHandy.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.OkGoErrorEvent;
import com.lzy.okgo.model.Response;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.evlenia.convergeHandy.API;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.activity.agora.AgoraAcceptActivity;
import com.evlenia.convergeHandy.activity.agora.VideoChatViewActivity;
import com.evlenia.convergeHandy.activity.notaryApply.OrderListActivity;
import com.evlenia.convergeHandy.activity.user.LoginActivity;
import com.evlenia.convergeHandy.activity.user.safeCenter.UserSafeCenterPatternLockViewActivity;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.BaseFileDataBean;
import com.evlenia.convergeHandy.dataBean.CompressPicConfigDataBean;
import com.evlenia.convergeHandy.dataBean.UserIdentificationDateBean;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraModel;
import com.evlenia.convergeHandy.event.AgoraAcceptFinishEvent;
import com.evlenia.convergeHandy.event.FrontBackListenerEvent;
import com.evlenia.convergeHandy.event.GesturePasswordSetSuccessEvent;
import com.evlenia.convergeHandy.event.GoWebviewEvent;
import com.evlenia.convergeHandy.event.LogoutEvent;
import com.evlenia.convergeHandy.event.NotaryApplySuccessEvent;
import com.evlenia.convergeHandy.event.OpenHomeFragementEvent;
import com.evlenia.convergeHandy.event.loginSucessEvent;
import com.evlenia.convergeHandy.event.uploadAgoraLogEvent;
import com.evlenia.convergeHandy.fragment.HomeClassFragment;
import com.evlenia.convergeHandy.fragment.HomeMainFragment;
import com.evlenia.convergeHandy.fragment.HomeMineFragment;
import com.evlenia.convergeHandy.okgo.JsonCallback;
import com.evlenia.convergeHandy.okgo.OKgoResponse;
import com.evlenia.convergeHandy.okgo.ResponseErrorException;
import com.evlenia.convergeHandy.utils.DateTimeUtils;
import com.evlenia.convergeHandy.utils.DialogUtils;
import com.evlenia.convergeHandy.utils.MyDialogcallback;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.utils.StatusBarUtil;
import com.evlenia.convergeHandy.utils.Utils;
import com.evlenia.convergeHandy.utils.ZipUtils;
import com.evlenia.convergeHandy.view.SSNoticeDialog;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

public class MainActivity extends BaseActivity implements View.OnClickListener, OnButtonClickListener, OnDownloadListener {

    /**
     * Indices into mFragments. They also match the bottom bar's tab positions, which is why they
     * are passed to selectTabAtPosition as they are.
     */
    public static final int CLASS_FRAGMENT = 1;
    public static final int HOME_FRAGMENT = 0;
    public static final int MINE_FRAGMENT = 2;
    /**
     * Assigned nowhere in this class; tab switching goes through showHideFragment alone.
     */
    SupportFragment lastFragment;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;
    /**
     * Holds the home, class and mine fragments at HOME_FRAGMENT, CLASS_FRAGMENT and MINE_FRAGMENT.
     * It stays all null until initFragement runs, which may wait for the area dialog.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    public Context mContext;
    /**
     * Created in initAgoraRTM during init(). onUserLogin and onLogout call into it, so those
     * events must not arrive before init() has run.
     */
    public RtmClient mRtmClient;
    /**
     * Also reassigned in upApp, which fetches DownloadManager.getInstance(this) again before
     * configuring the download.
     */
    DownloadManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        manager = DownloadManager.getInstance(this);
        ButterKnife.bind(this);
        // On the first run, fragment setup and init() wait until the user confirms an area, and
        // the choice is stored first so later launches skip the dialog. The status bar, log
        // upload, token-cancel handling and channel lookup below run straight away in both
        // branches.
        if (!PreferencesProcess.preGetIsChooseArea()) {
            ChooseAreaDialog dialog = new ChooseAreaDialog(this, new ChooseAreaDialogDialogCallback() {
                @Override
                public void confirm(boolean isInChina) {
                    PreferencesProcess.prePutIsChooseArea(true);
                    PreferencesProcess.prePutIsInChina(isInChina);
                    initFragement();
                    init();
                }
            });
            new XPopup.Builder(MainActivity.this).asCustom(dialog).show();
        } else {
            initFragement();
            init();
        }


        setStatusBar();
        uploadAgoraLog();
        // Set when the activity is opened after a token was cancelled. It switches to the mine tab
        // and starts login, passing the "json" extra on when one is present.
        if (getIntent().getBooleanExtra("tokenIsCanledEvent", false)) {
            openMineFragement();
            String json  = getIntent().getStringExtra("json");
            if (json != null) {
               LoginActivity.start(this, json);
            } else {
                LoginActivity.start(this);
            }
        }
        getAgoraChannelInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_main;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void start() {

    }

    /**
     * Checking for HomeMainFragment tells a fresh start apart from a restored state. When the
     * fragment manager already holds the restored fragments they are looked up again rather than
     * loaded a second time, which would stack duplicates in fl_container. loadMultipleRootFragment
     * shows position 0, so home is the visible tab on a fresh start.
     */
    private void initFragement() {
        /**
         * 已有恢复的fragment时直接复用，否则新建并加载
         */
        SupportFragment fragmentByTag = findFragment(HomeMainFragment.class);
        if (fragmentByTag == null) {
            mFragments[HOME_FRAGMENT] = HomeMainFragment.newInstance();
            mFragments[CLASS_FRAGMENT] = HomeClassFragment.newInstance();
            mFragments[MINE_FRAGMENT] = HomeMineFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_container, 0,
                    mFragments[HOME_FRAGMENT],
                    mFragments[CLASS_FRAGMENT],
                    mFragments[MINE_FRAGMENT]);
        } else {
            mFragments[HOME_FRAGMENT] = fragmentByTag;
            mFragments[1] = findFragment(HomeClassFragment.class);
            mFragments[2] = findFragment(HomeMineFragment.class);
        }
    }

    private void init() {
        // Session request tagged with this activity. On success it stores the user info, marks the
        // user logged in and posts loginSucessEvent(true), which onUserLogin handles, before
        // checking for an upgrade.
        OkGo.<OKgoResponse<UserInfoDateBean>>get(API.getInstance().GET_SESSION_DATA).tag(this).execute(new JsonCallback<OKgoResponse<UserInfoDateBean>>(mContext) {
            @Override
            public void onSuccess(Response<OKgoResponse<UserInfoDateBean>> response) {
                UserInfoDateBean bean = response.body().object;
                PreferencesProcess.prePutUserInfo(bean);
                PreferencesProcess.prePutUserLoginData(true);
                EventBus.getDefault().post(new loginSucessEvent(true));
                upApp(bean);
            }

            @Override
            public void onError(Response<OKgoResponse<UserInfoDateBean>> response) {
                // A ResponseErrorException still carries the server's response body, so its object
                // is cast to UserInfoDateBean and passed to upApp. The upgrade prompt can
                // therefore appear even when the session check fails. upApp returns early when
                // that object is null.
                if (response.getException() instanceof ResponseErrorException) {
                    OKgoResponse response1 = ((ResponseErrorException) response.getException()).response;
                    upApp((UserInfoDateBean) response1.object);
                }
            }
        });
        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                // Falls back to index 0 (home) for any tab id not listed. For example,
                // tab_usercenter maps to index 2, the mine fragment.
                SupportFragment to = mFragments[0];
                switch (tabId) {
                    case R.id.tab_classification:
                        to = mFragments[CLASS_FRAGMENT];
                        break;
                    case R.id.tab_home:
                        to = mFragments[HOME_FRAGMENT];
                        break;
                    case R.id.tab_usercenter:
                        to = mFragments[MINE_FRAGMENT];
                        break;
                }
                showHideFragment(to);
            }
        });
        // The RTM client is created only here, after the listener and the session request are set
        // up, so it exists only once init() has run.
        initAgoraRTM();
    }

    @Subscribe
    public void onErrorEvent(OkGoErrorEvent event) {
        DialogUtils.creatDialg("申请成功！", mContext, "正常工作时段将会在1小时内联系您，非正常工作时段将会在次日内联系您。\n" +
                "如已添加多个当事人，请通知其他当事人登录聚方便前往【我的办理】查看办理进展。", "知道了", "前往查看", new MyDialogcallback() {
            @Override
            public void leftmethod(Dialog dialog) {
                dialog.dismiss();
                EventBus.getDefault().post(new NotaryApplySuccessEvent());
            }

            @Override
            public void rightmethod(Dialog dialog) {
                dialog.dismiss();
                OrderListActivity.Companion.start(mContext);
                EventBus.getDefault().post(new NotaryApplySuccessEvent());

            }
        }).show();

    }

    /**
     * Shows the home fragment and moves the bottom bar to match, so the visible fragment and the
     * selected tab stay in step.
     */
    @Subscribe
    public void oepnHomeminaFragement(OpenHomeFragementEvent event) {
        showHideFragment(mFragments[HOME_FRAGMENT]);
        mBottomBar.selectTabAtPosition(HOME_FRAGMENT);
    }

    public void openServiceFragement() {
        showHideFragment(mFragments[CLASS_FRAGMENT]);
        mBottomBar.selectTabAtPosition(CLASS_FRAGMENT);
    }

    public void openMineFragement() {
        showHideFragment(mFragments[MINE_FRAGMENT]);
        mBottomBar.selectTabAtPosition(MINE_FRAGMENT);
    }

    /**
     * Reached directly only when camera and microphone are already granted, or through the
     * dispatcher's grant path. Callers go through
     * MainActivityPermissionsDispatcher.goViedoChatWithPermissionCheck.
     */
    public void goViedoChat(AgoraModel data) {
        VideoChatViewActivity.start(this, data);
    }

    @Override
    public void onButtonClick(int id) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void done(File apk) {

    }

    @Override
    public void downloading(int max, int progress) {

    }

    @Override
    public void error(Exception e) {

    }

    /**
     * 相机和麦克风权限说明
     */
    public void showRationaleForPhoto(final PermissionRequest request) {
        // Left button calls request.cancel(), which leads to showDeniedForFineLocation. Right
        // button calls request.proceed(), which asks the system for the permissions. Each button
        // dismisses the dialog after acting on the request.
        DialogUtils.creatDialg("提示", this, "允许访问您的相机和麦克风？", "拒绝", "允许", new MyDialogcallback() {
            @Override
            public void leftmethod(Dialog dialog) {
                request.cancel();
                dialog.dismiss();
            }

            @Override
            public void rightmethod(Dialog dialog) {
                request.proceed();
                dialog.dismiss();
            }
        }).show();

    }


    /**
     * 相机或麦克风权限被拒绝
     */
    public void showDeniedForFineLocation() {
        SSNoticeDialog.show(this, "相机或麦克风权限未开启");
    }

    public void showNeverAskForFineLocation() {
        SSNoticeDialog.show(this, "相机或麦克风权限未开启");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards only the request code and grant results. The dispatcher ignores every code
        // except its own video-chat request.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs only for a logged-in user. It zips every file in the Agora log directory into one
     * archive in that same directory and uploads it as the multipart field "files". Every
     * exception, including I/O errors, is swallowed so that start-up continues.
     */
    private void uploadAgoraLog() {
        if (!PreferencesProcess.preGetUserLoginData()) {
            return;
        }
        try {
            String agoraLogPathDir = Utils.getAgoraLogPathDir(this);
            // The file list is taken before the zip is created, so the archive never tries to
            // include itself.
            List<String> files = Utils.getFilesAllName(agoraLogPathDir);
            if (files != null) {
                if (files.size() > 0) {
                    // The name joins a timestamp (the current time in milliseconds divided by
                    // 1000, so seconds), the stored user's mobile number and a fixed suffix. A
                    // missing stored user would throw here and be absorbed by the catch.
                    String pathTarget = agoraLogPathDir + "/" + DateTimeUtils.DATE_TIME_MILLI_TWO.formatTimestamp(System.currentTimeMillis()/1000) + "-" + ((UserInfoDateBean)PreferencesProcess.preGetUserInfo()).mobile + "-convergeHandy-android.zip";
                    FileOutputStream fos = new FileOutputStream(new File(pathTarget));
                    List<File> files1 = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        files1.add(new File(files.get(i)));
                    }
                    if (files1.size() > 0) {
                        ZipUtils.getInstance(this).toZip(files1, fos);
                        OkGo.<OKgoResponse<List<BaseFileDataBean>>>post(API.getInstance().UPLOAD_AGORA_LOGS).tag(this).isMultipart(true).params("files", new File(pathTarget)).execute(new JsonCallback<OKgoResponse<List<BaseFileDataBean>>>() {
                            @Override
                            public void onSuccess(Response<OKgoResponse<List<BaseFileDataBean>>> response) {
                                // The directory is listed again after the upload, so the deletion
                                // removes the uploaded zip as well as the original logs.
                                List<String> filesForDelete = Utils.getFilesAllName(agoraLogPathDir);
                                for (int i = 0; i < filesForDelete.size(); i++) {
                                    File fileForDelete = new File(filesForDelete.get(i));
                                    fileForDelete.delete();
                                }
                            }
                        });
                    }
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Subscribe
    public void checkFrontBackListenerEvent(FrontBackListenerEvent event) {
        // Only a return to the foreground triggers the refresh, and it is skipped while
        // Constant.isInAgaroRoom is set, so an active call is not disturbed.
        if (event.isFront) {
            if (!Constant.isInAgaroRoom) {
                getAgoraChannelInfo();
            }
        }
    }

    @Subscribe
    public void uploadAgoraLogEvent(uploadAgoraLogEvent event) {
        uploadAgoraLog();
    }

    /**
     * Runs on the main thread because it may show a dialog. It also dereferences mRtmClient, which
     * init() must already have created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLogin(loginSucessEvent event) {
        getCompressConfig();
        final String urlPath = API.getInstance().GET_IDENTIFICATION;
        OkGo.<OKgoResponse<UserIdentificationDateBean>>get(urlPath).tag(this).execute(new JsonCallback<OKgoResponse<UserIdentificationDateBean>>(mContext) {
            @Override
            public void onSuccess(Response<OKgoResponse<UserIdentificationDateBean>> response) {
                // Identification data is stored only when the body reports succeed with code 0.
                // Any other outcome leaves the previously stored value in place.
                if (response.body().succeed && response.body().code == 0) {
                    PreferencesProcess.prePutUserIdentificationInfo(response.body().object);
                }
            }
        });
        UserInfoDateBean info = (UserInfoDateBean) PreferencesProcess.preGetUserInfo();
        // Logs in to RTM with a null token, using empId as the user id. Success and failure are
        // both ignored.
        mRtmClient.login(null, info.empId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
        PreferencesProcess.prePutLastLoginUserId(info.empId);
        PreferencesProcess.prePutLastLoginToken(info.token);
        PreferencesProcess.prePutLastLoginAccount(info.mobile);
        // Keys are per user, built by prefixing empId. For example, empId "42" gives
        // "42_can_gesture" here and "42_has_gesture" below.
        PreferencesProcess.PutPreferencesBoolean(info.empId + "_can_gesture", true);
        // When the login came from the session fetch, the stored details are refreshed but no
        // gesture prompt is shown.
        if (event.isFromGetSession()) {
            return;
        }
        if (!PreferencesProcess.GetPreferencesBoolean(info.empId + "_has_gesture", false)) {
            DialogUtils.creatDialg("提示", this, "是否设置手势密码？", "取消", "去设置", new MyDialogcallback() {
                @Override
                public void leftmethod(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void rightmethod(Dialog dialog) {
                    dialog.dismiss();
                    UserSafeCenterPatternLockViewActivity.start(mContext, false);
                }
            }).show();
        } else {
            // With a gesture already set, this calls the subscriber directly with a fresh event,
            // so it follows the same isFromSafeCenter check as a posted event.
            GesturePasswordSetSuccessEvent event1 = new GesturePasswordSetSuccessEvent();
            onGesturePasswordSetSuccess(event1);
        }
    }

    private void getCompressConfig() {
        OkGo.<OKgoResponse<CompressPicConfigDataBean>>get(API.getInstance().COMPRESS_PIC_CONFIG).tag(this).execute(new JsonCallback<OKgoResponse<CompressPicConfigDataBean>>() {
            @Override
            public void onSuccess(Response<OKgoResponse<CompressPicConfigDataBean>> response) {
                super.onSuccess(response);
                // Copies max size and the w, h and q limits into Constant's statics. A null object
                // or compression block throws and is swallowed, and any fields assigned before
                // that point keep their new values.
                try {
                    Constant.COMPRESS_IMG_DEFAULT_SIZE = response.body().object.maxSize;
                    Constant.COMPRESS_IMG_DEFAULT_SIZE_MAX_W = response.body().object.compression.w;
                    Constant.COMPRESS_IMG_DEFAULT_SIZE_MAX_H = response.body().object.compression.h;
                    Constant.COMPRESS_IMG_DEFAULT_SIZE_Q = response.body().object.compression.q;
                } catch (Exception e){}

            }
        });
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        // The RTM logout result is ignored. The local session is cleared right away by zeroing the
        // expiry, nulling the in-memory and stored user info and clearing the login flag.
        mRtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {

            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        });
        PreferencesProcess.prePutExpiredAt(0L);
        Constant.userInfo = null;
        PreferencesProcess.prePutUserInfo(null);
        PreferencesProcess.prePutUserLoginData(false);
    }

    private void setStatusBar() {
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.setLightStatusBar(this, true, true);
        }
    }

    @Subscribe
    public void onGesturePasswordSetSuccess(GesturePasswordSetSuccessEvent event) {
        // Events marked as coming from the safe centre are left to that screen. All others go to
        // the no-argument overload.
        if (event.isFromSafeCenter()) {
            return;
        }
        onGesturePasswordSetSuccess();
    }

    public void initAgoraRTM() {
        try {
            mRtmClient = RtmClient.createInstance(this, Constant.agoraAppId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {

                }

                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                    // AgoraAcceptFinishEvent is posted for every incoming message, before and
                    // regardless of parsing. Only text that parses with action 0 opens
                    // AgoraAcceptActivity, and malformed text is ignored.
                    EventBus.getDefault().post(new AgoraAcceptFinishEvent());
                    String jsonStr = message.getText();
                    try {
                        AgoraModel model = new Gson().fromJson(jsonStr, AgoraModel.class);
                        if (model.getAction() == 0) {
                            AgoraAcceptActivity.start(mContext, model);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

                }

                @Override
                public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

                }

                @Override
                public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                }

                @Override
                public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                }

                @Override
                public void onTokenExpired() {

                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

                }
            });
        } catch (Exception e) {
            // RTM creation failure is turned into an unchecked exception, so the app stops in
            // init() instead of running without a client.
            throw new RuntimeException("You need to check the RTM init process.");
        }
    }

    private void upApp(UserInfoDateBean bean) {
        // No prompt is shown when there is no bean or the upgrade URL is blank or only whitespace.
        if (bean == null || bean.upgradeUrl == null || bean.upgradeUrl.trim().length() == 0) return;
        UpdateConfiguration configuration = new UpdateConfiguration()
                .setJumpInstallPage(true)
                //下载完成自动跳动安装页面
                .setDialogImage(R.drawable.update_banner)
                //设置dialog的头部图片
                .setDialogButtonColor(Color.parseColor("#4973f9"))
                //设置dialog的按钮颜色
                .setDialogProgressBarColor(Color.parseColor("#4973f9"))
                //设置进度条颜色
                .setDialogButtonTextColor(Color.WHITE)
                //设置按钮的文字颜色
                .setShowNotification(true)
                //下载过程中是否显示notification
                .setShowBgdToast(true)
                //设置是否显示后台下载toast
                .setForcedUpgrade(bean.upgradeIsMandatory == 1)
                //设置强制更新
                .setButtonClickListener(this)
                //设置按钮监听
                .setOnDownloadListener(this);
        //设置下载过程的监听
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        manager = DownloadManager.getInstance(this);
        // The version code offered is always one above the installed one (installed 12 gives 13),
        // so the download is treated as newer whatever the server's build number. Pipes in
        // upgradeContent become line breaks, so "a|b" shows as two lines, and the pipe is escaped
        // because replaceAll takes a regular expression.
        manager.setApkName("jufangbian.apk")
                .setApkUrl(bean.upgradeUrl)
                .setSmallIcon(R.drawable.ic_launcher)
                .setConfiguration(configuration)
                .setApkVersionCode(applicationInfo.versionCode + 1)
                .setApkVersionName(bean.upgradeVersion)
                .setApkDescription(bean.upgradeContent.replaceAll("\\|", "\n"))
                .download();
    }

    @Subscribe
    public void goWebView(GoWebviewEvent event) {
        WebViewActivity.start(mContext, event.url, event.title);
    }
}
