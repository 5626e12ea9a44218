/*
 * Sets up the app process: a static block installs default pull-to-refresh header and footer
 * creators when the class loads, and onCreate initializes crash reporting, the X5 web kernel, OkGo
 * over OkHttp, Fragmentation, Qiyu customer service, Umeng push, Agora and the WeChat API. Push
 * payloads from notification taps and from custom messages both go through handNotification, which
 * either opens an order-detail screen or posts an EventBus event. Static fields give other code
 * the application, the most recently started activity and the WeChat API. Some steps depend on
 * order: SPCookieStore.host is assigned before initOthersInMainThread builds the cookie store, and
 * the common request parameters are computed once when OkGo is initialized.
 */
package com.evlenia.convergeHandy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.evlenia.convergeHandy.activity.agora.AgoraEventHandler;
import com.evlenia.convergeHandy.activity.notaryApply.OrderDetailActivity;
import com.evlenia.convergeHandy.base.BaseApplication;
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderListDataBean;
import com.evlenia.convergeHandy.event.FrontBackListenerEvent;
import com.evlenia.convergeHandy.event.GoWebviewEvent;
import com.evlenia.convergeHandy.event.OtherLoginEvent;
import com.evlenia.convergeHandy.okgo.HttpLogInterceptor;
import com.evlenia.convergeHandy.utils.AppFrontBackHelper;
import com.evlenia.convergeHandy.utils.GlideImageLoader;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.convergeHandy.utils.Utils;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.agora.rtc.RtcEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.Fragmentation;
import me.yokeyword.fragmentation.helper.ExceptionHandler;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*
 Application创建
 */
