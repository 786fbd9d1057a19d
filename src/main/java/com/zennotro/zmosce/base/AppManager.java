/*
 * Keeps the stack of open activities: BaseActivity adds each one on create and removes it on
 * destroy, so the login and logout flows can finish every screen but one, and the privacy dialog
 * can quit the app.
 */
package com.zennotro.zmosce.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private static AppManager instance;
    private final List<Activity> activityStack = new ArrayList<>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭除指定页面之外的所有页面; the copy lets finishActivity remove from the stack meanwhile.
     */
    public void finishOtherActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass() != cls) {
                finishActivity(activity);
            }
        }
    }

    public void appExit(Context context) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
