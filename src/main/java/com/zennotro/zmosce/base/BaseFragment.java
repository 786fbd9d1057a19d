/*
 * Base fragment that inflates a subclass layout, hands it to initView and calls loadNetData once
 * on the first onResume after each view creation. The isFirstLoad flag ties these together:
 * onResume clears it after loading and onDestroyView sets it back, so a fragment whose view is
 * rebuilt, for example on returning from the back stack, fetches again. Subclasses that opt in are
 * registered with EventBus when the view is made and unregistered in onDestroy. Incoming
 * EventCenter events are null-checked and forwarded on the main thread to overridable hooks.
 */
package com.zennotro.zmosce.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zennotro.zmosce.common.EventCenter;
import com.zennotro.zmosce.util.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<S extends BasePresenter> extends Fragment {
    private View view;

    private boolean isFirstLoad = true; // 是否是第一次加载数据

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        if (isRegisteredEventBus()) {
            EventBusUtils.register(this);
        }
        initView(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    /**
     * 是否注册事件分发
     *
     * @return true绑定EventBus事件分发，默认不绑定，子类需要绑定的话复写此方法返回true.
     */
    protected boolean isRegisteredEventBus() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstLoad) {
            loadNetData();
            isFirstLoad = false;
        }
    }

    /*第一次resume时加载*/
    protected abstract void loadNetData();

    protected void onLazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstLoad = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisteredEventBus()) {
            EventBusUtils.unregister(this);
        }
    }

    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(EventCenter eventCenter) {
        if (eventCenter != null) {
            receiveEvent(eventCenter);
        }
    }

    protected void receiveEvent(EventCenter msg) {

    }

    /**
     * Both subscribers take EventCenter, so an ordinary post also reaches this method; the sticky
     * flag only adds delivery of the most recent sticky EventCenter at registration time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(EventCenter eventCenter) {
        if (eventCenter != null) {
            receiveStickyEvent(eventCenter);
        }
    }

    protected void receiveStickyEvent(EventCenter msg) {

    }
}
