/*
 * Reads what the app shows by walking the root views of all the windows that WindowManagerGlobal
 * holds. windows idles the main looper, keeps the shown roots and sorts them by window type, so
 * dialogs and popups come after the activity they cover. The lookups search from the top window
 * down and, inside a window, from the last child back, so a view drawn on top wins over one
 * beneath it; texts collects them in drawing order instead. png draws the same stack into one
 * bitmap.
 */
package com.evlenia.convergeHandy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** What the screen shows: the windows that are up (activity, dialogs, popups), top one last. */
public final class Screen {

    private Screen() {
    }

    public static List<View> windows() {
        ShadowLooper.idleMainLooper();
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown()) shown.add(root);
        }
        // As the window manager stacks them: the activity's base window under its dialogs.
        shown.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        return shown;
    }

    /** The texts of the visible text views (hints of empty fields in brackets), top window last. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) collect(root, texts);
        return texts;
    }

    /** The texts of one screen's own window (not of the dialogs or screens over it). */
    public static List<String> texts(android.app.Activity screen) {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint only for EditText; an empty field hinted
            // "password" gives "[password]".
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible view of the given id in any window, top window first. */
    public static <T extends View> T find(int id) {
        List<View> windows = windows();
        // Starts from the last window, the top one; a match that is not shown is skipped so a
        // shown one lower down can still win.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                @SuppressWarnings("unchecked") T view = (T) found;
                return view;
            }
        }
        return null;
    }

    /** The visible text view showing exactly this text, top window first. */
    public static TextView withText(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView found = withText(windows.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // An exact match on the whole text, with no substring match or trimming.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last to first, so among siblings the one drawn on top wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws the windows, each at its place on the screen, into a PNG. */
    public static void png(String path) throws IOException {
        List<View> windows = windows();
        // The first window after sorting sets the image size, and an empty screen throws here;
        // Math.max keeps a zero-sized view from failing createBitmap.
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int[] at = new int[2];
        for (View root : windows) {
            root.getLocationOnScreen(at);
            canvas.save();
            // Each window is drawn at its on-screen offset and the canvas is restored afterwards,
            // so a dialog lands over the activity where the user would see it.
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
