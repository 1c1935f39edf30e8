package com.dramerio.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dramerio.activity.LoginActivityNew;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities. AbstractBaseActivity adds itself in onCreate and removes itself
 * in onDestroy; the exits below finish whatever is still open.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Removes the activity from the stack and finishes it.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Only removes the activity from the stack, for one that is already being destroyed.
     */
    public void finishActivityNoFinish(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void finishAllActivity() {
        // A copy, because finishing may call back into finishActivityNoFinish.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    public void print() {
        StringBuilder sb = new StringBuilder("activity stack:");
        for (Activity activity : activityStack) {
            sb.append(' ').append(activity.getClass().getSimpleName());
        }
        Utils.printLog("AppManager", sb.toString());
    }

    /**
     * Leaves the app: every open screen is finished.
     */
    public void AppExit(Context context) {
        finishAllActivity();
    }

    /**
     * Finishes every open screen and opens the login screen in their place, e.g. when the
     * session was lost.
     */
    public void AppExitToLogin(Context context) {
        finishAllActivity();
        Intent intent = new Intent(context, LoginActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes every screen and ends the process (the second Back on the main screen).
     */
    public void AppCrashExit(Context context) {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
