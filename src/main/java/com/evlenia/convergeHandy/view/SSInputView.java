/*
 * A text field with an optional left icon, a clear button, a password show/hide toggle and an
 * underline, configured from XML attributes when the view is inflated. init finds the children,
 * reads the SSInputView styleable and attaches listeners. The clear button shows only while the
 * trimmed text is non-empty. The eye button switches between masked and plain display and then
 * puts the cursor at the trimmed end of the text.
 */
package com.evlenia.convergeHandy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evlenia.convergeHandy.R;

/**
 * ss 带删除带编辑的输入框
 */
public class SSInputView extends FrameLayout {
    public EditText myContent;
    public ImageView myDel;
    public ImageView myIcon;
    public ImageView myEye;
    public View line;

    private boolean ss_icon_eys_is_show;
    private boolean ss_icon_del_is_show;
    private boolean ss_icon_left_is_show;
    private boolean ss_view_line_is_show = false;
    private String ss_content_hint = "";
    private int ss_et_inputType = 0;

    private Context mContext;
    private View mView;

    public SSInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    public SSInputView(Context context) {
        this(context, null);
    }

    public SSInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mView = inflater.inflate(R.layout.ss_input_view, this, true);

        myIcon = mView.findViewById(R.id.iv_ssinput_icon);
        myDel = mView.findViewById(R.id.iv_ssinput_del);
        // Starts hidden; the text watcher and focus listener decide when it appears.
        myDel.setVisibility(INVISIBLE);
        myEye = mView.findViewById(R.id.iv_ssinput_eye);

        myContent = mView.findViewById(R.id.et_ssinput_content);
        line = mView.findViewById(R.id.vw_ssinput_line);

        //获取自定义属性
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SSInputView);

        // Defaults to plain text when the attribute is absent; it is overridden below when the eye
        // toggle is enabled.
        ss_et_inputType = mTypedArray.getInt(R.styleable.SSInputView_ss_et_input_type, InputType.TYPE_CLASS_TEXT);
        myContent.setInputType(ss_et_inputType);

        // getString returns null when the hint attribute is absent, and setHint with null shows no
        // hint.
        ss_content_hint = mTypedArray.getString(R.styleable.SSInputView_ss_hint);
        myContent.setHint(ss_content_hint);

        ss_icon_del_is_show = mTypedArray.getBoolean(R.styleable.SSInputView_ss_icon_del_is_show, true);
        ss_icon_eys_is_show = mTypedArray.getBoolean(R.styleable.SSInputView_ss_icon_eye_is_show, false);
        // Turning on the eye toggle forces a masked password field whatever input type was
        // configured, so the text starts hidden and the first eye tap reveals it.
        if (ss_icon_eys_is_show) {
            myEye.setVisibility(VISIBLE);
            myContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            myContent.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            myEye.setVisibility(INVISIBLE);
        }
        ss_icon_left_is_show = mTypedArray.getBoolean(R.styleable.SSInputView_ss_icon_left_is_show, true);
        if (ss_icon_left_is_show) myIcon.setVisibility(VISIBLE);
        else myIcon.setVisibility(GONE);


        ss_view_line_is_show = mTypedArray.getBoolean(R.styleable.SSInputView_ss_line_is_show, true);
        if (ss_view_line_is_show) line.setVisibility(VISIBLE);
        else line.setVisibility(INVISIBLE);


        // 10000 acts as the "no attribute" default; setIconImgId ignores it, so the layout's own
        // icon stays.
        int itemImg = mTypedArray.getResourceId(R.styleable.SSInputView_ss_icon_left, 10000);
        this.setIconImgId(itemImg);

        myContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace alone counts as empty: "  " hides the clear button and " a" shows it.
                // This check runs whether or not the field has focus.
                if (myContent.getText().toString().trim().length() > 0) {
                    myDel.setVisibility(View.VISIBLE);
                } else {
                    myDel.setVisibility(View.INVISIBLE);
                }
            }
        });
        myContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear button; gaining focus applies the same
                // non-empty check as the text watcher.
                if (hasFocus) {
                    if (myContent.getText().toString().trim().length() > 0) {
                        myDel.setVisibility(View.VISIBLE);
                    } else {
                        myDel.setVisibility(View.INVISIBLE);
                    }
                } else {
                    myDel.setVisibility(View.INVISIBLE);
                }
            }
        });
        myDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which then hides the clear button.
                myContent.setText("");
            }
        });
        myEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares by identity against the shared singleton. Anything other than the plain
                // method, including the initial password mask, counts as hidden, so a tap reveals
                // the text.
                if (myContent.getTransformationMethod() == HideReturnsTransformationMethod
                        .getInstance()) {
                    myContent.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    myEye.setImageDrawable(getResources().getDrawable(
                            R.drawable.eye_close));
                } else {
                    myContent.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    myEye.setImageDrawable(getResources().getDrawable(
                            R.drawable.eye_open));
                }
                // Puts the cursor at the trimmed length; for "abc  " that is index 3, before the
                // trailing spaces. Empty or blank text leaves the selection alone.
                if (myContent.getText().toString().trim().length() > 0) {
                    myContent.setSelection(myContent.getText().toString()
                            .trim().length());
                }
            }
        });

    }
    /**
     * Holds the last icon resource applied; the sentinel 10000 is ignored and leaves both this
     * field and the current image unchanged.
     */
    private int iconImgId;
    public void setIconImgId(int iconImgId) {
        if (iconImgId != 10000) {
            this.iconImgId = iconImgId;
            myIcon.setImageResource(iconImgId);
        }

    }


}
