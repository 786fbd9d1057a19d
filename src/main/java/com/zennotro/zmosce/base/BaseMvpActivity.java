/*
 * Adds a presenter to BaseActivity and implements BaseView, like BaseMvpFragment does for
 * fragments: the EventBus registration BaseActivity made is undone on destroy, Rx streams bound
 * through bindAutoDispose are disposed at ON_DESTROY, and errors either route to login or show as
 * a toast. The presenter stays attached, so a call made in onDestroy (QuestionActivity stores the
 * time used there) is still sent.
 */
package com.zennotro.zmosce.base;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.EventBusUtils;
import com.zennotro.zmosce.util.ToastUtils;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {
    protected P mPresenter;

    @Override
    protected void onDestroy() {
        if (isRegisteredEventBus()) {
            EventBusUtils.unregister(this);
        }
        super.onDestroy();
    }

    // 自动销毁
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    // 需要重新登录时跳转登录页，否则直接显示错误信息
    @Override
    public void onError(String error) {
        if (error.contains("重新登录")) {
            LoginActivity.startActivity(this);
        } else {
            ToastUtils.showShort(error);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    public void showLoadingDialog() {
    }
}
