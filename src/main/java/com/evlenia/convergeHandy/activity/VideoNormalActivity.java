/*
 * Plays one video address in a VideoView with the platform media controller. onCreate sets up the
 * title bar, then either stops at a message when the address is blank, or wires the prepared and
 * error listeners before handing over the URI, so playback starts only once the player is ready.
 * onPause pauses a running video, and onDestroy stops playback.
 */
package com.evlenia.convergeHandy.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;

/**
 * 视频播放：播放一个网络视频地址，带播放控制条
 */
public class VideoNormalActivity extends BaseActivity {

    private VideoView vv_video_normal;
    private TextView tv_video_normal_state;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, VideoNormalActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_video_normal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        ((TextView) findViewById(R.id.tv_title_normal)).setText(title == null ? "视频" : title);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vv_video_normal = findViewById(R.id.vv_video_normal);
        tv_video_normal_state = findViewById(R.id.tv_video_normal_state);

        // A blank address leaves the view unprepared; onPause and onDestroy still run without
        // failing because the view field is already set.
        if (url == null || url.trim().length() == 0) {
            tv_video_normal_state.setText("视频地址为空");
            return;
        }
        vv_video_normal.setMediaController(new MediaController(this));
        // Listeners are attached before setVideoURI, so the prepare and error callbacks it
        // triggers are not missed.
        vv_video_normal.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                tv_video_normal_state.setVisibility(View.GONE);
                vv_video_normal.start();
            }
        });
        vv_video_normal.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                tv_video_normal_state.setVisibility(View.VISIBLE);
                tv_video_normal_state.setText("视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and no completion callback follows.
                return true;
            }
        });
        vv_video_normal.setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses: playback does not resume on its own when the activity comes back.
        if (vv_video_normal != null && vv_video_normal.isPlaying()) {
            vv_video_normal.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (vv_video_normal != null) {
            // Called before super.onDestroy, so the player is stopped while the activity is still
            // intact.
            vv_video_normal.stopPlayback();
        }
        super.onDestroy();
    }
}
