/*
 * Reads the recorded file path on a worker thread and posts it as what 4 to networkHandler, with a
 * null path when there is no video view.
 */
package cn.org.bjca.anysign.core;

import android.os.Message;

/**
 * 读取音视频文件线程
 */
final class ReadFileThread extends Thread {
    private BJCAAnySignAbsSingleInputApi api;

    ReadFileThread(BJCAAnySignAbsSingleInputApi api) {
        super();
        this.api = api;
    }

    @Override
    public final void run() {
        synchronized (this) {
            String filePath = api.videoView != null ? api.videoView.ReadFile() : null;
            Message msg = new Message();
            msg.what = 4;
            msg.obj = filePath;
            api.networkHandler.sendMessage(msg);
        }
    }
}
