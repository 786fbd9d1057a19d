/*
 * Inflates the shared refresh-plus-list layout under a light-mode title and keeps the refresh
 * layout and list in fields. No adapter, listeners or presenter are attached here, and
 * getIntentValue and the loading callbacks are empty, so the screen shows only what the layout
 * itself contains.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;

public class MineNoteActivity extends BaseMvpActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MineNoteActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_recycleview;
    }

    @Override
    protected void initView() {
        getIntentValue();
        setLightMode();
        titleBar.initHead("我的笔记");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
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
