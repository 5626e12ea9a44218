/*
 * Shows a list of image URLs passed through an Intent as swipeable pages in a ViewPager. start()
 * rejects a null list and otherwise launches the screen with the list under "imgs". onCreate calls
 * initview, which reads that list, inflates one page per URL, starts a Glide load into each page's
 * ImageView, and hands the finished page list to ViewPageAdapter. The adapter only attaches and
 * detaches those prebuilt views and never creates pages itself.
 */
package com.evlenia.convergeHandy.activity.user.identification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;

import java.util.ArrayList;

public class UserIdentificationUserInfoImagActivity extends BaseActivity {

    @BindView(R.id.tv_title_normal)
    TextView tv_title;

    @BindView(R.id.vp_user_identify_userinfo_imgs)
    ViewPager vp_user_identify_userinfo_imgs;

    private ArrayList<String> imsg;


    /**
     * A null list shows a toast and starts nothing. An empty list still launches, and the pager
     * then has zero pages.
     */
    public static void start(Context context, ArrayList<String> imsg) {
        Intent intent = new Intent();
        if (imsg == null) {
            Toast.makeText(context, "参数不全", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putStringArrayListExtra("imgs", imsg);
        intent.setClass(context, UserIdentificationUserInfoImagActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化view
        initview();
        // 初始化数据
        initData();
    }

    @OnClick(R.id.iv_left)
    public void close() {
        finish();
    }

    /**
     * Holds every inflated page for the whole life of the activity and is shared with the adapter.
     */
    private ArrayList<View> viewList = new ArrayList<>();

    private void initview() {
        tv_title.setText("证件照片");
        // The key must match the "imgs" extra written in start().
        imsg = getIntent().getStringArrayListExtra("imgs");

        // All pages are built up front. For example, three URLs give three inflated views, each
        // with its own Glide request.
        for (int i = 0; i < imsg.size(); i++) {
            View inflate = View.inflate(this, R.layout.item_viewpager_user_identify_userinfo_img, null);
            ImageView iv_item_viewpager_user_identify_userinfo_img = inflate.findViewById(R.id.iv_item_viewpager_user_identify_userinfo_img);
            Glide.with(this).load(imsg.get(i)).into(iv_item_viewpager_user_identify_userinfo_img);
            viewList.add(inflate);
        }

        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(viewList);
        vp_user_identify_userinfo_imgs.setAdapter(viewPageAdapter);
    }


    /**
     * Pages are identified by the View objects themselves. instantiateItem adds the view at that
     * position and returns it as the key, and isViewFromObject matches by identity.
     */
    private class ViewPageAdapter extends PagerAdapter {
        ArrayList<View> mList = new ArrayList<>();

        public ViewPageAdapter(ArrayList<View> viewList) {
            mList = viewList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed views stay in mList, so when the pager scrolls back to a page the same view
            // is added again.
            container.removeView(mList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void initData() {

    }

    @Override
    public int getViewByR() {
        return R.layout.activity_user_identification_userinfo_imgs;
    }
}
