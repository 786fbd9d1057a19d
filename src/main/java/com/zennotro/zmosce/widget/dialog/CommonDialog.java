/*
 * Shows a confirmation dialog with an optional title, message, confirm and cancel buttons, a close
 * icon and an extra clickable text, set up through chained setters that each return the dialog.
 * Each setter stores its value in a field and changes the view only if that view already exists,
 * because views are looked up in onCreate through initView. initView then reads the stored fields,
 * so values given before show() and after it both reach the screen. Button clicks run the caller's
 * listener and then dismiss unless autoDismiss was turned off; buttons with no listener only
 * dismiss.
 */
package com.zennotro.zmosce.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.ScreenUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

public class CommonDialog extends Dialog {

    /**
     * Text stored by the setters. An empty or null title, message or hide text hides that view in
     * initView, while empty confirm or cancel text keeps the layout's own label.
     */
    private String titleText, messageText, confirmText, cancelText, hideText;

    private TextView tvTitle, tvMessage, tvConfirm, tvCancel, tvHideClick;

    private ImageView ivClose;

    private int messageGravity = Gravity.CENTER, titleGravity = Gravity.CENTER;

    private View.OnClickListener confirmListener, cancelListener, hideListener;

    private OnCloseListener onCloseListener;

    /**
     * Read inside the click wrappers at click time, so setAutoDismiss still affects wrappers that
     * are already installed.
     */
    private boolean autoDismiss = true;

    private boolean showClose = true;

    private boolean hideCancel = false;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        initView();
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            // Width is four fifths of the value ScreenUtils.getWidth returns, with the division
            // done first in integer arithmetic: 1083 gives 1083 / 5 = 216, then 216 * 4 = 864.
            // Height follows the content. This runs after setContentView so the window already
            // holds the layout.
            dialogWindow.setLayout(ScreenUtils.getWidth(getContext()) / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Must run after setContentView; every later null check in the setters depends on these fields
     * being assigned here.
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvMessage = findViewById(R.id.tv_dialog_message);
        tvConfirm = findViewById(R.id.tv_dialog_confirm);
        tvCancel = findViewById(R.id.tv_dialog_cancel);
        ivClose = findViewById(R.id.iv_dialog_close);
        tvHideClick = findViewById(R.id.tv_hide_click);
        if (ZMStringUtil.isNotEmpty(titleText)) {
            tvTitle.setText(titleText);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (ZMStringUtil.isNotEmpty(messageText)) {
            tvMessage.setText(messageText);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        if (ZMStringUtil.isNotEmpty(hideText)) {
            tvHideClick.setVisibility(View.VISIBLE);
            tvHideClick.setText(hideText);
        } else {
            tvHideClick.setVisibility(View.GONE);
        }

        if (ZMStringUtil.isNotEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }

        if (ZMStringUtil.isNotEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }

        // Gravity defaults to CENTER and is replaced by setTitleGravity or setMessageGravity,
        // whether they are called before or after this point.
        tvTitle.setGravity(titleGravity);
        tvMessage.setGravity(messageGravity);

        ivClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        // The close icon notifies onCloseListener before dismissing, and it dismisses regardless
        // of autoDismiss.
        ivClose.setOnClickListener(v -> {
            if (onCloseListener != null) {
                onCloseListener.onDismiss();
            }
            dismiss();
        });
        // The listener is captured here, so a listener given before show() gets the autoDismiss
        // wrapper; without one the button only dismisses.
        if (confirmListener != null) {
            tvConfirm.setOnClickListener(v -> {
                confirmListener.onClick(v);
                if (autoDismiss){
                    dismiss();
                }
            });
        } else {
            tvConfirm.setOnClickListener(v -> {
                dismiss();
            });
        }

        tvCancel.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        if (cancelListener != null) {
            tvCancel.setOnClickListener(v -> {
                cancelListener.onClick(v);
                if (autoDismiss){
                    dismiss();
                }
            });
        } else {
            tvCancel.setOnClickListener(v -> {
                dismiss();
            });
        }

        if (hideListener != null) {
            tvHideClick.setOnClickListener(v -> {
                hideListener.onClick(v);
                if (autoDismiss){
                    dismiss();
                }
            });
        } else {
            tvHideClick.setOnClickListener(v -> {
                dismiss();
            });
        }
    }

    public CommonDialog setTitle(String title) {
        titleText = title;
        if (null != tvTitle) {
            tvTitle.setText(title);
        }
        return this;
    }

    /**
     * Takes effect only once the views exist, because nothing is stored for initView, so a call
     * before show() changes nothing. textColor is a color resource id and drawable is a drawable
     * resource id placed at the start of the text, 5 px away from it.
     */
    public CommonDialog setTitleColor(int textColor, int drawable) {
        if (null != tvTitle) {
            tvTitle.setTextColor(getContext().getResources().getColor(textColor));
            tvTitle.setCompoundDrawablePadding(5);
            tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, 0, 0, 0);
        }
        return this;
    }

    /**
     * Unlike setTitle, this also toggles visibility, so a message can be added or removed while
     * the dialog is showing.
     */
    public CommonDialog setMessage(String message) {
        messageText = message;
        if (ZMStringUtil.isNotEmpty(message)) {
            if (null != tvMessage) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(messageText);
            }
        } else {
            if (null != tvMessage) {
                tvMessage.setVisibility(View.GONE);
            }
        }

        return this;
    }

