/*
 * Shares a remote file into WeChat as a file message. On the calling thread, shareByWebchat checks
 * the URL and that WeChat is installed. It then downloads the file on a new worker thread, using a
 * lazily built OkHttp client that sends cookies from an SPCookieStore. Finally it posts back to
 * the main looper, which either toasts a failure or hands the local file to sendFile. One
 * process-wide instance holds the application context, the main-thread handler and that client,
 * and every message to the user is a short toast.
 */
package com.evlenia.convergeHandy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evlenia.convergeHandy.ConvergeHandyApplication;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 微信分享：把服务器上的文件（材料模板、已签署的 PDF）下载到本地，再以文件消息发给微信好友。
 * 微信未安装时只做提示。
 */
public class WechatShareManager {

    /** 分享给微信好友 */
    public static final int WECHAT_SHARE_TYPE_TALK = SendMessageToWX.Req.WXSceneSession;
    /** 分享到朋友圈 */
    public static final int WECHAT_SHARE_TYPE_FRIENDS = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * Created by the first getInstance call and kept for the process; later calls ignore the
     * context they pass.
     */
    private static WechatShareManager mInstance;

    private final Context mContext;
    /**
     * Downloads finish on a worker thread and post their results here, so toasts and the WeChat
     * request always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built by httpClient() on the first download and reused afterwards.
     */
    private OkHttpClient client;

    private WechatShareManager(Context context) {
        // Keeps the application context, so the singleton never holds an Activity; it serves
        // toasts, file directories and the cookie store.
        mContext = context.getApplicationContext();
    }

    public static synchronized WechatShareManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WechatShareManager(context);
        }
        return mInstance;
    }

    /**
     * 要分享的文件：文件地址和发到微信里显示的文件名
     */
    public static class ShareContentFile {
        private final String url;
        private final String fileName;

        ShareContentFile(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }
    }

    public ShareContentFile getShareContentFile(String url, String fileName) {
        return new ShareContentFile(url, fileName);
    }

    /**
     * 分享文件到微信
     *
     * @param shareType {@link #WECHAT_SHARE_TYPE_TALK} 或 {@link #WECHAT_SHARE_TYPE_FRIENDS}
     */
    public void shareByWebchat(final ShareContentFile content, final int shareType) {
        // Null content, a null URL or a URL of only whitespace stops here, before any thread is
        // started.
        if (content == null || content.getUrl() == null || content.getUrl().trim().length() == 0) {
            toast("没有可分享的文件");
            return;
        }
        final IWXAPI api = wxApi();
        if (!api.isWXAppInstalled()) {
            toast("您还未安装微信客户端");
            return;
        }
        // Shown at once, because the download can run up to the client's timeouts of 10 s to
        // connect and 60 s per read.
        toast("文件准备中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(content);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            toast("文件下载失败");
                            return;
                        }
                        // Runs only after the file has been fully written and closed, so WeChat is
                        // never given a partial file.
                        sendFile(api, file, content, shareType);
                    }
                });
            }
        }).start();
    }

    private void sendFile(IWXAPI api, File file, ShareContentFile content, int shareType) {
        WXFileObject fileObject = new WXFileObject();
        fileObject.setFilePath(file.getAbsolutePath());
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        // The title shown in WeChat is the cleaned local name from fileName(), not the raw name
        // the caller passed.
        msg.title = file.getName();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags this one request with the current time in milliseconds.
        req.transaction = "file" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType;
        // False means the request was not handed to WeChat; what the user later does inside WeChat
        // is not reported here.
        if (!api.sendReq(req)) {
            toast("分享失败");
        }
    }

    /**
     * Uses the API object kept on the application class when it has been set; otherwise creates
     * one with a null app id.
     */
    private IWXAPI wxApi() {
        if (ConvergeHandyApplication.wxApi != null) {
            return ConvergeHandyApplication.wxApi;
        }
        return WXAPIFactory.createWXAPI(mContext, null);
    }

    /**
     * 下载到 App 的外部文件目录（微信需要能读到），带上登录会话的 cookie；失败返回 null
     */
    private File download(ShareContentFile content) {
        // The external files dir can be null when external storage is unavailable, in which case
        // the internal cache dir is used instead.
        File dir = mContext.getExternalFilesDir("share");
        if (dir == null) {
            dir = new File(mContext.getCacheDir(), "share");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // An existing file with the same name is overwritten, so sharing the same document twice
        // reuses one path.
        File target = new File(dir, fileName(content));
        // execute() blocks, which is why download runs on the worker thread; try-with-resources
        // closes the response on every path.
        try (Response response = httpClient().newCall(new Request.Builder().url(content.getUrl()).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body returns null before target is opened, so no file
            // is left behind.
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return target;
        } catch (IOException | IllegalArgumentException e) {
            target.delete();
            return null;
        }
    }

    private static String fileName(ShareContentFile content) {
        String name = content.getFileName();
        if (name == null || name.trim().length() == 0) {
            String path = content.getUrl();
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        // Path separators and other characters not allowed in common file names become "_", so
        // "a:b?.pdf" becomes "a_b_.pdf"; a URL ending in "/" gives an empty name and therefore
        // "file".
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
        return name.length() == 0 ? "file" : name;
    }

    /**
     * synchronized, so two worker threads starting at the same moment still build only one client.
     */
    private synchronized OkHttpClient httpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cookieJar(new CookieJarImpl(new SPCookieStore(mContext)))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
