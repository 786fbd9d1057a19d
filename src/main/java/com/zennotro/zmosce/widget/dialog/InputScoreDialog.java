/*
 * Shows a bottom-anchored, full-width dialog for typing a score, with the soft keyboard opened on
 * show. The constructor builds the layout and wires the listeners in init, then positions the
 * window in setLayout, so setHint and setOnTextSendListener work before show(). A non-empty
 * confirm passes the trimmed text to OnTextSendListener.onTextSend, and every dismiss, whatever
 * its cause, then calls OnTextSendListener.dismiss. The dialog also closes itself when the
 * keyboard goes away or Back is pressed.
 */
package com.zennotro.zmosce.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.widget.EditTextJudgeNumberWatcher;

public class InputScoreDialog extends AppCompatDialog {
    private EditText messageTextView;
    private OnTextSendListener mOnTextSendListener;
    private InputMethodManager imm;
    /**
     * Keyboard height seen at the previous layout pass; dismiss resets it to 0 so the next show
     * starts fresh.
     */
    private int mLastDiff = 0;
    private Context mContext;

    public InputScoreDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        init();
        setLayout();
    }

    public void setHint(String hintText) {
        messageTextView.setHint(hintText);
    }

    private void init() {
        setContentView(R.layout.dialog_input_score);
        messageTextView = findViewById(R.id.et_input_message);
        messageTextView.requestFocus();
        messageTextView.addTextChangedListener(new EditTextJudgeNumberWatcher(messageTextView));
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        TextView sendButton = findViewById(R.id.tv_confirm);
        // Empty or blank input shows a toast and keeps the dialog open, and the text is cleared at
        // the end in either case. mOnTextSendListener must be set before the first non-empty
        // confirm, because it is called without a null check.
        sendButton.setOnClickListener(v -> {
            String msg = messageTextView.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                mOnTextSendListener.onTextSend(msg);
                imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                messageTextView.setText("");
                dismiss();
            } else {
                ToastUtils.showShort( "请打分");
            }
            messageTextView.setText(null);
        });

        messageTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE with text passes the trimmed text to onTextSend, hides the keyboard and
                // closes, and returning true consumes the action. SEND closes and returns false.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        if (messageTextView.getText().toString().trim().length() > 0) {
                            if (mOnTextSendListener != null) {
                                mOnTextSendListener.onTextSend(messageTextView.getText().toString().trim());
                            }
                            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                            dismiss();
                        } else {
                            ToastUtils.showShort( "请打分");
                        }
                        return true;
                    case EditorInfo.IME_ACTION_SEND:
                        dismiss();
                        return false;
                    default:
                        return false;
                }
            }
        });
        messageTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Log.d("My test", "onKey " + keyEvent.getCharacters());
                return false;
            }
        });
        LinearLayout rootView = findViewById(R.id.rl_inputdlg_view);
        // Dismiss once the soft keyboard has been hidden
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                InputScoreDialog.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Height of the area covered by the keyboard. With a root height of 2000 and a
                // visible frame bottom of 1200 this is 800 while the keyboard is up and 0 once it
                // closes; the step from 800 to 0 triggers dismiss. Requiring mLastDiff > 0 ignores
                // layout passes before the keyboard has first appeared.
                int heightDiff = InputScoreDialog.this.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                if (heightDiff <= 0 && mLastDiff > 0) {
                    dismiss();
                }
                mLastDiff = heightDiff;
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // A repeat count of 0 reacts only to the first event of a held key; returning
                // false lets the default handling run as well.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }

    private void setLayout() {
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCancelable(true);
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window gains focus, which lets
        // the layout listener see a positive height first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    /**
     * Every close path ends here, so the listener's dismiss runs after confirm, Back, a keyboard
     * hide and editor actions alike.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mLastDiff = 0;
        if (mOnTextSendListener != null){
            mOnTextSendListener.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * dismiss is called on every close, including right after onTextSend.
     */
    public interface OnTextSendListener {
        public void onTextSend(String msg);
        public void dismiss();
    }
}
