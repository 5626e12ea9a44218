/*
 * Shows one fixed web page in a WebView from com.tencent.smtt.sdk, carrying over the cookies that
 * OkGo has stored. initview first reads the asset JFB.js into jsStr, then copies each stored
 * cookie as a name=value pair into the web cookie manager for the page URL, enables JavaScript,
 * installs clients and finally loads the page. The web client evaluates jsStr at the start of
 * every page load, so the script runs for the first page and for each page navigated to
 * afterwards.
 */
package com.evlenia.convergeHandy.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class UserWebViewActivity extends BaseActivity {

    @BindView(R.id.tv_title_normal)
    TextView tv_title;
    @BindView(R.id.wv_user_webview)
    WebView mwebview;
    /**
     * Stays empty if reading the asset fails, in which case an empty script is evaluated on each
     * page start.
     */
    String jsStr = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, UserWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initview();
    }

    private void initview() {
        tv_title.setText("我的发票");

        // Reads the asset in 1024-byte chunks until read returns no more data; for a 2500-byte
        // file that is 1024, 1024 and 452 bytes, then -1 ends the loop.
        try {
            InputStream inputStream = getAssets().open("JFB.js");
            int size = 1024;
            byte[] buffer = new byte[size];
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int len = inputStream.read(buffer);
                if (len > 0) {
                    arrayOutputStream.write(buffer, 0, len);
                } else {
                    break;
                }
            }
            // Decodes the bytes with the platform's default charset.
            jsStr = arrayOutputStream.toString();
            inputStream.close();
            arrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only each cookie's name and value are copied, as "name=value"; domain, path and expiry
        // from the stored cookies are dropped.
        List<Cookie> cookies = new CookieJarImpl(new SPCookieStore(this)).getCookieStore().getAllCookie();
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < cookies.size(); i++) {
            String cookie = cookies.get(i).name() + "=" + cookies.get(i).value();
            arrayList.add(cookie);
        }
        mwebview.getSettings().setJavaScriptEnabled(true);
        String url = "https://web.app.example:49061/bill-info/#/bill-list?_k=5txf8k";
        // Cookies are written before loadUrl so the first request already carries them.
        syncCookie(url, arrayList);
        mwebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager.getInstance().getCookie(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // evaluateJavascript exists only from API 19, so older devices load pages without
                // the script, and its result is ignored.
                if (Build.VERSION.SDK_INT >= 19) {//注入js文件
                    view.evaluateJavascript(jsStr, new ValueCallback<String>() {//4.4及以上版本才可使用
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

        });
        mwebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        mwebview.loadUrl(url);
    }

    @OnClick(R.id.iv_left)
    public void close() {
        finish();
    }


    @Override
    public int getViewByR() {
        return R.layout.activity_user_webview;
    }

    /**
     * 同步一下cookie
     */
    private void syncCookie(String url, ArrayList<String> cookieList) {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookieList != null && cookieList.size() > 0) {
            for (String cookie : cookieList) {
                cookieManager.setCookie(url, cookie);
            }
        }
        cookieManager.setCookie(url, PreferencesProcess.preGetIsInChina() ? "Domain=web.app.example:49061" : "Domain=https://hk.app.example");
        cookieManager.setCookie(url, "Path=" + "/");
        cookieManager.getCookie(url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
