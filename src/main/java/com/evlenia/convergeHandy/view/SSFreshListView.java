/*
 * Wraps a pull-to-refresh layout around a single-column RecyclerView and a back-to-top button, all
 * inflated from one layout and exposed as public fields for callers to set up. The grid's span
 * lookup doubles as a scroll check: it shows the button once the first visible item is past index
 * 3. Tapping the button jumps to the top and hides it again.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evlenia.convergeHandy.R;

public class SSFreshListView extends FrameLayout {
    public SmartRefreshLayout freshLayout;
    public RecyclerView recyclerView;
    public ImageView iv_fresh_to_top;

    private Context mContext;

    private View mView;

    public SSFreshListView(Context context) {
        super(context);
    }
    public SSFreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context,attrs);
    }

    public SSFreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view with true makes the inflated children children of this
        // FrameLayout, so the returned view is this view itself and the lookups below search it.
        mView = inflater.inflate(R.layout.ss_fresh_view,this,true);

        freshLayout = mView.findViewById(R.id.sr_ss_fresh_view);
        recyclerView = mView.findViewById(R.id.rl_ss_fresh_view);
        recyclerView.setHasFixedSize(true);
        iv_fresh_to_top = mView.findViewById(R.id.iv_fresh_to_top);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext,1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid calls this for items during layout, so the button follows scrolling: a
                // first visible position of 4 shows it, and 3 hides it. The cast relies on the
                // manager set at the end of init.
                if (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()>3) {
                    iv_fresh_to_top.setVisibility(View.VISIBLE);
                } else {
                    iv_fresh_to_top.setVisibility(View.GONE);

                }
                // One span out of one keeps every item full width.
                return 1;
            }
        } );
        iv_fresh_to_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                iv_fresh_to_top.setVisibility(View.GONE);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
    }
}
