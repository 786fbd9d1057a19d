/*
 * Password field with a title, an EditText, a clear icon and an eye icon that switches between
 * masked and plain text. isOpenPwd records whether the text is shown; each eye click applies the
 * opposite display, moves the cursor to the end and then flips the flag. The focus and text
 * listeners are attached only in init, which hosts must call once and which also makes the view
 * visible.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.LogUtil;
import com.zennotro.zmosce.util.ZMStringUtil;

public class PwdInputView extends LinearLayout {

    private TextView tv_input_title;
    private EditText et_input;
    private ImageView iv_clear, iv_eye;
    /**
     * False while the text is masked; the eye handler reads it before flipping it.
     */
    private boolean isOpenPwd = false;

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PwdInputView(Context context) {
        super(context);
        initView();
    }

    public PwdInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_input_pwd, this, true);
        tv_input_title = view.findViewById(R.id.tv_input_title);
        et_input = view.findViewById(R.id.et_input);
        iv_clear = view.findViewById(R.id.iv_clear);
        iv_eye = view.findViewById(R.id.iv_eye);

        // The emptied text also makes the watcher from init hide the eye icon.
        iv_clear.setOnClickListener(view1 -> {
            et_input.setText("");
            iv_clear.setVisibility(GONE);
        });

        iv_eye.setOnClickListener(view1 -> {
            // Closing restores the password input type and masking with the closed-eye icon.
            // Opening only swaps the transformation, so the input type stays as it was.
            if (isOpenPwd) {
                et_input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                et_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_eye.setImageResource(R.mipmap.icon_eye_close);
            } else {
                et_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_eye.setImageResource(R.mipmap.icon_eye_open);
            }
            // Puts the cursor after the last character, e.g. at 6 for a 6-character password, so
            // typing continues at the end after the display change.
            String pwd = et_input.getText().toString();
            int len = pwd.length();
            et_input.setSelection(len);
            // Flipped last so the branch above acted on the state before this click.
            isOpenPwd = !isOpenPwd;

        });
    }

    public void init() {
        setVisibility(VISIBLE);
        // Gaining focus shows the eye even for empty text; losing focus hides both icons.
        et_input.setOnFocusChangeListener((view, b) -> {
            if (b) {
                iv_eye.setVisibility(VISIBLE);
            } else {
                iv_clear.setVisibility(GONE);
                iv_eye.setVisibility(GONE);
            }
        });

        // Non-empty text shows the eye (and, once changed, the clear icon) and empty text hides both icons. afterTextChanged handles
        // only the empty case, so after an edit the eye stays as onTextChanged left it.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ZMStringUtil.isNotEmpty(s.toString())) {
                    iv_eye.setVisibility(VISIBLE);
                } else {
                    iv_clear.setVisibility(GONE);
                    iv_eye.setVisibility(GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ZMStringUtil.isNotEmpty(s.toString())) {
                    iv_clear.setVisibility(VISIBLE);
                    iv_eye.setVisibility(VISIBLE);
                } else {
                    iv_clear.setVisibility(GONE);
                    iv_eye.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e("beforeTextChanged: 输入后");
                if (!ZMStringUtil.isNotEmpty(s.toString())) {
                    iv_clear.setVisibility(GONE);
                    iv_eye.setVisibility(GONE);
                }
            }
        });
    }

    public PwdInputView setTitle(String title) {
        if (tv_input_title != null && ZMStringUtil.isNotEmpty(title)) tv_input_title.setText(title);
        return this;
    }

    public PwdInputView setHint(String hintStr) {
        if (et_input != null && ZMStringUtil.isNotEmpty(hintStr)) et_input.setHint(hintStr);
        return this;
    }

    /**
     * Unlike the other setters, this returns nothing and cannot be chained.
     */
    public void setText(String text) {
        if (et_input != null) et_input.setText(text);
    }

    /**
     * Empty string when the field is missing from the layout.
     */
    public String getText() {
        if (et_input != null) {
            return et_input.getText().toString();
        }
        return "";
    }
}
