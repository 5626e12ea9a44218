/*
 * Opens a web address in an in-app browser that shares the app's login cookies, with an optional
 * WeChat share button. start puts the address, title, share data and a chat flag in the intent.
 * onCreate reads them and switches chat pages to resize mode. initview then builds the title bar,
 * copies cookies into the browser before the first load, and keeps every navigation inside the
 * view. The back key walks the page history before closing the screen, and onDestroy destroys the
 * browser.
 */
package com.evlenia.convergeHandy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.evlenia.convergeHandy.ConvergeHandyApplication;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.ShareDataBean;
import com.evlenia.convergeHandy.view.ShareActionSheet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import okhttp3.Cookie;

/**
 * 通用网页：带着登录的 cookie 打开一个地址；给了分享内容时右上角可分享到微信，chat 为在线咨询类页面。
 */
public class WebViewActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_right;
    private ProgressBar pb_webview;
    private WebView wv_webview;

    /**
     * Kept as the starting address; shareWebPage falls back to it, not to the page currently
     * shown.
     */
    private String url;
    private String title;
    private ShareDataBean shareData;

    public static void start(Context context, String url, String title) {
        start(context, url, title, null, false);
    }

    public static void start(Context context, String url, String title, ShareDataBean share, boolean chat) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("share", share);
        intent.putExtra("chat", chat);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        shareData = (ShareDataBean) getIntent().getSerializableExtra("share");
        // 咨询页面需要输入，键盘弹出时页面让出位置
        if (getIntent().getBooleanExtra("chat", false)) {
            // Resize mode shrinks the window when the keyboard opens, so input fields near the
            // bottom of a chat page stay visible.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        initview();
    }

    private void initview() {
        tv_title = findViewById(R.id.tv_title_normal);
        tv_right = findViewById(R.id.tv_right);
        pb_webview = findViewById(R.id.pb_webview);
        wv_webview = findViewById(R.id.wv_webview);

        tv_title.setText(title == null ? "" : title);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (shareData != null) {
            tv_right.setText("分享");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }

        // With no address, the title bar and share button still work, but no cookies are copied
        // and nothing loads.
        if (url == null || url.trim().length() == 0) {
            toastShort("地址为空");
            return;
        }
        wv_webview.getSettings().setJavaScriptEnabled(true);
        // Cookies must be written before the loadUrl below, or the first request would go out
        // without the login session.
        syncCookie(url);
        wv_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same view and returning true keeps navigation in the
                // app instead of handing links to another browser.
                view.loadUrl(url);
                return true;
            }
        });
        wv_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears with the new value when a later page starts
                // loading.
                if (newProgress == 100) {
                    pb_webview.setVisibility(View.GONE);
                } else {
                    pb_webview.setVisibility(View.VISIBLE);
                    pb_webview.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                // 没有给标题时用网页自己的标题
                if ((title == null || title.length() == 0) && s != null) {
                    tv_title.setText(s);
                }
            }
        });
        wv_webview.loadUrl(url);
    }

    /**
     * 把 OkGo 保存的登录 cookie 写给网页，网页与接口用同一个会话
     */
    private void syncCookie(String url) {
        // createInstance has to run before CookieSyncManager.getInstance is used in the
        // pre-Lollipop branch below.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Reads the cookies OkGo persisted in SharedPreferences through a new cookie jar over the
        // same store. Each one is set for this url as a plain name=value pair, so the stored
        // domain, path and expiry are not carried over.
        List<Cookie> cookies = new CookieJarImpl(new SPCookieStore(this)).getCookieStore().getAllCookie();
        for (Cookie cookie : cookies) {
            cookieManager.setCookie(url, cookie.name() + "=" + cookie.value());
        }
        // Lollipop and later write cookies out with flush; older systems need the sync manager
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private void share() {
        // Both options send the page link and differ only in the WeChat scene.
        new XPopup.Builder(this).asCustom(new ShareActionSheet(this, new ShareActionSheet.OnShareActionSheetClickListener() {
            @Override
            public void onShareFriendClick() {
                shareWebPage(SendMessageToWX.Req.WXSceneSession);
            }

            @Override
            public void onShareTimelineClick() {
                shareWebPage(SendMessageToWX.Req.WXSceneTimeline);
            }
        }, true)).show();
    }

    private void shareWebPage(int scene) {
        // Stops with a hint when the WeChat API object was never created or WeChat is not
        // installed, so sendReq is never reached in those cases.
        if (ConvergeHandyApplication.wxApi == null || !ConvergeHandyApplication.wxApi.isWXAppInstalled()) {
            toastShort("您还未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        // A webpage address in the share data takes precedence; otherwise the address this screen
        // was opened with is shared.
        webpage.webpageUrl = shareData.getWebpageUrl() != null ? shareData.getWebpageUrl() : url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareData.getTitle();
        msg.description = shareData.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current milliseconds, which makes each
        // request's tag distinct so a reply can be matched to it.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        ConvergeHandyApplication.wxApi.sendReq(req);
    }

    /**
     * 网页内能后退时先后退
     */
    @Override
    public void onBackPressedSupport() {
        // Back closes the screen only when the browser has no earlier page.
        if (wv_webview != null && wv_webview.canGoBack()) {
            wv_webview.goBack();
            return;
        }
        super.onBackPressedSupport();
    }

    @Override
    protected void onDestroy() {
        if (wv_webview != null) {
            // Destroying the browser before super releases it while the activity still exists.
            wv_webview.destroy();
        }
        super.onDestroy();
    }
}