    public CommonDialog setConfirmText(String text) {
        confirmText = text;
        if (null != tvConfirm) {
            tvConfirm.setText(text);
        }
        return this;
    }

    public CommonDialog setHideText(String hideText) {
        this.hideText = hideText;
        if (ZMStringUtil.isNotEmpty(hideText)) {
            if (null != tvHideClick) {
                tvHideClick.setVisibility(View.VISIBLE);
                tvHideClick.setText(hideText);
            }
        } else {
            if (null != tvHideClick) {
                tvHideClick.setVisibility(View.GONE);
            }
        }
        return this;
    }
    /**
     * The left and right aliases map to cancel and confirm respectively.
     */
    public CommonDialog setLeftText(String text) {
        return setCancelText(text);
    }
    public CommonDialog setLeftClickListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    public CommonDialog setRightText(String text) {
        return setConfirmText(text);
    }
    public CommonDialog setRightClickListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public CommonDialog setCancelText(String text) {
        cancelText = text;
        if (null != tvCancel) {
            tvCancel.setText(text);
        }
        return this;
    }

    /**
     * Once the views exist, the listener replaces the dismissing wrapper from initView, so closing
     * the dialog is then left to the listener.
     */
    public CommonDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        if (null != tvConfirm) {
            tvConfirm.setOnClickListener(listener);
        }
        return this;
    }

    public CommonDialog setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        if (null != tvCancel) {
            tvCancel.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Once the views exist, this also makes the hide text visible, even if no hide text was set.
     */
    public CommonDialog setHideClickListener(View.OnClickListener listener) {
        hideListener = listener;
        if (null != tvHideClick) {
            tvHideClick.setVisibility(View.VISIBLE);
            tvHideClick.setOnClickListener(hideListener);
        }
        return this;
    }

    public CommonDialog showClose() {
        this.showClose = true;
        if (null != ivClose) {
            ivClose.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CommonDialog setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
        return this;
    }

    public CommonDialog hideClose() {
        this.showClose = false;
        if (null != ivClose) {
            ivClose.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Before show() the flag is applied by initView; after that the view is changed directly.
     */
    public CommonDialog hideCancel() {
        this.hideCancel = true;
        if (null != tvCancel && null != tvConfirm) {
            tvCancel.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonDialog showCancel() {
        this.hideCancel = false;
        if (null != tvCancel && null != tvConfirm) {
            tvCancel.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Controls through Dialog.setCancelable whether Back and outside taps can cancel the dialog;
     * it has nothing to do with the cancel button.
     */
    public CommonDialog setCanCancel(boolean canCancel) {
        setCancelable(canCancel);
        return this;
    }

    /**
     * Only affects buttons that initView wired with a listener; clicks without a listener always
     * dismiss.
     */
    public CommonDialog setAutoDismiss(boolean bool){
        this.autoDismiss = bool;
        return this;
    }

    public CommonDialog setMessageGravity(int gravity) {
        this.messageGravity = gravity;
        if (null != tvMessage) {
            tvMessage.setGravity(gravity);
        }
        return this;
    }

    public CommonDialog setTitleGravity(int gravity) {
        this.titleGravity = gravity;
        if (null != tvTitle) {
            tvTitle.setGravity(gravity);
        }
        return this;
    }

    /**
     * Called from the close icon before the dialog is dismissed; other ways of dismissing do not
     * call it.
     */
    public interface OnCloseListener{
        void onDismiss();
    }
}
