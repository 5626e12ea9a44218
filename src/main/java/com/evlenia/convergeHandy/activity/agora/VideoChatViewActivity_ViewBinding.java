/*
 * Connects the video chat screen's views to the activity's fields and sends taps on the six tiles
 * to one method. The constructor looks up each view under the source view, casts it to the field's
 * type and stores it on the target. Tiles 0 to 5 also get a debounced click listener that hands
 * the tapped view back to initItemClick. unbind reverses this exactly once: it clears the target's
 * fields, detaches the listeners and drops every held reference, so the activity's views are no
 * longer held after it goes away.
 */
package com.evlenia.convergeHandy.activity.agora;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlenia.convergeHandy.R;

/**
 * Binds the six video tiles, the three row containers and the call timer. Every tile hands itself,
 * cast to RelativeLayout, to initItemClick so one handler serves the whole grid.
 */
public class VideoChatViewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private VideoChatViewActivity target;

  /**
   * Held only so unbind can remove the click listener from tile 0; the five fields below do the
   * same for tiles 1 to 5.
   */
  private View vwContent0View;

  private View vwContent1View;

  private View vwContent2View;

  private View vwContent3View;

  private View vwContent4View;

  private View vwContent5View;

  @UiThread
  public VideoChatViewActivity_ViewBinding(VideoChatViewActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoChatViewActivity_ViewBinding(final VideoChatViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and its message names the field and method.
    // castView then fails if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.vw_content_0, "field 'vw_content_0' and method 'initItemClick'");
    target.vw_content_0 = Utils.castView(view, R.id.vw_content_0, "field 'vw_content_0'", RelativeLayout.class);
    vwContent0View = view;
    // A DebouncingOnClickListener ignores clicks until the main thread re-enables it after a
    // click, so a quick double tap calls initItemClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view back to RelativeLayout. The listener sits on the tile
        // itself, so p0 is always that tile; for example, tapping tile 3 calls
        // initItemClick(vw_content_3).
        target.initItemClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "initItemClick", 0, RelativeLayout.class));
      }
    });
    // Tiles 1 to 5 repeat the tile 0 steps; only the id, the field and the held reference change.
    view = Utils.findRequiredView(source, R.id.vw_content_1, "field 'vw_content_1' and method 'initItemClick'");
    target.vw_content_1 = Utils.castView(view, R.id.vw_content_1, "field 'vw_content_1'", RelativeLayout.class);
    vwContent1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initItemClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "initItemClick", 0, RelativeLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.vw_content_2, "field 'vw_content_2' and method 'initItemClick'");
    target.vw_content_2 = Utils.castView(view, R.id.vw_content_2, "field 'vw_content_2'", RelativeLayout.class);
    vwContent2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initItemClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "initItemClick", 0, RelativeLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.vw_content_3, "field 'vw_content_3' and method 'initItemClick'");
    target.vw_content_3 = Utils.castView(view, R.id.vw_content_3, "field 'vw_content_3'", RelativeLayout.class);
    vwContent3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initItemClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "initItemClick", 0, RelativeLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.vw_content_4, "field 'vw_content_4' and method 'initItemClick'");
    target.vw_content_4 = Utils.castView(view, R.id.vw_content_4, "field 'vw_content_4'", RelativeLayout.class);
    vwContent4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initItemClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "initItemClick", 0, RelativeLayout.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.vw_content_5, "field 'vw_content_5' and method 'initItemClick'");
    target.vw_content_5 = Utils.castView(view, R.id.vw_content_5, "field 'vw_content_5'", RelativeLayout.class);
    vwContent5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initItemClick(Utils.<RelativeLayout>castParam(p0, "doClick", 0, "initItemClick", 0, RelativeLayout.class));
      }
    });
    // The three row containers and the timer label are bound as fields only, with no listeners.
    target.ll_content_0 = Utils.findRequiredViewAsType(source, R.id.ll_content_0, "field 'll_content_0'", LinearLayout.class);
    target.ll_content_1 = Utils.findRequiredViewAsType(source, R.id.ll_content_1, "field 'll_content_1'", LinearLayout.class);
    target.ll_content_2 = Utils.findRequiredViewAsType(source, R.id.ll_content_2, "field 'll_content_2'", LinearLayout.class);
    target.tv_video_chat_time = Utils.findRequiredViewAsType(source, R.id.tv_video_chat_time, "field 'tv_video_chat_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChatViewActivity target = this.target;
    // A second unbind fails here, before it can call setOnClickListener on references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vw_content_0 = null;
    target.vw_content_1 = null;
    target.vw_content_2 = null;
    target.vw_content_3 = null;
    target.vw_content_4 = null;
    target.vw_content_5 = null;
    target.ll_content_0 = null;
    target.ll_content_1 = null;
    target.ll_content_2 = null;
    target.tv_video_chat_time = null;

    // Removing each listener lets the view release the anonymous listener, which captures target.
    vwContent0View.setOnClickListener(null);
    vwContent0View = null;
    vwContent1View.setOnClickListener(null);
    vwContent1View = null;
    vwContent2View.setOnClickListener(null);
    vwContent2View = null;
    vwContent3View.setOnClickListener(null);
    vwContent3View = null;
    vwContent4View.setOnClickListener(null);
    vwContent4View = null;
    vwContent5View.setOnClickListener(null);
    vwContent5View = null;
  }
}