public class ConvergeHandyApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Set first in onCreate, so it is non-null for any code that runs after the application has
     * been created.
     */
    public static ConvergeHandyApplication app;
    /**
     * Holds the Activity object itself, not the application context, and is overwritten in
     * onActivityStarted.
     */
    public static Context currentContext;
    /**
     * Created and registered in onCreate; it is null before that.
     */
    public static IWXAPI wxApi;
    /**
     * Chosen from Constant.isDebug, with the first value for debug and the second for release.
     */
    public static final int IMSDKAPPID = Constant.isDebug ? 1400069456 : 1400081169;



    /**
     * Stays null if RtcEngine.create throws in onCreate.
     */
    private RtcEngine mRtcEngine;
    /**
     * Built at field initialization, so it already exists when onCreate passes it to
     * RtcEngine.create as the engine's event handler.
     */
    private AgoraEventHandler mHandler = new AgoraEventHandler();


    static {
        //设置彩色刷新样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Called for each refresh layout that needs a default header: it sets the layout's
                // primary colors from the two resources and then returns a classic header.
                layout.setPrimaryColorsId(R.color.white, R.color.ssTitleColor);
                return new ClassicsHeader(context);
            }
        });
        // Registered in the static block, so it takes effect when the class loads, before onCreate
        // runs.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // The footer's icons are sized to 20 through setDrawableSize.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // If the system font scale is anything but 1.0, for example 1.3 from a large-text setting,
        // the configuration is reset to 1.0 and written back into these Resources, so sp-based
        // text keeps its default size whatever the user's setting.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that helpers and callbacks started below can reach
        // the application through app.
        app = this;

        LeakCanary.install(this);

        // OkGo receives the application here; OkGo.getInstance().init is called later, in
        // initOthersInMainThread.
        OkGo.application = this;//网络框架OkGo的Context
        //bugly配置
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);//bugly上传错误日志
        // Assigned before initOthersInMainThread constructs the SPCookieStore further down this
        // method.
        SPCookieStore.host = API.getInstance().HOST();//需要配置，填 HOST

        // Lets the X5 kernel download over mobile data, and is set before initX5Environment so it
        // applies to that initialization.
        QbSdk.setDownloadWithoutWifi(true);
        //x5内核初始化接口
        QbSdk.initX5Environment(this,  new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。

            }

            @Override
            public void onCoreInitFinished() {
            }
        });







        Utils.init(this);
        // Does the synchronous setup on the calling thread: Fragmentation, the OkGo client, Qiyu,
        // Umeng and the push handlers.
        initOthersInMainThread();     //主线程执行

        initOthersInChildThread();    //子线程执行

        initOthersDelay();//延迟执行


        //声网初始化
        try {
            // A failure here is caught and printed, which leaves mRtcEngine null while startup
            // continues.
            mRtcEngine = RtcEngine.create(this.getApplicationContext(), Constant.agoraAppId, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }


        //初始化微信
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // The API object is created with a null app ID and gets its ID through registerApp.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        //前后台监听
        initFrontBackListener();

    }

    /**
     * Each time the helper reports that the app came to the foreground, a
     * FrontBackListenerEvent(true) is posted on the default EventBus, reaching the subscribers
     * registered at that moment.
     */
    private void initFrontBackListener(){
        AppFrontBackHelper appFrontBackHelper = new AppFrontBackHelper();
        appFrontBackHelper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                //APP在前台调用这里
                FrontBackListenerEvent frontBackListenerEvent =new FrontBackListenerEvent(true);
                EventBus.getDefault().post(frontBackListenerEvent);

            }

            @Override
            public void onBack() {
                //APP在后台调用这里
            }
        });
    }


    //子线程执行
    private void initOthersInChildThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
    }
    //主线程执行
    private void initOthersInMainThread() {
        //Fragmentation
        Fragmentation.builder()
                .debug(Constant.isDebug)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {

                    }
                })
                .install();
        //okgo配置
        HttpHeaders headers = new HttpHeaders();
        // This client is handed to OkGo below, so its interceptor, timeouts and cookie jar become
        // OkGo's global settings.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //使用拦截器
        builder.addInterceptor(new HttpLogInterceptor());
        //超时时间设置
        builder.readTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(OkGo.DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        // The connect timeout is fixed at 10000 ms, or 10 seconds, while read and write use
        // OkGo.DEFAULT_MILLISECONDS.
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        //使用sp保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));

        // getNormalParams is evaluated once here, so its env, platform and version values stay
        // fixed for the life of the process; a retry count of 0 means each request is sent only
        // once.
        OkGo.getInstance().init(this)           //必须调用初始化
                .addCommonParams(getNormalParams())
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)            //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)   //全局统一缓存时间，默认永不过期，可以不传
                .setRetryCount(0);                               //全局统一超时重连次数，默认为三次，那么最差的情况会请求4次(一次原始请求，三次重连请求)，不需要可以设置为0;

        //七鱼
        Unicorn.init(this, "YOUR_QIYU_APP_KEY", options(), new GlideImageLoader(this));

        Utils.inMainProcess(this);

        /**
         * 快速集成方法
         *
         * 注意：若需启动LogCat日志，请使用如下初始化方法：
         *       UMConfigure.init(Context context, String appKey, String channel, int deviceType, String pushSecret)
         * @param context 当前宿主进程的ApplicationContext上下文
         * @param appkey 应用申请的Appkey
         * @param channel 渠道名称
         * @param deviceType 设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机；UMConfigure.DEVICE_TYPE_BOX为盒子
         *
         */
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY"
                ,"default",UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        //获取消息推送代理示例
        PushAgent mPushAgent  = PushAgent.getInstance(this);


        // On a notification tap the inherited launchApp runs first, and then the payload in
        // msg.custom is routed through handNotification.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                handNotification(context,msg.custom);


            }

        });




        // Custom messages are logged under the TPush tag and then take the same routing as
        // notification taps.
        mPushAgent.setMessageHandler(new UmengMessageHandler(){
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {

                Log.d("TPush","dealWithCustomMessage："+msg.custom);
                handNotification(context,msg.custom);


            }
        });

        // 注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.d("TPush","注册成功，设备token为："+deviceToken);
                // Success stores the registration flag and the device token in preferences; the
                // failure path below only writes false to the flag and leaves the stored token
                // untouched.
                PreferencesProcess.prePutPushRegisterStatus(true);
                PreferencesProcess.prePutPushToken(deviceToken);



            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("TPush","注册失败，错误码："+s+",错误信息："+s1);
                PreferencesProcess.prePutPushRegisterStatus(false);
            }
        });




    }


    /**
     * Acts on a push payload only when appKey equals SIMPLE_LAW; type then selects page, logout or
     * url handling, and any other type does nothing. A missing appKey or type, a null or non-JSON
     * string, or a bad nested field throws inside the try and ends handling with no action.
     */
    private void handNotification(Context context,String data){
        try{
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.getString("appKey").equals("SIMPLE_LAW")){
                String port = jsonObject.getString("type");
                if(port.equals("page")){
                    if(jsonObject.has("routeName")){
                        String routeName = jsonObject.getString("routeName");//页面是订单详情
                        if(routeName.equals("OrderDetail")){
                            // params arrives as a JSON string and is parsed a second time; for
                            // example {"orderType":2,"orderId":"A1"} opens the detail screen for
                            // order A1 with type 2.
                            String paramsJsonString = jsonObject.getString("params");
                            JSONObject paramsJsonObject = new JSONObject(paramsJsonString);


                            OrderListDataBean.OrderListItem orderListItem = new OrderListDataBean.OrderListItem();
                            // getInt throws when orderType is missing or cannot be converted to an
                            // int, so no screen opens in that case.
                            int orderType =  paramsJsonObject.getInt("orderType");
                            orderListItem.setOrderType(orderType);
                            orderListItem.setOrderId(paramsJsonObject.getString("orderId"));
                            OrderDetailActivity.Companion.start(context,orderListItem,true);


                        }
                    }


                }else if(port.equals("logout")){
                    //广播异地登录
                    if(PreferencesProcess.preGetUserLoginData()){
                        // Posted only while a login is recorded in preferences, and it carries the
                        // whole payload so subscribers can read its fields.
                        OtherLoginEvent otherLoginEvent =new OtherLoginEvent();
                        otherLoginEvent.setJson(jsonObject);
                        EventBus.getDefault().post(otherLoginEvent);
                    }
                }
                else if(port.equals("url")){
                    if(jsonObject.has("url")){
                        String url = jsonObject.getString("url");//跳转waveview
                        // The URL goes to the subscribers of GoWebviewEvent; this method does not
                        // open it itself.
                        GoWebviewEvent goWebviewEvent = new GoWebviewEvent(url,"");
                        EventBus.getDefault().post(goWebviewEvent);
                    }
                }
            }

        }catch (Exception exception){

        }


    }


    //延迟执行
    private void initOthersDelay() {


    }

    /**
     * Qiyu options with a new StatusBarNotificationConfig and every other field left at its
     * default.
     */
    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        return options;
    }



    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // None of the other callbacks clear it, so it keeps the last started activity even after
        // that activity stops.
        currentContext = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    /**
     * env is test or release depending on Constant.isDebug, platform is android, and version and
     * appVersion both carry versionName; for a release build whose versionName is 2.3.0, the
     * parameters are env=release, platform=android, version=2.3.0, appVersion=2.3.0.
     */
    public HttpParams getNormalParams() {
        HttpParams params = new HttpParams();
        Map<String, String> requestMap = new HashMap<String, String>();
        if(Constant.isDebug){
            requestMap.put("env", "test");
        }else{
            requestMap.put("env", "release");
        }

        requestMap.put("platform", "android");

        PackageManager packageManager = getApplicationContext().getPackageManager();// 获得PackageManager对象
        PackageInfo packInfo;
        try {
            // If the package lookup fails, version and appVersion are left out and the other two
            // parameters are still returned.
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            requestMap.put("version", packInfo.versionName);
            requestMap.put("appVersion", packInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
        }
        params.put(requestMap);

        return params;
    }

}
