/*
 * Gathers account steps that several tests share: logging out through settings, a later app start
 * once the server-side session has expired, and drawing on a gesture lock. The draw helper maps
 * point indexes 0 to 8 onto a centred square 3-by-3 grid inside the view's padding. It sends one
 * touch stream through dispatchTouchEvent, all under the same down time, and then runs the main
 * looper so the lock's reaction takes effect before the caller asserts.
 */
package com.evlenia.convergeHandy.activity.user;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evlenia.convergeHandy.AppTest;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.Screen;
import com.evlenia.convergeHandy.activity.MainActivity;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The account steps several tests take on their way: log out, a later start, a gesture. */
public abstract class AccountTest extends AppTest {

    /** From the mine tab: settings, then log out and confirm. */
    protected static void logOut() {
        click(R.id.ll_mine_go_setting);
        next(SettingActivity.class);
        click("退出登录");
        click("退出");
    }

    /** A later start after the session has run out on the server: the app goes back to login. */
    protected static LoginActivity startAgainAfterTheSessionRanOut() {
        // 31 days expressed in seconds: 31 × 24 × 3600 = 2,678,400.
        server.advanceClock(31L * 24 * 3600);
        start(MainActivity.class);
        // The new MainActivity is taken first, then the login screen it opens, in the order they
        // were started.
        next(MainActivity.class);
        return next(LoginActivity.class);
    }

    /** A finger on the gesture lock of this id: down on the first point, through the others, up on the last (points 0-8 row by row). */
    protected static void draw(int id, int... points) {
        View lock = Screen.find(id);
        assertNotNull("no gesture lock on screen", lock);
        // A lock with no size would put every point on the same spot.
        assertTrue("the gesture lock has no size", lock.getWidth() > 0 && lock.getHeight() > 0);
        float w = lock.getWidth() - lock.getPaddingLeft() - lock.getPaddingRight();
        float h = lock.getHeight() - lock.getPaddingTop() - lock.getPaddingBottom();
        // The grid is square, sized by the shorter side; e.g. 360 by 400 with no padding gives
        // cells of 120.
        float cell = Math.min(w, h) / 3f;
        float left = lock.getPaddingLeft() + (w - cell * 3) / 2f;
        // The leftover space is split evenly; in that example left is 0 and top is (400 − 360) / 2
        // = 20.
        float top = lock.getPaddingTop() + (h - cell * 3) / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = left + cell * (points[i] % 3) + cell / 2f;
            // Point 5 is column 5 % 3 = 2, row 5 / 3 = 1, so x = 0 + 240 + 60 = 300 and y = 20 +
            // 120 + 60 = 200.
            float y = top + cell * (points[i] / 3) + cell / 2f;
            touch(lock, down, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            // The last point receives its DOWN or MOVE first, then an UP at the same spot, so a
            // single point still makes a full touch.
            if (i == points.length - 1) touch(lock, down, MotionEvent.ACTION_UP, x, y);
        }
        // Runs work posted to the main thread by the lock or its listeners before the caller
        // checks the screen.
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // The event time is taken fresh while the down time stays shared, so the events read as
        // one gesture.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is returned to the pool only after dispatch, and is not used again after that.
        event.recycle();
    }
}
