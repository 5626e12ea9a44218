/*
 * Opens an order's signed file in an embedded Tencent WebView as a page that shows the file,
 * launched through start() with a title and the file record as extras. onCreate reads those extras
 * and posts a FileReadEvent, then copies the login session's cookies into the WebView cookie
 * store, then sets up the WebView and loads the page. Both later steps read data, so initData must
 * run first.
 */
package com.evlenia.convergeHandy.activity.notaryApply

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.lzy.okgo.OkGo
import com.evlenia.convergeHandy.API
import com.evlenia.convergeHandy.Constant
import com.evlenia.convergeHandy.R
import com.evlenia.convergeHandy.base.BaseActivity
import com.evlenia.convergeHandy.dataBean.notaryApply.OrderBizFileDataBean
import com.evlenia.convergeHandy.event.FileReadEvent
import com.evlenia.convergeHandy.utils.Utils
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import okhttp3.HttpUrl

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

import java.net.MalformedURLException
import java.net.URL

class ReadFileActivity : BaseActivity() {


    @BindView(R.id.wv_webview)
    lateinit var wv_webview : WebView

    @BindView(R.id.pb_webview)
    lateinit var progressBar  : ProgressBar

    @BindView(R.id.tv_title_normal)
    lateinit var tv_title : TextView

    override fun getViewByR(): Int {
        return R.layout.activity_read_file
    }

    /**
     * Set only in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var data : OrderBizFileDataBean.BizFile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before syncCookie and initWebview, which both dereference data and its
        // signFileUrl.
        initData()
        syncCookie()
        initWebview()
    }

    fun initData() {
        val intent = intent
        title = intent.getCharSequenceExtra("title")
        // A missing or wrong-typed "data" extra makes this cast throw, because the target type is
        // non-null.
        data = intent.getSerializableExtra("data") as OrderBizFileDataBean.BizFile
        tv_title.text = title
        val otherEvent = FileReadEvent()
        otherEvent.file = data
        // Posted on every onCreate, so each creation of this screen sends one event for the file.
        EventBus.getDefault().post(otherEvent)
    }

    private fun initWebview() {
        val webSettings = wv_webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        webSettings.allowFileAccess = true

        wv_webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the load is complete and the bar is hidden; any lower value shows the bar
                // with that percentage.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        wv_webview.settings.builtInZoomControls = true  //启用内置缩放
        wv_webview.settings.setSupportZoom(true) //设置可以支持缩放
        wv_webview.settings.displayZoomControls = false
        wv_webview.isHorizontalScrollBarEnabled = false //水平不显示小方块
        wv_webview.isVerticalScrollBarEnabled = false //垂直不显示小方块

        // The file's full URL is appended unencoded as the pdfpath query parameter of the bundled
        // page; a null signFileUrl throws here.
        wv_webview.loadUrl("file:///android_asset/mypdf.html?pdfpath=" + Constant.getOssFileUrl(data.signFileUrl!!))
    }


    @Synchronized
    private fun syncCookie() {
        val cookieManager: CookieManager
        CookieSyncManager.createInstance(wv_webview.context)
        cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true) //允许接受cookie
        // Clearing first leaves the WebView holding only the cookies copied below.
        cookieManager.removeAllCookie()//清除所有 Cookies
        val manager = OkGo.getInstance().cookieJar

        // 将登录会话的cookie逐项写入文件地址所在的域
        for (cookie in manager.getCookieStore().getCookie(HttpUrl.parse(API.getInstance().LOGIN_BY_PWD))) {
            var cookie = cookie.toString()
            // Each cookie string is split on ";" and each piece is set on its own, so "a=1;
            // path=/" gives the two calls "a=1" and " path=/".
            val ss = cookie.split(";").toTypedArray()
            for (st in ss) {
                try {
                    // The target domain comes from the file URL; if that URL is malformed, the
                    // piece is logged and skipped, and the loop goes on.
                    cookieManager.setCookie(Utils.getDomainName(URL(Constant.getOssFileUrl(data.signFileUrl!!))), st)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }

            }
        }
        /** 同步cookies */
        CookieSyncManager.getInstance().sync()
    }

    @OnClick(R.id.bv_title_normal_return)
    fun close(){
        finish()
    }

    companion object {
        /**
         * The extra keys "title" and "data" must match the ones initData reads.
         */
        fun start(context: Context, title: String, data: OrderBizFileDataBean.BizFile) {
            AnkoInternals.internalStartActivity(context, ReadFileActivity::class.java, arrayOf("title" to title, "data" to data))
        }
    }
}
