/*
 * Keeps a stack of live Activities, filled by application lifecycle callbacks rather than by the
 * Activities themselves, so finishAllActivity can close all of them. getScreenManager creates the
 * single instance lazily. It attaches the callbacks the first time it sees a given BaseApplication
 * and clears any Activities recorded under an earlier one.
 */
package com.solletra.imatch.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solletra.imatch.application.BaseApplication;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 页面栈管理：记录所有已创建未销毁的 Activity，退出程序时一次全部关闭。
 * 单例在 BaseApplication.onCreate 中取得，取得时注册到当前 Application 的生命周期回调。
 */
public class ScreenManager {

    private static ScreenManager instance;
    private Application mApplication;
    /**
     * Pushed in creation order and removed on destruction, so after registration it holds the
     * Activities created but not yet destroyed.
     */
    private final Stack<Activity> mActivityStack = new Stack<Activity>();

    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityStack.push(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivityStack.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        // 每个 Application 实例只注册一次
        BaseApplication application = BaseApplication.getInstance();
        // A null application skips registration, so a call made before the application instance
        // exists returns a manager that records nothing yet.
        if (application != null && application != instance.mApplication) {
            instance.mApplication = application;
            instance.mActivityStack.clear();
            application.registerActivityLifecycleCallbacks(instance.mCallbacks);
        }
        return instance;
    }

    /**
     * 关闭栈中所有 Activity
     */
    public void finishAllActivity() {
        // Copying and clearing first means later onActivityDestroyed removals act on the emptied
        // stack rather than on the list being walked. Activities that are already finishing are
        // skipped.
        ArrayList<Activity> activities = new ArrayList<Activity>(mActivityStack);
        mActivityStack.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
