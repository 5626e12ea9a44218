package com.evlenia.lib.ssgesturelockview.listener;

/**
 * 手势绘制回调。密码为依次连接的点的序号（0-8）组成的字符串，如 "0125"
 */
public interface OnGestureLockListener {

    /**
     * 手指按下，开始绘制
     */
    void onStarted();

    /**
     * 每连上一个新点
     */
    void onProgress(String progress);

    /**
     * 手指抬起，绘制结束
     */
    void onComplete(String result);
}
