/*
 * Lets the signed-in user set a gesture password by drawing the same pattern twice. Each completed
 * drawing goes to onGestureComplete, which rejects short patterns, keeps the first valid one in
 * firstPassword and compares the second against it. restart clears firstPassword to begin again.
 * On a match, save writes the pattern and two flags under keys built from the user id, posts
 * GesturePasswordSetSuccessEvent with fromSafeCenter and closes the screen.
 */
package com.evlenia.convergeHandy.activity.user.safeCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.UserInfoDateBean;
import com.evlenia.convergeHandy.event.GesturePasswordSetSuccessEvent;
import com.evlenia.convergeHandy.utils.PreferencesProcess;
import com.evlenia.lib.ssgesturelockview.GestureLockView;
import com.evlenia.lib.ssgesturelockview.listener.OnGestureLockListener;
import com.evlenia.lib.ssgesturelockview.painter.AliPayPainter;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置手势密码：绘制两次一致后按用户保存，LoginActivity 的手势登录读取同一组键
 * （empId_gesture、empId_has_gesture、empId_can_gesture）。
 */
public class UserSafeCenterPatternLockViewActivity extends BaseActivity {

    /**
     * 手势至少连接的点数，与登录时的要求一致
     */
    private static final int MIN_POINTS = 4;

    private TextView tv_pattern_lock_tip;
    private TextView tv_pattern_lock_reset;
    private GestureLockView gs_pattern_lock_view;

    /**
     * 第一次绘制的手势；为空表示还在第一次
     */
    private String firstPassword = null;
    /**
     * Carried unchanged in the success event; true when the extra is missing.
     */
    private boolean fromSafeCenter;

    /**
     * 从安全中心进入
     */
    public static void start(Context context) {
        start(context, true);
    }

    /**
     * fromSafeCenter 为 false 时是登录后的提示进入，设置成功后 MainActivity 接着处理
     */
    public static void start(Context context, boolean fromSafeCenter) {
        Intent intent = new Intent();
        intent.setClass(context, UserSafeCenterPatternLockViewActivity.class);
        intent.putExtra("fromSafeCenter", fromSafeCenter);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_safe_center_pattern_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSafeCenter = getIntent().getBooleanExtra("fromSafeCenter", true);

        ((TextView) findViewById(R.id.tv_title_normal)).setText("设置手势密码");
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_pattern_lock_tip = findViewById(R.id.tv_pattern_lock_tip);
        tv_pattern_lock_reset = findViewById(R.id.tv_pattern_lock_reset);
        gs_pattern_lock_view = findViewById(R.id.gs_pattern_lock_view);

        tv_pattern_lock_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restart();
            }
        });

        // Only onComplete is acted on; the start and progress callbacks do nothing.
        gs_pattern_lock_view.setPainter(new AliPayPainter());
        gs_pattern_lock_view.setGestureLockListener(new OnGestureLockListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(String password) {
            }

            @Override
            public void onComplete(String password) {
                onGestureComplete(password);
            }
        });
    }

    private void onGestureComplete(String password) {
        // An empty result is ignored, leaving the tip and the stored first drawing untouched.
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // The check is on the length of the string from the view: with MIN_POINTS 4, a
        // three-character result is refused, and a first drawing already stored is kept.
        if (password.length() < MIN_POINTS) {
            tv_pattern_lock_tip.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
            gs_pattern_lock_view.showErrorStatus(400L);
            return;
        }
        // The first valid drawing is stored and the reset link appears, so the user can discard it
        // instead of repeating it.
        if (firstPassword == null) {
            firstPassword = password;
            tv_pattern_lock_tip.setText("请再次绘制解锁图案");
            tv_pattern_lock_reset.setVisibility(View.VISIBLE);
            gs_pattern_lock_view.clearView();
            return;
        }
        // A mismatch keeps firstPassword, so the next drawing is again compared with the first
        // one; only restart clears it.
        if (!firstPassword.equals(password)) {
            tv_pattern_lock_tip.setText("与上次绘制不一致，请重新绘制");
            gs_pattern_lock_view.showErrorStatus(400L);
            return;
        }
        gs_pattern_lock_view.clearView();
        save(password);
    }

    private void restart() {
        // Back to the first-drawing state: the stored pattern is dropped, the tip asks for a fresh
        // drawing and the reset link is hidden.
        firstPassword = null;
        tv_pattern_lock_tip.setText("绘制解锁图案，至少连接" + MIN_POINTS + "个点");
        tv_pattern_lock_reset.setVisibility(View.INVISIBLE);
        gs_pattern_lock_view.clearView();
    }

    /**
     * 按当前登录用户保存手势；登录页用上次登录的用户 id 读取
     */
    private void save(String password) {
        String userId = null;
        // The empId of the stored user info is used when that object is a UserInfoDateBean; any
        // other object, or a null or empty id, falls back to the last-login id.
        Object info = PreferencesProcess.preGetUserInfo();
        if (info instanceof UserInfoDateBean) {
            userId = ((UserInfoDateBean) info).empId;
        }
        if (userId == null || userId.length() == 0) {
            userId = PreferencesProcess.preGetLastLoginUserId();
        }
        // With neither id available nothing is written and the screen closes.
        if (userId == null || userId.length() == 0) {
            toastShort("请先登录");
            finish();
            return;
        }
        // Keys are prefixed with the user id: an id abc gives abc_gesture for the drawn string and
        // abc_has_gesture and abc_can_gesture, both set true.
        PreferencesProcess.PutPreferencesObject(userId + "_gesture", password);
        PreferencesProcess.PutPreferencesBoolean(userId + "_has_gesture", true);
        PreferencesProcess.PutPreferencesBoolean(userId + "_can_gesture", true);
        toastShort("手势密码设置成功");
        // Subscribers get fromSafeCenter to tell the safe-center entry from the one after login.
        EventBus.getDefault().post(new GesturePasswordSetSuccessEvent(fromSafeCenter));
        finish();
    }
}
