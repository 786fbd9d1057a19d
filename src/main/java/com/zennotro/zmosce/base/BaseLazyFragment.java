/*
 * Lazy-loading variant of BaseFragment: loadData runs once, at the first moment the fragment is
 * both visible and has its view created. Every entry point (onActivityCreated, setUserVisibleHint,
 * onHiddenChanged) funnels into lazyLoad, so these calls may arrive in any order. onCreateView is
 * replaced here, so the parent's inflation, EventBus registration and initView(View) call do not
 * run, while the parent's first-resume loadNetData still does.
 */
package com.zennotro.zmosce.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseLazyFragment extends BaseFragment {


    public View mView;
    boolean isViewCreate = false;//view是否创建
    boolean isUiVisible = false;//ui是否可见
    boolean isLoadedData = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 给予所有子类复写
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * setUserVisibleHint中根据isVisibleToUser的值设置全局变量isUiVisible
     */

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreate = true;//view已经创建
        lazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        /*setUserVisibleHint可能在视图创建之前调用，是否加载数据由lazyLoad根据可见、视图已创建、未加载过三个条件判断*/
        if (getUserVisibleHint()) {
            this.isUiVisible = isVisibleToUser;
            lazyLoad();
        }
    }

    /**
     * 处理fragment滑动切换的逻辑
     */

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.isUiVisible = !hidden;
            lazyLoad();
        }
    }


    /**
     * 可见、视图已创建且尚未加载过时加载一次数据
     */
    protected void lazyLoad() {
        // Example: setUserVisibleHint(true) before the view exists sets isUiVisible, but lazyLoad
        // stops on isViewCreate; onActivityCreated then sets that flag and loads. Nothing in this
        // class resets isLoadedData, so a second load needs a new instance.
        if (isUiVisible && isViewCreate && !isLoadedData) {
            loadData();
            isLoadedData = true;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public abstract int getLayoutId();

    /**
     * 初始化view
     */
    public abstract void initView();

    @Override
    protected boolean isRegisteredEventBus() {
        return false;
    }

    public abstract void loadData();
}
