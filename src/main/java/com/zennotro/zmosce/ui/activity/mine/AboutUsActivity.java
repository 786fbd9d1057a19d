/*
 * Shows the about screen: the installed version name, links to two web documents, and a manual
 * update check. Tapping the version row asks VersionPresenter for the server version. The
 * presenter reports back through onGetVersionSuccess, which compares that value with the local
 * version code and either shows a toast or hands off to VersionManage.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.VersionBean;
import com.zennotro.zmosce.contract.VersionContract;
import com.zennotro.zmosce.manage.VersionManage;
import com.zennotro.zmosce.presenter.VersionPresenter;
import com.zennotro.zmosce.ui.activity.comment.WebViewActivity;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.VersionUtil;

public class AboutUsActivity extends BaseMvpActivity<VersionPresenter> implements VersionContract.View, View.OnClickListener {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_about_us;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("关于青禾");

        TextView tvVersionName = findViewById(R.id.tv_version_name);
        tvVersionName.setText("版本：" + VersionUtil.getVersionName());

        findViewById(R.id.rl_ys).setOnClickListener(this);
        findViewById(R.id.rl_user_xy).setOnClickListener(this);
        findViewById(R.id.rl_version_update).setOnClickListener(this);
    }

    /**
     * Creates and attaches the presenter only once, so the version check in onClick relies on this
     * having run before any tap.
     */
    @Override
    protected void initData() {
        super.initData();
        if (mPresenter == null) {
            mPresenter = new VersionPresenter();
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ys:// 隐私政策
                WebViewActivity.startActivity(this, "隐私政策", "https://cdn.docs-host.example/html/oscePrivacy.html");
                break;
            case R.id.rl_user_xy:// 用户协议
                WebViewActivity.startActivity(this, "用户协议", "https://cdn.docs-host.example/html/osceAgreement.html");
                break;
            case R.id.rl_version_update:// 版本信息
                mPresenter.getVersion();
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onAddVersionSuccess() {

    }

    /**
     * Compares the server value with the installed version code. For example, local 12 and server
     * 15 goes to the update flow, while local 12 and server 12 shows the up-to-date toast.
     */
    @Override
    public void onGetVersionSuccess(VersionBean data) {
        int loadVersionCode = VersionUtil.getVersionCode();
        int onLineVersionCode = 0;
        try {
            // alertFlag is parsed as the server version code. A null or non-numeric value leaves
            // 0, so any positive local code makes the check end in the up-to-date toast.
            onLineVersionCode = Integer.parseInt(data.alertFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (onLineVersionCode <= loadVersionCode) {
            ToastUtils.showShort("当前已经是最新版本");
            return;
        }

        if (loadVersionCode < onLineVersionCode) {
            VersionManage.checkAndShowVersionUpdate(data);
        }
    }
}
