/*
 * A bottom-sheet dialog with two sex options and a cancel button. Each option closes the dialog
 * and then passes its fixed label string to the callback, while cancel only closes it.
 */
package com.zennotro.zmosce.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennotro.zmosce.R;

public class ChoiceSexDialog extends Dialog {

    private TextView tv_man, tv_woman, tv_cancel;
    private ChoiceCallback callback;

    public ChoiceSexDialog(@NonNull Context context) {
        this(context, R.style.CommonBottomDialogStyle);
    }

    public ChoiceSexDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_dialog_choice_sex, null);
        getWindow().setContentView(view);
        tv_man = view.findViewById(R.id.tv_man);
        tv_woman = view.findViewById(R.id.tv_woman);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        // The dialog is dismissed before the callback check, so it closes even when no callback is
        // set.
        tv_man.setOnClickListener(view12 -> {
            dismiss();
            if (callback != null) {
                callback.onChoice("男");
            }
        });
        tv_woman.setOnClickListener(view1 -> {
            dismiss();
            if (callback != null) {
                callback.onChoice("女");
            }
        });
        tv_cancel.setOnClickListener(view1 -> {
            dismiss();
        });
    }


    /**
     * Receives the literal label of the tapped option; nothing is sent on cancel or when the
     * dialog is dismissed any other way.
     */
    public interface ChoiceCallback {
        void onChoice(String sex);
    }

    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }
}
