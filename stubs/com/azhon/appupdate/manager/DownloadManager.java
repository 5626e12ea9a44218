// Stand-in for AppUpdate 3.x (com.azhon.appupdate): offers an update in a dialog and downloads the APK over HTTP; installing is the device's installer's part.
package com.azhon.appupdate.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * download() offers the update when apkVersionCode is above the installed version: a dialog with
 * the configured picture, the version name, the description, an update button and, unless the
 * upgrade is forced, a button to skip it (a forced one can't be dismissed either). The buttons go
 * to the OnButtonClickListener. Updating downloads apkUrl into the app's cache as apkName on a
 * background thread; the OnDownloadListener hears start, each step of progress, and the finished
 * file or the error, on the main thread, and the dialog shows the progress. A finished download
 * is handed to the system installer when the configuration asks.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String apkName;
    private String apkUrl;
    /**
     * Stored only: with no notification here, the icon the library shows in its download
     * notification is never used.
     */
    private int smallIcon = -1;
    private UpdateConfiguration configuration;
    private int apkVersionCode = Integer.MIN_VALUE;
    private String apkVersionName = "";
    private String apkDescription = "";

    private DownloadManager() {
    }

    /** The manager, showing its dialog over this context from now on. */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        instance.context = context;
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    /** Offers the update if it is newer than the installed version. */
    public void download() {
        int installed = 0;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("AppUpdate", "installed version unknown", e);
        }
        if (apkUrl == null || apkName == null || apkVersionCode <= installed) {
            Log.i("AppUpdate", "no newer version to offer");
            return;
        }
        showDialog(configuration != null ? configuration : new UpdateConfiguration());
    }

    /**
     * The dialog is put together in code; the library inflates its own layout, so the look
     * differs.
     */
    private void showDialog(final UpdateConfiguration config) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(!config.isForcedUpgrade());
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        if (config.getDialogImage() != -1) {
            ImageView image = new ImageView(context);
            image.setImageResource(config.getDialogImage());
            image.setAdjustViewBounds(true);
            box.addView(image);
        }
        TextView title = new TextView(context);
        title.setText("发现新版本 " + apkVersionName);
        title.setTextColor(0xFF333333);
        title.setTextSize(18);
        box.addView(title);
        TextView description = new TextView(context);
        description.setText(apkDescription);
        description.setTextColor(0xFF666666);
        description.setPadding(0, pad / 2, 0, pad / 2);
        box.addView(description);
        final ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setVisibility(View.GONE);
        if (config.getDialogProgressBarColor() != -1) {
            progress.setProgressTintList(ColorStateList.valueOf(config.getDialogProgressBarColor()));
        }
        box.addView(progress);
        final Button update = button(config, "立即升级");
        box.addView(update);
        final Button later = config.isForcedUpgrade() ? null : button(config, "以后再说");
        if (later != null) {
            box.addView(later);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked(config, OnButtonClickListener.CANCEL);
                    dialog.dismiss();
                }
            });
        }
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked(config, OnButtonClickListener.UPDATE);
                update.setEnabled(false);
                update.setText("正在下载");
                if (later != null) {
                    later.setVisibility(View.GONE);
                }
                progress.setVisibility(View.VISIBLE);
                fetch(config, dialog, update, progress);
            }
        });
        dialog.setContentView(box);
        dialog.show();
    }

    private Button button(UpdateConfiguration config, String text) {
        Button b = new Button(context);
        b.setText(text);
        if (config.getDialogButtonColor() != -1) {
            b.setBackgroundColor(config.getDialogButtonColor());
        }
        if (config.getDialogButtonTextColor() != -1) {
            b.setTextColor(config.getDialogButtonTextColor());
        }
        return b;
    }

    private static void clicked(UpdateConfiguration config, int id) {
        if (config.getOnButtonClickListener() != null) {
            config.getOnButtonClickListener().onButtonClick(id);
        }
    }

    /** Downloads the APK on a background thread, telling the listener and the dialog on the main thread. */
    private void fetch(final UpdateConfiguration config, final Dialog dialog, final Button update, final ProgressBar progress) {
        final OnDownloadListener listener = config.getOnDownloadListener();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File apk = new File(dir, apkName);
        final String url = apkUrl;
        if (listener != null) {
            listener.start();
        }
        // A plain thread does the download, where the library runs it in its own service with a
        // progress notification; nothing here can stop it once started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
                    }
                    final int max = c.getContentLength();
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        int n;
                        int got = 0;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            got += n;
                            final int done = got;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setMax(max);
                                    progress.setProgress(done);
                                    if (listener != null) {
                                        listener.downloading(max, done);
                                    }
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.done(apk);
                            }
                            finished(config, dialog, update, apk);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.error(e);
                            }
                            update.setEnabled(true);
                            update.setText("重新下载");
                        }
                    });
                }
            }
        }, "app-update").start();
    }

    /** A forced upgrade keeps its dialog, its button now installing; otherwise the dialog closes. */
    private void finished(UpdateConfiguration config, Dialog dialog, Button update, final File apk) {
        if (config.isForcedUpgrade()) {
            update.setEnabled(true);
            update.setText("安装");
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    install(apk);
                }
            });
        } else {
            dialog.dismiss();
        }
        if (config.isJumpInstallPage()) {
            install(apk);
        }
    }

    /** Hands the APK to the system installer. */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
