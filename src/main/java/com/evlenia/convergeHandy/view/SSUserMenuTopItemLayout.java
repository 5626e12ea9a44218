/*
 * A menu row like the plain menu item, but it inflates ss_user_menu_top_itemlayout instead. The
 * constructors chain into init. init fills the title TextView and icon ImageView from the shared
 * SSMenuItemLayout attribute set, using index 8 for the title and index 4 for the icon. It applies
 * them through the public setters, so values from XML and values set in code follow the same
 * checks. setViewOnlickListener attaches one click handler to the whole row.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlenia.convergeHandy.R;

public class SSUserMenuTopItemLayout extends FrameLayout {

    private Context mContext;
    //icon
    private int iconImgId;
    private String iconImgUri;
    private ImageView iconImg;
    //标题
    private String titleText;
    private TextView titleTv;
    //内容
    private String hintText;
    private TextView hintTv;
    //右箭头
    private ImageView iv_arrow_right;

    //右上角红点
    private ImageView redHintImg;
    private boolean isShowRedHintImg =false;

    //跳转onclickid
    private String onclickId;
    //跳转链接地址
    private String jumpUrl;
    //分割线的样式
    public static final int NO_LINE=0;//无分割线
    public static final int DIVIDE_LINE=1;//分割线
    public static final int DIVIDE_AREA=2;//分割区域
    public int divideLineStyle = NO_LINE;//默认无底部分割线

    //View
    private View mView;

    private OnClickListener onClickListener;

    public int getIconImgId() {
        return iconImgId;
    }

    public void setIconImgId(int iconImgId) {
        // Skips the sentinel 10000, which init uses when no icon resource is set; for example,
        // getResourceId(4, 10000) on a tag without an icon leaves the layout's default image
        // showing.
        if(iconImgId!=10000) {
            this.iconImgId = iconImgId;
            iconImg.setImageResource(iconImgId);
        }
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        // Null means the title attribute was absent, and the inflated text is kept.
        if(titleText!=null) {
            this.titleText = titleText;
            titleTv.setText(titleText);
        }
    }

    public String getOnclickId() {
        return onclickId;
    }

    public void setOnclickId(String onclickId) {
        this.onclickId = onclickId;
    }

    public SSUserMenuTopItemLayout(Context context) {
        this(context,null);
    }

    public SSUserMenuTopItemLayout(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr means no theme default style is applied.
        this(context, attrs,0);
    }

    public SSUserMenuTopItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext= context;
        //LayoutInflater用于从其他地方获取xml布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //layoutView实体对象
        mView = inflater.inflate(R.layout.ss_user_menu_top_itemlayout, this,true);
        titleTv = mView.findViewById(R.id.menu_item_text);
        iconImg = mView.findViewById(R.id.menu_item_icon_img);
        //获取属性值
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.SSMenuItemLayout);
       // The same styleable as the plain menu item, so both row types accept the same XML
       // attributes.
       String title = ta.getString(8);
       setTitleText(title);
        int iconImgId = ta.getResourceId(4,10000);
       setIconImgId(iconImgId);
    }
    public void setViewOnlickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
        // The listener is stored and attached to the whole row.
        mView.setOnClickListener(onClickListener);
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getHintTv() {
        return hintTv;
    }
}
