// Stand-in for Banner 2.0.x (com.youth.banner): a horizontally paged image banner with an indicator.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnBannerListener;

/**
 * Shows the adapter's pages one at a time; a swipe moves to the next or previous page and snaps.
 * The indicator sits over the bottom centre; the listener hears taps on pages and page changes.
 * Without a fixed height the banner takes two fifths of its width.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends FrameLayout {
    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private BannerAdapter adapter;
    private Indicator indicator;
    private OnBannerListener listener;
    private int currentItem = -1;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            pageChanged(true);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            pageChanged(true);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            pageChanged(true);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    // Pages never turn on their own, and the first and last pages do not wrap; Banner's own
    // default is to loop without end and turn pages automatically.
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pageChanged(false);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAdapter(BannerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnBannerListener(listener);
            adapter.registerAdapterDataObserver(dataObserver);
        }
        pager.setAdapter(adapter);
        currentItem = -1;
        pager.scrollToPosition(0);
        pageChanged(true);
        return this;
    }

    public Banner setIndicator(Indicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        if (indicator != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = Math.round(10 * getResources().getDisplayMetrics().density);
            addView(indicator.getIndicatorView(), params);
            indicator.onPageChanged(count(), Math.max(currentItem, 0));
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setOnBannerListener(listener);
        }
        return this;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Works out the page on screen; tells the indicator, and the listener when the page changed. */
    private void pageChanged(boolean dataChanged) {
        int count = count();
        int position = count == 0 ? -1 : Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition());
        if (position >= count) {
            position = count - 1;
        }
        boolean changed = position != currentItem;
        currentItem = position;
        if (indicator != null && (changed || dataChanged)) {
            indicator.onPageChanged(count, Math.max(position, 0));
        }
        if (changed && position >= 0 && listener != null) {
            listener.onBannerChanged(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * 2 / 5;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
