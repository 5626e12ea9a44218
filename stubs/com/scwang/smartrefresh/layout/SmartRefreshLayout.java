// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pull-to-refresh and load-more around content views.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A vertical layout: header, the content views given to it, footer. Pulling the content down past
 * its top (or autoRefresh) shows the header and calls the refresh listener; pulling up past its
 * end, or tapping the footer, shows "loading" and calls the load-more listener. The caller ends
 * either with finishRefresh / closeHeaderOrFooter. The footer is shown while a load-more listener
 * is set, and tells when there is no more data.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshState state = RefreshState.None;
    private boolean noMoreData;
    private float footerHeight = 60;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = headerCreator != null ? headerCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = footerCreator != null ? footerCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        super.addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(footer.getView(), 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onClickAnywhere(footer.getView(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == RefreshState.None) {
                    startLoadMore();
                }
            }
        });
        applyPrimaryColors();
        update();
    }

    /** Sets the maker of the header of each SmartRefreshLayout made from now on. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    /** Sets the maker of the footer of each SmartRefreshLayout made from now on. */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    /** Content views go between the header and the footer; one asking for the full height takes what is left. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (header == null || footer == null || child == header.getView() || child == footer.getView()) {
            super.addView(child, index, params);
            return;
        }
        int footerIndex = indexOfChild(footer.getView());
        // Any number of content views are stacked one under another here; the library's layout
        // holds a single content view between its header and footer.
        int at = index < 0 ? footerIndex : Math.min(Math.max(index + 1, 1), footerIndex);
        LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params : generateLayoutParams(params);
        if (lp.height == LayoutParams.MATCH_PARENT) {
            lp.height = 0;
            lp.weight = 1;
        }
        super.addView(child, at, lp);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        primaryColors = colors;
        applyPrimaryColors();
        return this;
    }

    @Override
    public RefreshLayout setFooterHeight(float dp) {
        footerHeight = dp;
        update();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        update();
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.Refreshing);
        // Like a pull, the listener runs once the header is on screen, not inside this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (isRefreshState(state)) {
            // The header goes at once here; the library's finishRefresh closes it with an
            // animation.
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh();
        setNoMoreData(true);
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (state != RefreshState.None) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        setNoMoreData(false);
        return this;
    }

    private void setNoMoreData(boolean value) {
        noMoreData = value;
        footer.setNoMoreData(value);
        update();
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (loadMoreListener == null || noMoreData) {
            return;
        }
        setState(RefreshState.Loading);
        loadMoreListener.onLoadMore(this);
    }

    private void setState(RefreshState newState) {
        state = newState;
        header.onStateChanged(this, newState);
        footer.onStateChanged(this, newState);
        update();
    }

    private static boolean isRefreshState(RefreshState s) {
        return s == RefreshState.PullDownToRefresh || s == RefreshState.ReleaseToRefresh || s == RefreshState.Refreshing;
    }

    private void update() {
        header.getView().setVisibility(isRefreshState(state) ? VISIBLE : GONE);
        View footerView = footer.getView();
        boolean showFooter = footerHeight > 0 && loadMoreListener != null;
        footerView.setVisibility(showFooter ? VISIBLE : GONE);
        footerView.setMinimumHeight(Math.round(footerHeight * getResources().getDisplayMetrics().density));
    }

    /** A tap on the view or on any view inside it. */
    private static void onClickAnywhere(View view, OnClickListener listener) {
        view.setOnClickListener(listener);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                onClickAnywhere(group.getChildAt(i), listener);
            }
        }
    }

    private void applyPrimaryColors() {
        if (primaryColors != null && header != null) {
            header.setPrimaryColors(primaryColors);
        }
        if (primaryColors != null && footer != null) {
            footer.setPrimaryColors(primaryColors);
        }
    }

    /** Whether any content view can still scroll that way (-1 up, 1 down). */
    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView() && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    private float triggerDistance() {
        return 70 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None) {
                    break;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshListener != null && !contentCanScroll(-1)) {
                    dragging = true;
                    setState(RefreshState.PullDownToRefresh);
                } else if (dy < -touchSlop && loadMoreListener != null && !noMoreData && !contentCanScroll(1)) {
                    dragging = true;
                    setState(RefreshState.PullUpToLoad);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return refreshListener != null || loadMoreListener != null;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!dragging && state == RefreshState.None) {
                    if (dy > touchSlop && refreshListener != null && !contentCanScroll(-1)) {
                        dragging = true;
                        setState(RefreshState.PullDownToRefresh);
                    } else if (dy < -touchSlop && loadMoreListener != null && !noMoreData && !contentCanScroll(1)) {
                        dragging = true;
                        setState(RefreshState.PullUpToLoad);
                    }
                }
                // Only the state follows the finger here and nothing moves on screen, unlike the
                // library, which drags the content and the header or footer along with the pull.
                if (dragging) {
                    boolean far = Math.abs(dy) >= triggerDistance();
                    if (state == RefreshState.PullDownToRefresh && far) {
                        setState(RefreshState.ReleaseToRefresh);
                    } else if (state == RefreshState.ReleaseToRefresh && !far) {
                        setState(RefreshState.PullDownToRefresh);
                    } else if (state == RefreshState.PullUpToLoad && far) {
                        setState(RefreshState.ReleaseToLoad);
                    } else if (state == RefreshState.ReleaseToLoad && !far) {
                        setState(RefreshState.PullUpToLoad);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (release && state == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (release && state == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        setState(RefreshState.None);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
