/*
 * Phone-number field made of an inflated title, an EditText and a clear icon that empties the text
 * and hides itself. The focus and text listeners that show the clear icon are attached only by
 * init, which also makes the view visible, so a host must call it once. Calling init again adds
 * another text watcher. The setters return this for chaining.
 */
package com.zennotro.zmosce.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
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

public class PhoneInputView extends LinearLayout {

    private TextView tvInputTitle;
    private EditText etInput;
    private ImageView ivClear;

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhoneInputView(Context context) {
        super(context);
        initView();
    }

    public PhoneInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_input_phone, this, true);
        tvInputTitle = view.findViewById(R.id.tv_input_title);
        etInput = view.findViewById(R.id.et_input);
        ivClear = view.findViewById(R.id.iv_clear);
        // The emptied text also triggers the watcher from init, which hides the icon too; hiding
        // it here covers a view whose init was never called.
        ivClear.setOnClickListener(view1 -> {
            etInput.setText("");
            ivClear.setVisibility(GONE);
        });
    }

    public void init() {
        setVisibility(VISIBLE);
        // Shown when focus is gained, even for empty text, and hidden when it is lost.
        etInput.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ivClear.setVisibility(VISIBLE);
            } else {
                ivClear.setVisibility(GONE);
            }
        });

        // All three callbacks apply one rule: icon visible for non-empty text. beforeTextChanged
        // sees the old text and the later two see the new text, so deleting the final character
        // ends with the icon hidden.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (ZMStringUtil.isNotEmpty(s.toString())) {
                    ivClear.setVisibility(VISIBLE);
                } else {
                    ivClear.setVisibility(GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (ZMStringUtil.isNotEmpty(s.toString())) {
                    ivClear.setVisibility(VISIBLE);
                } else {
                    ivClear.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e("beforeTextChanged: 输入后" + s.toString());
                if (ZMStringUtil.isNotEmpty(s.toString())) {
                    ivClear.setVisibility(VISIBLE);
                } else {
                    ivClear.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * setFilters replaces any filters already on the field, so the 11-character limit is the only
     * one left.
     */
    public PhoneInputView setInputLength() {
        etInput.setInputType(InputType.TYPE_CLASS_PHONE);
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        return this;
    }

    /**
     * A title that ZMStringUtil treats as empty leaves the current title in place.
     */
    public PhoneInputView setTitle(String title) {
        if (tvInputTitle != null && ZMStringUtil.isNotEmpty(title)) {
            tvInputTitle.setText(title);
        }
        return this;
    }

    public PhoneInputView setHint(String hintStr) {
        if (etInput != null && ZMStringUtil.isNotEmpty(hintStr)) {
            etInput.setHint(hintStr);
        }
        return this;
    }


    /**
     * Enables or disables only the inner EditText and hides the clear icon.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (etInput != null) {
            etInput.setEnabled(enabled);
            ivClear.setVisibility(GONE);
        }
    }


    public PhoneInputView setText(String text) {
        if (etInput != null) {
            etInput.setText(text);
        }
        return this;
    }

    /**
     * Empty string when the field was not found in the layout.
     */
    public String getText() {
        if (etInput != null) {
            return etInput.getText().toString();
        }
        return "";
    }
}
