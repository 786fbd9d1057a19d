/*
 * A title bar view that inflates its own layout into itself and offers presets: a plain header
 * with a title and back button, a theme-coloured header, and variants that add right-side text.
 * Every preset goes through initHead(String), which sets the title, wires the back button unless
 * back interception is on, and shows the bottom line. The theme presets then recolour the bar and
 * hide that line. The interception flag and the right-text listener are shared state that later
 * presets and clicks read.
 */
package com.zennotro.zmosce.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.ZMStringUtil;

public class TitleBar extends LinearLayout {
    private RelativeLayout rlTitle;
    private ImageView ivBack,ivRight;
    private TextView tvTitle;
    private TextView tvRight;
    private View titleLine;
    private TitleBarListen titleBarListen;
    /**
     * When true, initHead does not give the back button its finish handler, so the caller must
     * wire it through getIvBack(). The theme presets overwrite this flag on every call.
     */
    private boolean isInterceptBack = false;

    public TitleBar(Context context) {
        super(context);
        this.initView();
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    /**
     * Runs from every constructor. Inflating with attachToRoot true makes the layout's views
     * children of this bar, so the lookups below search inside this bar.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_title_bar, this, true);
        rlTitle = view.findViewById(R.id.rvTitle);
        ivBack = view.findViewById(R.id.iv_back);
        ivRight = view.findViewById(R.id.iv_right);
        tvTitle = view.findViewById(R.id.tv_title);
        tvRight = view.findViewById(R.id.tv_right);
        titleLine = view.findViewById(R.id.title_line);
    }

    public void initHead(String title) {
        if (tvTitle == null) return;
        // A null or empty title becomes an empty string, which clears any earlier text.
        title = ZMStringUtil.isNotEmpty(title) ? title : "";
        tvTitle.setText(title);
        // A handler set here on an earlier call stays in place even if interception is turned on
        // later. The click casts the context to Activity, so without interception the bar must
        // live in an Activity context.
        if (!isInterceptBack) {
            ivBack.setOnClickListener(view -> ((Activity) getContext()).finish());
        }
        titleLine.setVisibility(VISIBLE);
    }

    public void initThemeHead(String title) {
        initThemeHead(title, false);
    }

    /**
     * The flag is set before initHead so that initHead sees it.
     */
    public void initThemeHead(String title, boolean isInterceptBack) {
        this.isInterceptBack = isInterceptBack;
        initHead(title);
        ivBack.setImageResource(R.mipmap.icon_back_white);
        rlTitle.setBackgroundResource(R.color.color_theme);
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.white));
        // This must run after initHead, which makes the line visible.
        titleLine.setVisibility(GONE);
        tvRight.setVisibility(GONE);
    }

    public void initThemeHeadWithRightBtn(String title, String rightText, TitleBarListen listen) {
        initThemeHeadWithRightBtn(title, rightText, listen, false);

    }

    public void initThemeHeadWithRightBtn(String title, String rightText, TitleBarListen titleBarListen, boolean isInterceptBack) {
        this.isInterceptBack = isInterceptBack;
        this.titleBarListen = titleBarListen;
        initHead(title);
        ivBack.setImageResource(R.mipmap.icon_back_white);
        rlTitle.setBackgroundResource(R.color.color_theme);
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.white));
        tvRight.setText(rightText);
        tvRight.setVisibility(VISIBLE);
        tvRight.setTextColor(getContext().getResources().getColor(R.color.white));
        // The listener field is read at click time, so setTitleBarListen can change the target
        // afterwards.
        tvRight.setOnClickListener(view -> {
            if (this.titleBarListen != null) this.titleBarListen.onRightTvClick();
        });
        titleLine.setVisibility(GONE);
    }


    public void initHead(String title, String rightText, TitleBarListen titleBarListen) {
        if (tvTitle == null) return;
        this.titleBarListen = titleBarListen;
        initHead(title);
        // With empty right text, the right view's visibility, text and handler are left as they
        // were.
        if (ZMStringUtil.isNotEmpty(rightText)) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(rightText);
            tvRight.setOnClickListener(view -> {
                if (this.titleBarListen != null) this.titleBarListen.onRightTvClick();
            });
        }
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public interface TitleBarListen {
        void onRightTvClick();
    }

    /**
     * This also serves right-text clicks wired by the presets, since those handlers look up this
     * field when tapped.
     */
    public void setTitleBarListen(TitleBarListen titleBarListen) {
        this.titleBarListen = titleBarListen;
    }
}
