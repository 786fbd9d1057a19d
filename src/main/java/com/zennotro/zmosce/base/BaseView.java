/*
 * Contract a presenter uses to reach its view: lifecycle-bound Rx disposal, error reporting and
 * loading indicators.
 */
package com.zennotro.zmosce.base;

import autodispose2.AutoDisposeConverter;

public interface BaseView {
    /**
     * 绑定生命周期
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();

    void onError(String msg);

    void showLoading();

    void hideLoading();
}
