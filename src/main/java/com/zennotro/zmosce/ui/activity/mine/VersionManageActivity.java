/*
 * Form for publishing an app version record. On opening, VersionPresenter.getVersion fills the
 * five fields with the current record. Submit builds a VersionBean from the fields and sends it
 * through addVersion. The submit button is disabled while a request is pending and enabled again
 * after a validation failure or onAddVersionSuccess.
 */
package com.zennotro.zmosce.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zennotro.zmosce.R;
import com.zennotro.zmosce.base.BaseMvpActivity;
import com.zennotro.zmosce.bean.commen.VersionBean;
import com.zennotro.zmosce.contract.VersionContract;
import com.zennotro.zmosce.presenter.VersionPresenter;
import com.zennotro.zmosce.util.KeyBoardUtil;
import com.zennotro.zmosce.util.ToastUtils;
import com.zennotro.zmosce.util.ZMStringUtil;

/**
 * 版本管理
 */
public class VersionManageActivity extends BaseMvpActivity<VersionPresenter> implements VersionContract.View {

    /**
     * In saveVersionInfo the three code boxes become versionNum, minFlag and alertFlag, in that
     * order.
     */
    private EditText et_version_code1, et_version_code2, et_version_code3, et_up_decs, et_down_url;
    private TextView btn_submit;

    /**
     * Last record from getVersion, or null if none came back; it is only used to fill the fields.
     */
    private VersionBean currVersionInfo;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, VersionManageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_version_manage;
    }

    @Override
    protected void initView() {
        setLightMode();
        titleBar.initHead("版本管理");

        et_version_code1 = findViewById(R.id.et_version_code1);
        et_version_code2 = findViewById(R.id.et_version_code2);
        et_version_code3 = findViewById(R.id.et_version_code3);
        et_up_decs = findViewById(R.id.et_up_decs);
        et_down_url = findViewById(R.id.et_down_url);

        // Default release notes, replaced if getVersion returns a record.
        et_up_decs.setText("1.修复已知问题\n2.提升用户体验");

        findViewById(R.id.root_view).setOnClickListener(v -> KeyBoardUtil.hideSoftKeyboard(this));
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(view -> {
            // Disabled first so repeated taps cannot send the same version twice while the request
            // is pending.
            btn_submit.setEnabled(false);
            saveVersionInfo();
        });
    }

    private void saveVersionInfo() {
        String versionNum = et_version_code1.getText().toString();
        String minFlag = et_version_code2.getText().toString();
        String alertFlag = et_version_code3.getText().toString();
        String versionDesc = et_up_decs.getText().toString();
        String downloadUrlStr = et_down_url.getText().toString();

        //换行符
        versionDesc += "\n";

        if (!ZMStringUtil.isEmpty(versionNum)
                && !ZMStringUtil.isEmpty(minFlag)
                && !ZMStringUtil.isEmpty(alertFlag)
                && !ZMStringUtil.isEmpty(versionDesc)
                && !ZMStringUtil.isEmpty(downloadUrlStr)) {

            // The constructor takes the download URL before the description, which is the reverse
            // of the order the fields are read.
            VersionBean bean = new VersionBean(versionNum, minFlag, alertFlag, downloadUrlStr, versionDesc);
            mPresenter.addVersion(bean);
        } else {
            ToastUtils.showShort("请正确填写版本信息");
            // Enabled again here because no request was sent.
            btn_submit.setEnabled(true);
        }

    }

    @Override
    protected void initData() {
        // The base setup runs first; the presenter is then created only if missing, and the
        // current version is fetched each time this runs.
        super.initData();
        if (mPresenter == null) {
            mPresenter = new VersionPresenter();
            mPresenter.attachView(this);
        }

        mPresenter.getVersion();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onAddVersionSuccess() {
        ToastUtils.showShort("添加成功");
        // Re-enabled only on success; the fields keep their values for the next entry.
        btn_submit.setEnabled(true);
    }

    @Override
    public void onGetVersionSuccess(VersionBean versionBean) {
        currVersionInfo = versionBean;

        // A null record leaves the defaults and the typed input untouched.
        if (currVersionInfo != null) {
            et_version_code1.setText(currVersionInfo.versionNum);
            et_version_code2.setText(currVersionInfo.minFlag);
            et_version_code3.setText(currVersionInfo.alertFlag);
            et_up_decs.setText(currVersionInfo.upDesc);
            et_down_url.setText(currVersionInfo.downUrl);
        }
    }
}
