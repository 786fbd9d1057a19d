/*
 * Placeholder screen that only inflates its layout and sets a light-mode title bar. getIntentValue
 * is called first but reads nothing, and the loading callbacks do nothing.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;

public class MineClassActivity extends BaseMvpActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MineClassActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_class;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar.initHead("我的班级");
    }

    private void getIntentValue() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
