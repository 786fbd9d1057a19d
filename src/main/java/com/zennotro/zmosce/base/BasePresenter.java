/*
 * Base of every presenter: holds the view between attachView and detachView, so presenter methods
 * can check isViewAttached before they call back into a screen that may already be gone.
 */
package com.zennotro.zmosce.base;

public class BasePresenter<V extends BaseView> {
    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
