/*
 * Bottom sheet that lists strings and reports which one the user taps. showSheets builds the sheet
 * with its data and callback and shows it through an XPopup builder. onCreate then fills the list
 * with one row per string, and a row tap passes that row's adapter position to the callback before
 * dismissing the sheet. The cancel button only dismisses, so the callback is not called.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lzy.okgo.R;
import com.evlenia.convergeHandy.adapter.commonAdapter.CommonBaseAdapter;

import java.util.ArrayList;

public class SSActionSheet extends BottomPopupView {
    public SSActionSheet(Context context) {
        super(context);
    }

    public SSActionSheet(Context context, ArrayList<String> data, SSActionSheetCallback callback) {
        super(context);
        this.data = data;
        this.callback = callback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //2. 设置adapter
        adapter = new CommonBaseAdapter<String>(com.evlenia.convergeHandy.R.layout.layout_action_sheet_item, data) {
            @Override
            protected void convert(BaseViewHolder viewHolder, String param) {
                viewHolder.setText(com.evlenia.convergeHandy.R.id.text,param);
                // The position is read when the row is bound and captured by the listener; if the
                // list is not changed after it is shown, it equals the index of param in data.
                final int position = viewHolder.getAdapterPosition();
                //设置item点击事件
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback is notified first and the sheet is dismissed afterwards.
                        callback.onSelectItem(position);
                        dismiss();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        ((Button) findViewById(com.evlenia.convergeHandy.R.id.cancel_button)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static void showSheets(Context context, ArrayList<String> data, SSActionSheetCallback callback) {
        SSActionSheet views= new SSActionSheet(context,data,callback);

        // autoOpenSoftInput(true) asks XPopup to open the soft keyboard when the sheet is shown.
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(views)
                .show();
    }


    RecyclerView recyclerView;
    private CommonBaseAdapter<String> adapter;
    /**
     * The adapter receives this list in onCreate, so the rows are built from its contents at that
     * point.
     */
    ArrayList<String> data;

    @Override
    protected int getImplLayoutId() {
        return com.evlenia.convergeHandy.R.layout.layout_action_sheet;
    }

    /**
     * index is the zero-based position of the tapped row.
     */
    public interface SSActionSheetCallback {
        void onSelectItem(int index);
    }

    SSActionSheetCallback callback;

}
