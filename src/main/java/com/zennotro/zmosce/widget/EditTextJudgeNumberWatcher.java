/*
 * Limits numeric input in an EditText to at most five digits before the decimal point and two
 * after it. Whenever a change breaks a limit, it deletes the single character just before the
 * cursor. afterTextChanged runs the check on every edit, and judgeNumber can also be called
 * directly with any Editable and its EditText.
 */
package com.zennotro.zmosce.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 限制 EditText 输入小数点位数的类
 */
public class EditTextJudgeNumberWatcher implements TextWatcher {


    private static final int MaxCount = 2;
    private EditText editText;

    public EditTextJudgeNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // 判断小数点后面的字符位数
        judgeNumber(s, editText);
    }

    /**
     * 判断整数部分和小数部分的位数，超出时删除光标前的字符
     */
    public static void judgeNumber(Editable s, EditText editText) {
        String temp = s.toString();

        int posDot = temp.indexOf(".");
        int selectionStart = editText.getSelectionStart();
        if (selectionStart <= 0) {
            selectionStart = s.length();
        }
        if (posDot < 0) {
            if (temp.length() <= 5) {
                return;
            } else {
                // Only one character is removed per call. The deletion itself changes the
                // Editable, so watchers fire again and the text is re-checked.
                s.delete(selectionStart - 1, selectionStart);
                return;
            }
        }
        if (posDot > 5) {
            s.delete(selectionStart - 1, selectionStart);
            return;
        }
        // Counts the characters after the dot. For example, "12.345" has 3, which is more than
        // MaxCount, so the character before the cursor is deleted.
        if (temp.length() - posDot - 1 > MaxCount) {
            s.delete(selectionStart - 1, selectionStart);
            return;
        }

    }

}
