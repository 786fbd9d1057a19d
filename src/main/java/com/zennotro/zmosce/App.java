/*
 * The Application: makes its Context available through Utils and opens the Hawk store before any
 * screen runs, and keeps the push message a notification tap delivered to StartActivity until
 * MainActivity handles it. init is the set-up that must wait for the privacy consent; it runs from
 * StartActivity's consent button, or here when the consent is already stored.
 */
package com.zennotro.zmosce;

import android.app.Application;
import android.widget.ProgressBar;

import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zennotro.zmosce.util.HawkUtil;
import com.zennotro.zmosce.util.Utils;

public class App extends Application {
    private static App instance;
    private UMessage message;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SmartRefreshLayout's kernel brings no header or footer; without them neither a pull nor
        // autoRefresh()/autoLoadMore() reaches the refresh and load-more listeners.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new ProgressBar(context)));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new ProgressBar(context)));
        Utils.init(this);
        Hawk.init(this).build();
        if (HawkUtil.getBoolean("is_show_privacy")) {
            init();
        }
    }

    /**
     * 同意隐私政策后初始化三方SDK: registers with the push service and keeps the device token it
     * hands back under "push_token", which MainActivity sends after a login. The update and
     * image-preview libraries are stand-ins here that need no set-up.
     */
    public void init() {
        PushAgent.getInstance(this).register(deviceToken -> HawkUtil.put("push_token", deviceToken));
    }

    public void setMessage(UMessage message) {
        this.message = message;
    }

    public UMessage getMessage() {
        return message;
    }
}
