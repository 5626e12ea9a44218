// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary): a full-screen, swipeable picture browser.
package com.maning.imagebrowserlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;

import java.util.ArrayList;

/**
 * Built with with(context) and the setters, opened with show(view): the pictures fill a black
 * full-screen window, one page each, loaded through the ImageEngine with a progress view over
 * each page until loaded; a swipe turns the page, a tap on a picture closes the browser. The
 * custom shade view lies over the top of the pages. The window keeps the host activity's
 * orientation (a dialog cannot set its own), whatever setScreenOrientationType asks. One browser
 * is open at a time; the static methods act on it.
 */
public class MNImageBrowser {
    private static Browser current;

    private final Context context;
    private final ImageBrowserConfig config = new ImageBrowserConfig();

    private MNImageBrowser(Context context) {
        this.context = context;
    }

    public static MNImageBrowser with(Context context) {
        return new MNImageBrowser(context);
    }

    public MNImageBrowser setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType type) {
        config.screenOrientationType = type;
        return this;
    }

    /** A view laid over the top of the browser (a title bar, say). */
    public MNImageBrowser setCustomShadeView(View view) {
        config.customShadeView = view;
        return this;
    }

    public MNImageBrowser setCurrentPosition(int position) {
        config.currentPosition = position;
        return this;
    }

    /** The layout shown over a page while its picture loads. */
    public MNImageBrowser setCustomProgressViewLayoutID(int layoutId) {
        config.customProgressViewLayoutID = layoutId;
        return this;
    }

    public MNImageBrowser setImageEngine(ImageEngine engine) {
        config.imageEngine = engine;
        return this;
    }

    public MNImageBrowser setImageList(ArrayList<String> imageList) {
        config.imageList = new ArrayList<>(imageList);
        return this;
    }

    public MNImageBrowser setOnPageChangeListener(OnPageChangeListener listener) {
        config.onPageChangeListener = listener;
        return this;
    }

    /** Opens the browser; view is the picture it was opened from. */
    public void show(View view) {
        Context host = context != null ? context : view.getContext();
        if (current != null) {
            current.close();
        }
        current = new Browser(host, config);
        current.open();
    }

    public static void finishImageBrowser() {
        if (current != null) {
            current.close();
        }
    }

    /** The activity the open browser shows over (a context for dialogs on top of it), or null. */
    public static Activity getCurrentActivity() {
        // Gives the host activity here, while the library gives its own browser activity.
        return current == null ? null : current.activity;
    }

    public static int getCurrentPosition() {
        return current == null ? 0 : current.pager.getCurrentItem();
    }

    /** The pictures of the open browser (empty when none is open). */
    public static ArrayList<String> getImageList() {
        return current == null ? new ArrayList<String>() : current.config.imageList;
    }

    /** Takes the picture at position out of the open browser. */
    public static void removeImage(int position) {
        if (current != null && position >= 0 && position < current.config.imageList.size()) {
            current.config.imageList.remove(position);
            current.adapter.notifyDataSetChanged();
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** One open browser: a full-screen dialog holding a ViewPager. */
    private static final class Browser {
        final ImageBrowserConfig config;
        final Activity activity;
        final Dialog dialog;
        final ViewPager pager;
        final PagerAdapter adapter;

        Browser(final Context context, final ImageBrowserConfig config) {
            this.config = config;
            this.activity = findActivity(context);
            // The pages live in a Dialog over the host here; the library's show starts its own
            // full-screen browser activity.
            dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(Color.BLACK);
            pager = new ViewPager(context);
            adapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return config.imageList.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    View page = makePage(container.getContext(), config.imageList.get(position));
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getItemPosition(@NonNull Object object) {
                    // After a removal every page is made again.
                    return POSITION_NONE;
                }
            };
            pager.setAdapter(adapter);
            int start = Math.max(0, Math.min(config.currentPosition, config.imageList.size() - 1));
            pager.setCurrentItem(start, false);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (config.onPageChangeListener != null) {
                        config.onPageChangeListener.onPageSelected(position);
                    }
                }
            });
            root.addView(pager, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View shade = config.customShadeView;
            if (shade != null) {
                if (shade.getParent() instanceof ViewGroup) {
                    ((ViewGroup) shade.getParent()).removeView(shade);
                }
                root.addView(shade, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
            dialog.setContentView(root);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (current == Browser.this) {
                        current = null;
                    }
                }
            });
        }

        private View makePage(Context context, String url) {
            FrameLayout page = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            page.addView(image, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            View progress = config.customProgressViewLayoutID != 0
                    ? LayoutInflater.from(context).inflate(config.customProgressViewLayoutID, page, false)
                    : new ProgressBar(context);
            page.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (config.imageEngine != null) {
                config.imageEngine.loadImage(context, url, image, progress);
            } else {
                progress.setVisibility(View.GONE);
            }
            return page;
        }

        void open() {
            dialog.show();
        }

        void close() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (current == this) {
                current = null;
            }
        }
    }
}
