/*
 * Adds a presenter to BaseFragment and implements BaseView: the presenter is detached when the
 * view is destroyed, Rx streams bound through bindAutoDispose are disposed at ON_DESTROY, and
 * errors either route to login or show as a toast.
 */
package com.zennotro.zmosce.base;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.zennotro.zmosce.ui.activity.login.LoginActivity;
import com.zennotro.zmosce.util.ToastUtils;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment<BasePresenter> implements BaseView {
    protected T mPresenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subclasses assign mPresenter; the null check lets fragments without a presenter pass
        // through.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    // 自动销毁
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    // 需要重新登录时跳转登录页，否则直接显示错误信息
    @Override
    public void onError(String error) {
        // error must be non-null; any message containing the re-login phrase opens LoginActivity
        // instead of showing a toast.
        if (error.contains("重新登录")) {

            LoginActivity.startActivity(getActivity());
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
        showLoadingDialog("加载中...");
    }

    public void showLoadingDialog(String msg) {

    }

    public void dissMissDialog() {

    }
}
