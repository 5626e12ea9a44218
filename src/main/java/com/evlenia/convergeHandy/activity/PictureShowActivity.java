/*
 * Shows a swipeable gallery of images loaded by file code, starting at a chosen position. start
 * sends the list and index through the intent. onCreate normalises both, attaches a PagerAdapter
 * that builds one ImageView per page, and keeps the title and position label in step with the
 * pager through showIndex. The list is read once and never changes, so the adapter's count stays
 * fixed.
 */
package com.evlenia.convergeHandy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evlenia.convergeHandy.Constant;
import com.evlenia.convergeHandy.R;
import com.evlenia.convergeHandy.base.BaseActivity;
import com.evlenia.convergeHandy.dataBean.PictureDataBean;

import java.util.ArrayList;

/**
 * 图片浏览：左右滑动查看一组图片（按文件 code 加载），从 index 张开始
 */
public class PictureShowActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_picture_show_index;
    private ViewPager vp_picture_show;

    /**
     * Never null after onCreate: a missing extra becomes an empty list, so getCount and showIndex
     * never see null.
     */
    private ArrayList<PictureDataBean> pictures;

    public static void start(Context context, ArrayList<PictureDataBean> pictures, int index) {
        Intent intent = new Intent();
        intent.setClass(context, PictureShowActivity.class);
        intent.putExtra("pictures", pictures);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public int getViewByR() {
        return R.layout.activity_picture_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast: the extra is whatever Serializable the caller put there, and start only
        // puts an ArrayList of PictureDataBean.
        pictures = (ArrayList<PictureDataBean>) getIntent().getSerializableExtra("pictures");
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("index", 0);
        // An out-of-range index falls back to the first page. With 5 pictures, both 7 and -1
        // become 0, and with an empty list any index becomes 0.
        if (index < 0 || index >= pictures.size()) {
            index = 0;
        }

        tv_title = findViewById(R.id.tv_title_normal);
        tv_picture_show_index = findViewById(R.id.tv_picture_show_index);
        vp_picture_show = findViewById(R.id.vp_picture_show);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vp_picture_show.setAdapter(new PicturePagerAdapter());
        vp_picture_show.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // false jumps straight to the page without the scroll animation. When index is 0 the pager
        // is already on that page and no page-change callback follows, so showIndex is called
        // directly next.
        vp_picture_show.setCurrentItem(index, false);
        showIndex(index);
    }

    /**
     * 标题是当前图片的标题，底部是 "2/5" 样式的位置
     */
    private void showIndex(int position) {
        // With an empty list the labels show placeholders and position is never used, since get(0)
        // would throw.
        if (pictures.size() == 0) {
            tv_title.setText("图片");
            tv_picture_show_index.setText("暂无图片");
            return;
        }
        tv_title.setText(pictures.get(position).imgTitle);
        // Position is zero-based, so position 1 with 5 pictures shows "2/5".
        tv_picture_show_index.setText((position + 1) + "/" + pictures.size());
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView that fills the pager. The view itself is returned as
            // the page key, which is why isViewFromObject compares by identity.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(PictureShowActivity.this).load(Constant.getOssFileUrl(pictures.get(position).imgCode)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the pager no longer keeps, matching the addView in
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
