/*
 * Base for the app's screens: onCreate inflates the layout a subclass names, makes it the content
 * view and looks up the shared title bar. It then runs the subclass's view and data setup hooks,
 * registers the activity with AppManager and, if the subclass opts in, with EventBus. Subclasses
 * can also call the status-bar helpers to switch to dark text on white or to draw the layout under
 * the status bar.
 */
package com.zennotro.zmosce.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.util.EventBusUtils;
import com.zennotro.zmosce.util.StatusBarUtil;
import com.zennotro.zmosce.widget.TitleBar;

public abstract class BaseActivity extends AppCompatActivity {

    public View mView;
    public TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied; the
        // root view is kept in mView.
        mView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(mView);
        // findViewById returns null when the layout has no title_bar view, so subclasses without
        // one must not touch titleBar.
        titleBar = findViewById(R.id.title_bar);
        initView();
        initData();

        AppManager.getInstance().addActivity(this);
        if (isRegisteredEventBus()) {
            EventBusUtils.register(this);
        }
    }

    protected abstract int getLayoutId();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    protected boolean isRegisteredEventBus() {
        return false;
    }

    /**
     * 全局设置黑色字体&白色背景
     */
    protected void setLightMode() {
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
    }

    /**
     * 设置全屏显示
     */
    public void setFullScreen() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
        finish();
    }
}
