/*
 * Runs a video call of up to six on-screen participants through the Agora RtcEngine. onCreate
 * reads an AgoraModel from the "data" extra and copies its users into list, moving the local user
 * to the end. It then creates the engine, joins the channel and lays out one tile per user across
 * three rows of two. Tapping a tile switches between that tile alone and the full grid. A Timer
 * posts a message each second to a main-thread Handler, which advances and shows the call time.
 * Engine callbacks redraw the grid on join and when a user goes offline, and close the screen when
 * the host leaves; onDestroy leaves the channel, destroys the engine and stops the timer.
 */
package com.evlenia.convergeHandy.activity.agora;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraModel;
import com.evlenia.convergeHandy.dataBean.notaryApply.AgoraUser;
import com.evlenia.convergeHandy.event.AgoraAcceptFinishEvent;
import com.evlenia.convergeHandy.event.uploadAgoraLogEvent;
import com.evlenia.convergeHandy.utils.Utils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class VideoChatViewActivity extends BaseActivity {

    private final static String TAG = VideoChatViewActivity.class.getSimpleName();
    /**
     * Participants in display order: index i feeds the i-th visible tile in notifydataUI. It is
     * filled once in onCreate and reordered by handlist. Nothing in this class removes entries, so
     * a redraw after a user goes offline still shows the same users.
     */
    private ArrayList<AgoraUser> list = new ArrayList<>();

    /**
     * Packs the model under the "data" key, which onCreate and joinChannel both read back with
     * getSerializableExtra.
     */
    public static void start(Context context, AgoraModel model) {
        Intent intent = new Intent();
        intent.putExtra("data", model);
        intent.setClass(context, VideoChatViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created in initializeEngine during onCreate; every call control and showVideo depends on it
     * being non-null.
     */
    private RtcEngine mRtcEngine;
    /**
     * Local microphone state. It is applied once when the engine is created and then flipped by
     * onLocalAudioMuteClicked.
     */
    private boolean mMuted = false;


    /**
     * The six video tiles. initItemClick pairs tiles 0–1 with ll_content_0, 2–3 with ll_content_1
     * and 4–5 with ll_content_2. Each tile's tag holds its itemviewclickdata state.
     */
    @BindView(R.id.vw_content_0)
    RelativeLayout vw_content_0;
    @BindView(R.id.vw_content_1)
    RelativeLayout vw_content_1;
    @BindView(R.id.vw_content_2)
    RelativeLayout vw_content_2;
    @BindView(R.id.vw_content_3)
    RelativeLayout vw_content_3;
    @BindView(R.id.vw_content_4)
    RelativeLayout vw_content_4;
    @BindView(R.id.vw_content_5)
    RelativeLayout vw_content_5;
    @BindView(R.id.ll_content_0)
    LinearLayout ll_content_0;
    @BindView(R.id.ll_content_1)
    LinearLayout ll_content_1;
    @BindView(R.id.ll_content_2)
    LinearLayout ll_content_2;
    @BindView(R.id.tv_video_chat_time)
    TextView tv_video_chat_time;
    /**
     * Looked up with findViewById in initUI rather than bound, so they stay null until initUI
     * runs.
     */
    private ImageView mCallBtn;
    private ImageView mMuteBtn;
    private ImageView mSwitchCameraBtn;

    private boolean mCallEnd;
    /**
     * Seconds elapsed in the call. Only the main-thread Handler increments it, one per timer tick.
     */
    private int currenttime = 0;

    private Timer mytime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display on for as long as this window is shown, so the screen does not sleep
        // mid-call.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Global flag, true while this activity exists; onDestroy sets it back to false.
        Constant.isInAgaroRoom = true;
        EventBus.getDefault().post(new AgoraAcceptFinishEvent());
        Intent i = getIntent();
        // The extra must be present; a null model makes the next line throw a NullPointerException
        // before any view is set up.
        AgoraModel data = (AgoraModel) i.getSerializableExtra("data");

        list.addAll(data.getUsers());
        // Reorders before any layout happens, so the local user lands in the last used tile.
        handlist();
        // Must run before notifydataUI and any click, because it fills the button fields and the
        // tile tags.
        initUI();
        // The engine must exist before notifydataUI, because showVideo binds each surface through
        // mRtcEngine.
        initEngineAndJoinChannel();

        // Delegates to joinChannel with the same intent data that initEngineAndJoinChannel already
        // used.
        startCall();
        mCallEnd = false;

        mCallBtn.setImageResource(R.drawable.btn_endcall);
        // Draws the grid right away; onJoinChannelSuccess draws it again once the join completes.
        notifydataUI();

        // Built on the main thread inside onCreate, so handleMessage runs there and may touch the
        // TextView. It ignores msg.what and adds one second per message; for example, 3725 ticks
        // display "01:02:05".
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                currenttime++;
                tv_video_chat_time.setText(formatTime(currenttime));
            }
        };
        // 创建定时器
        mytime = new Timer();
        // First tick after 1 ms, then every 1000 ms at a fixed rate, so the display reads 00:00:01
        // almost at once.
        mytime.scheduleAtFixedRate(new MyTask(), 1, 1 * 1000);


    }

    /**
     * 人员排序
     */
    private void handlist() {
        // Moves the first user whose getSelf() is TRUE to the end; a null getSelf() counts as not
        // self. For example, [A(self), B, C] becomes [B, C, A]. Removing inside the loop is
        // harmless because the loop breaks at once, and a list without a self user is left as it
        // is.
        AgoraUser tempU = null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelf() != null && list.get(i).getSelf()) {
                tempU = list.get(i);
                list.remove(i);
                break;
            }
        }
        if (tempU != null) {
            list.add((AgoraUser) tempU);
        }
    }


    /**
     * Do some initialization work here. Such as init views.
     */
    private void initUI() {
        mCallBtn = findViewById(R.id.btn_call);
        mMuteBtn = findViewById(R.id.btn_mute);
        mSwitchCameraBtn = findViewById(R.id.btn_switch_camera);
        // Every tile starts as UNCLCIK. Without this the tag is null, and the first tap would only
        // set UNCLCIK instead of enlarging the tile.
        vw_content_0.setTag(itemviewclickdata.UNCLCIK);
        vw_content_1.setTag(itemviewclickdata.UNCLCIK);
        vw_content_2.setTag(itemviewclickdata.UNCLCIK);
        vw_content_3.setTag(itemviewclickdata.UNCLCIK);
        vw_content_4.setTag(itemviewclickdata.UNCLCIK);
        vw_content_5.setTag(itemviewclickdata.UNCLCIK);

    }

    /**
     * The order matters: the engine must be created before it is configured, and configured before
     * it joins.
     */
    private void initEngineAndJoinChannel() {
        // This is our usual steps for joining
        // a channel and starting a call.
        initializeEngine();
        setupVideoConfig();
        joinChannel();
    }

    private void initializeEngine() {
        try {
            // mRtcEventHandler is an instance field initializer, so it is already set when
            // onCreate reaches this point.
            mRtcEngine = RtcEngine.create(getBaseContext(), Constant.agoraAppId, mRtcEventHandler);
            // 日志打印级别
            mRtcEngine.setLogFilter(15);
            // The engine writes its log to the path that Utils.getAgoraLogPath gives for this
            // context.
            mRtcEngine.setLogFile(Utils.getAgoraLogPath(this));
            // Applies the starting mute state (false) so the engine matches mMuted.
            mRtcEngine.muteLocalAudioStream(mMuted);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            // Rethrows as unchecked, so the activity crashes instead of running without an engine.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void setupVideoConfig() {
        mRtcEngine.enableVideo();
        mRtcEngine.enableAudio();
        // 960x720 at 30 fps with adaptive orientation. The third argument is passed as 0.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_960x720,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        ));

    }


    /**
     * 计算通话时间展示
     *
     * @param time 秒
     * @return 时:分:秒
     */
    private String formatTime(int time) {
        // Splits the seconds into hours, minutes and seconds, and pads each part below 10 with a
        // leading zero. Hours above 99 simply show more digits, for example 360000 gives
        // "100:00:00".
        int hour = time / 3600;
        String shour = "";
        if (hour > 9) {
            shour = hour + "";
        } else {
            shour = "0" + hour;
        }
        int remainSeconds = time % 3600;
        int minute = remainSeconds / 60;
        String sminute = "";
        if (minute > 9) {
            sminute = minute + "";
        } else {
            sminute = "0" + minute;
        }
        int second = remainSeconds % 60;
        String ssecond = "";
        if (second > 9) {
            ssecond = second + "";
        } else {
            ssecond = "0" + second;
        }
        return shour + ":" + sminute + ":" + ssecond;
    }

    private void joinChannel() {
        Intent i = getIntent();
        // Reads the model again from the same intent rather than keeping the copy from onCreate.
        AgoraModel data = (AgoraModel) i.getSerializableExtra("data");
        // Joins only when both the channel name and the uid are present; otherwise nothing happens
        // and no error is shown. The token is passed as an empty string, the optional info as
        // null, and the uid comes from the model.
        if (data.getChannelName() != null && data.getUid() != null) {
            mRtcEngine.joinChannel("", data.getChannelName(), null, data.getUid());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate, then tears down in order: leave the channel, destroy
        // the engine, and cancel the timer so no further ticks reach mHandler.
        Constant.isInAgaroRoom = false;
        leaveChannel();
        RtcEngine.destroy();
        mytime.cancel();
    }

    private void leaveChannel() {
        mRtcEngine.leaveChannel();
        // Posted after leaving, so subscribers see the event once the channel session has ended.
        EventBus.getDefault().post(new uploadAgoraLogEvent());
    }

    public void onLocalAudioMuteClicked(View view) {
        // Flips the state, pushes it to the engine, and then swaps the icon to match.
        mMuted = !mMuted;
        mRtcEngine.muteLocalAudioStream(mMuted);
        int res = mMuted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        mMuteBtn.setImageResource(res);
    }

    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    public void onCallClicked(View view) {
        // Teardown happens in onDestroy, which finish() eventually triggers.
        finish();
    }

    private void startCall() {
        joinChannel();
    }

    private void endCall() {
        removeLocalVideo();
        removeRemoteVideo();
        leaveChannel();
    }

    private void showButtons(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mMuteBtn.setVisibility(visibility);
        mSwitchCameraBtn.setVisibility(visibility);
    }

    private void removeLocalVideo() {

    }

    /**
     * Clears the tile first so a repeat call does not stack surfaces; the local user gets an
     * overlay surface bound to uid 0, a remote user a surface bound to their uid, which is also
     * stored as the surface tag. A null getSelf() is treated as a remote user.
     */
    private void showVideo(RelativeLayout vw_container, AgoraUser agoraUser) {
        // Render the user's video on a SurfaceView.
        vw_container.removeAllViews();
        // Guards the Boolean before unboxing it, because a null getSelf() would otherwise throw.
        if (agoraUser.getSelf() != null && agoraUser.getSelf()) {

            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            // Places the local surface above the window's other surfaces, so it is not hidden
            // behind remote ones.
            surface.setZOrderMediaOverlay(true);
            vw_container.addView(surface);

            // Initializes the local video view.
            mRtcEngine.setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        } else {
            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            vw_container.addView(surface);

            // Initializes the video view of a remote user.
            mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, agoraUser.getUid()));
            surface.setTag(agoraUser.getUid());
        }

        // The name label is added after the surface, so it draws on top. It is pinned to the
        // top-right with margins of 70 and 20 px, and its text size is 16 sp.
        TextView textView = new TextView(VideoChatViewActivity.this);
        textView.setText(agoraUser.getUserName());
        vw_container.addView(textView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 70;
        layoutParams.rightMargin = 20;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView.setTextColor(getResources().getColor(R.color.read_dot_bg));
        textView.setTextSize(16);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Assigned in onCreate before the timer is scheduled, so MyTask never finds it null.
     */
    Handler mHandler;

    /**
     * Runs on the Timer's background thread and only sends a message, leaving the TextView update
     * to the main thread.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }

    }

    private void onRemoteUserLeft() {
        removeRemoteVideo();
    }

    private void removeRemoteVideo() {

    }

    private void setupRemoteVideo(int uid) {
    }

    /**
     * Per-tile state kept in the view tag. CLICKED means the tile is enlarged and shown alone;
     * UNCLCIK means it is part of the grid.
     */
    enum itemviewclickdata {
        UNCLCIK,
        CLICKED,
    }

    /**
     * 视频item被点击
     *
     * @param layout 被点击item的layout
     */
    @OnClick({R.id.vw_content_0, R.id.vw_content_1, R.id.vw_content_2, R.id.vw_content_3, R.id.vw_content_4, R.id.vw_content_5})
    public void initItemClick(RelativeLayout layout) {
        // Ignores a tile that showVideo never filled. A tile stripped by removeSurfaceView still
        // keeps its name label, so it is not treated as empty.
        if (layout.getChildCount() == 0) {
            return;
        }
        LinearLayout clickedRow = null;
        // Toggles the tapped tile's tag and picks its row: tiles 0–1 go with ll_content_0, 2–3
        // with ll_content_1 and 4–5 with ll_content_2. The other tiles' tags are left untouched.
        switch (layout.getId()) {
            case R.id.vw_content_0://点击了0
                if (vw_content_0.getTag() == itemviewclickdata.UNCLCIK) {
                    vw_content_0.setTag(itemviewclickdata.CLICKED);
                } else {
                    vw_content_0.setTag(itemviewclickdata.UNCLCIK);
                }
                clickedRow = ll_content_0;
                break;
            case R.id.vw_content_1://点击了1
                if (vw_content_1.getTag() == itemviewclickdata.UNCLCIK) {
                    vw_content_1.setTag(itemviewclickdata.CLICKED);
                } else {
                    vw_content_1.setTag(itemviewclickdata.UNCLCIK);
                }
                clickedRow = ll_content_0;
                break;
            case R.id.vw_content_2://点击了2
                if (vw_content_2.getTag() == itemviewclickdata.UNCLCIK) {
                    vw_content_2.setTag(itemviewclickdata.CLICKED);
                } else {
                    vw_content_2.setTag(itemviewclickdata.UNCLCIK);
                }
                clickedRow = ll_content_1;
                break;
            case R.id.vw_content_3://点击了3
                if (vw_content_3.getTag() == itemviewclickdata.UNCLCIK) {
                    vw_content_3.setTag(itemviewclickdata.CLICKED);
                } else {
                    vw_content_3.setTag(itemviewclickdata.UNCLCIK);
                }
                clickedRow = ll_content_1;
                break;
            case R.id.vw_content_4://点击了4
                if (vw_content_4.getTag() == itemviewclickdata.UNCLCIK) {
                    vw_content_4.setTag(itemviewclickdata.CLICKED);
                } else {
                    vw_content_4.setTag(itemviewclickdata.UNCLCIK);
                }
                clickedRow = ll_content_2;
                break;
            case R.id.vw_content_5://点击了5
                if (vw_content_5.getTag() == itemviewclickdata.UNCLCIK) {
                    vw_content_5.setTag(itemviewclickdata.CLICKED);
                } else {
                    vw_content_5.setTag(itemviewclickdata.UNCLCIK);
                }
                clickedRow = ll_content_2;
                break;
        }
        notifyClickUI(layout, clickedRow);
    }

    /**
     * 移除该item中的摄像头画面
     *
     * @param tile 要处理的item
     */
    private void removeSurfaceView(RelativeLayout tile) {
        // Removes only the first SurfaceView found; the break makes the index shift after removal
        // irrelevant. showVideo adds one surface per tile, so one removal empties it of video,
        // while the name label stays.
        for (int i = 0; i < tile.getChildCount(); i++) {
            if (tile.getChildAt(i) instanceof SurfaceView) {
                tile.removeViewAt(i);
                break;
            }

        }
    }

    /**
     * 控制视频item显示/隐藏
     *
     * @param main 当前被点击item的view
     * @param show 被点击item所在的行
     */
    private void notifyClickUI(View main, LinearLayout show) {
        // When the tile is now CLICKED, the surfaces are taken out of the other five tiles, every
        // row and tile is hidden, and only the tapped tile and its row are shown. For example,
        // with 4 users, tapping tile 2 strips tiles 0, 1 and 3 and leaves row ll_content_1 with
        // tile 2 alone.
        if (main.getTag() == itemviewclickdata.CLICKED) {
            switch (main.getId()) {
                case R.id.vw_content_0://点击了0
                    removeSurfaceView(vw_content_1);
                    removeSurfaceView(vw_content_2);
                    removeSurfaceView(vw_content_3);
                    removeSurfaceView(vw_content_4);
                    removeSurfaceView(vw_content_5);
                    break;
                case R.id.vw_content_1://点击了1
                    removeSurfaceView(vw_content_0);
                    removeSurfaceView(vw_content_2);
                    removeSurfaceView(vw_content_3);
                    removeSurfaceView(vw_content_4);
                    removeSurfaceView(vw_content_5);
                    break;
                case R.id.vw_content_2://点击了2
                    removeSurfaceView(vw_content_0);
                    removeSurfaceView(vw_content_1);
                    removeSurfaceView(vw_content_3);
                    removeSurfaceView(vw_content_4);
                    removeSurfaceView(vw_content_5);
                    break;
                case R.id.vw_content_3://点击了3
                    removeSurfaceView(vw_content_0);
                    removeSurfaceView(vw_content_1);
                    removeSurfaceView(vw_content_2);
                    removeSurfaceView(vw_content_4);
                    removeSurfaceView(vw_content_5);
                    break;
                case R.id.vw_content_4://点击了4
                    removeSurfaceView(vw_content_0);
                    removeSurfaceView(vw_content_1);
                    removeSurfaceView(vw_content_2);
                    removeSurfaceView(vw_content_3);
                    removeSurfaceView(vw_content_5);
                    break;
                case R.id.vw_content_5://点击了5
                    removeSurfaceView(vw_content_0);
                    removeSurfaceView(vw_content_1);
                    removeSurfaceView(vw_content_2);
                    removeSurfaceView(vw_content_3);
                    removeSurfaceView(vw_content_4);
                    break;
            }
            //隐藏所有layout
            ll_content_0.setVisibility(View.GONE);
            ll_content_1.setVisibility(View.GONE);
            ll_content_2.setVisibility(View.GONE);
            //隐藏所有摄像头
            vw_content_0.setVisibility(View.GONE);
            vw_content_1.setVisibility(View.GONE);
            vw_content_2.setVisibility(View.GONE);
            vw_content_3.setVisibility(View.GONE);
            vw_content_4.setVisibility(View.GONE);
            vw_content_5.setVisibility(View.GONE);

            main.setVisibility(View.VISIBLE);
            show.setVisibility(View.VISIBLE);

        } else {
            // Tapping again returns to the grid. notifydataUI rebuilds every tile, and showVideo
            // clears each tile first, so the stripped tiles get new surfaces.
            notifydataUI();
        }
    }

    /**
     * 处理摄像头UI的显示
     */
    private void notifydataUI() {
        // Hides everything first, so each case only has to show what it uses.
        ll_content_0.setVisibility(View.GONE);
        ll_content_1.setVisibility(View.GONE);
        ll_content_2.setVisibility(View.GONE);
        //隐藏所有摄像头
        vw_content_0.setVisibility(View.GONE);
        vw_content_1.setVisibility(View.GONE);
        vw_content_2.setVisibility(View.GONE);
        vw_content_3.setVisibility(View.GONE);
        vw_content_4.setVisibility(View.GONE);
        vw_content_5.setVisibility(View.GONE);
        // The user count picks the layout. With 2 users, tiles 0 and 2 are used, one per row; with
        // 3 to 6 users, tiles fill in order from 0. Any other count, including 0 and more than 6,
        // falls to default and shows only list.get(0); with an empty list that call throws
        // IndexOutOfBoundsException.
        switch (list.size()) {
            case 1:
                ll_content_0.setVisibility(View.VISIBLE);
                vw_content_0.setVisibility(View.VISIBLE);
                showVideo(vw_content_0, list.get(0));

                break;
            case 2:
                ll_content_0.setVisibility(View.VISIBLE);
                ll_content_1.setVisibility(View.VISIBLE);
                vw_content_0.setVisibility(View.VISIBLE);
                vw_content_2.setVisibility(View.VISIBLE);
                showVideo(vw_content_0, list.get(0));
                showVideo(vw_content_2, list.get(1));
                break;
            case 3:
                ll_content_0.setVisibility(View.VISIBLE);
                ll_content_1.setVisibility(View.VISIBLE);
                vw_content_0.setVisibility(View.VISIBLE);
                vw_content_1.setVisibility(View.VISIBLE);
                vw_content_2.setVisibility(View.VISIBLE);
                showVideo(vw_content_0, list.get(0));
                showVideo(vw_content_1, list.get(1));
                showVideo(vw_content_2, list.get(2));
                break;
            case 4:
                ll_content_0.setVisibility(View.VISIBLE);
                ll_content_1.setVisibility(View.VISIBLE);
                vw_content_0.setVisibility(View.VISIBLE);
                vw_content_1.setVisibility(View.VISIBLE);
                vw_content_2.setVisibility(View.VISIBLE);
                vw_content_3.setVisibility(View.VISIBLE);
                showVideo(vw_content_0, list.get(0));
                showVideo(vw_content_1, list.get(1));
                showVideo(vw_content_2, list.get(2));
                showVideo(vw_content_3, list.get(3));
                break;
            case 5:
                ll_content_0.setVisibility(View.VISIBLE);
                ll_content_1.setVisibility(View.VISIBLE);
                ll_content_2.setVisibility(View.VISIBLE);
                vw_content_0.setVisibility(View.VISIBLE);
                vw_content_1.setVisibility(View.VISIBLE);
                vw_content_2.setVisibility(View.VISIBLE);
                vw_content_3.setVisibility(View.VISIBLE);
                vw_content_4.setVisibility(View.VISIBLE);
                showVideo(vw_content_0, list.get(0));
                showVideo(vw_content_1, list.get(1));
                showVideo(vw_content_2, list.get(2));
                showVideo(vw_content_3, list.get(3));
                showVideo(vw_content_4, list.get(4));
                break;
            case 6:
                ll_content_0.setVisibility(View.VISIBLE);
                ll_content_1.setVisibility(View.VISIBLE);
                ll_content_2.setVisibility(View.VISIBLE);
                vw_content_0.setVisibility(View.VISIBLE);
                vw_content_1.setVisibility(View.VISIBLE);
                vw_content_2.setVisibility(View.VISIBLE);
                vw_content_3.setVisibility(View.VISIBLE);
                vw_content_4.setVisibility(View.VISIBLE);
                vw_content_5.setVisibility(View.VISIBLE);
                showVideo(vw_content_0, list.get(0));
                showVideo(vw_content_1, list.get(1));
                showVideo(vw_content_2, list.get(2));
                showVideo(vw_content_3, list.get(3));
                showVideo(vw_content_4, list.get(4));
                showVideo(vw_content_5, list.get(5));
                break;
            default:
                ll_content_0.setVisibility(View.VISIBLE);
                vw_content_0.setVisibility(View.VISIBLE);
                showVideo(vw_content_0, list.get(0));
                break;
        }
    }

    /**
     * Extend the callbacks from the Rtc Engine here.
     * Event handler registered into RTC engine for RTC callbacks.
     * Note that UI operations needs to be in UI thread because RTC
     * engine deals with the events in a separate thread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After joining, audio is enabled again, output goes to the speakerphone, and
                    // the grid is redrawn so each surface is bound while in the channel.
                    mRtcEngine.enableAudio();
                    mRtcEngine.setEnableSpeakerphone(true);
                    notifydataUI();
                }
            });

        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread because the engine calls back on its own thread.
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checks every entry with no break, so each entry with a matching uid gets its
                    // own toast. A host entry, where getHost() is TRUE, shows a long toast and
                    // closes the screen after 1000 ms; any other entry shows a short toast with
                    // its name.
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getUid() == uid) {
                            if (list.get(j).getHost() != null && list.get(j).getHost()) {
                                toastLong("承办人已退出，即将离开");
                                // Created inside runOnUiThread, so this Handler posts to the main
                                // looper and finish() runs on the UI thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            } else {
                                toastShort(list.get(j).getUserName() + "已退出");
                            }
                        }
                    }
                    // Redraws even when no uid matched; list is unchanged, so the same users keep
                    // their tiles.
                    notifydataUI();
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            // Calls setupRemoteVideo directly on the callback's thread, unlike the handlers above,
            // which use runOnUiThread.
            setupRemoteVideo(uid);
        }
    };

    @Override
    public int getViewByR() {
        // Names the layout whose views the @BindView fields and the findViewById lookups in initUI
        // expect.
        return R.layout.activity_video_chat_view;
    }
}
