/*
 * Keeps a process-wide Application reference and follows activities through lifecycle callbacks
 * that init registers: each created activity is appended to sActivityList and removed on destroy,
 * and creation, start and resume update a weak reference to the latest activity. getApp and both
 * task-scanning methods need init to have run, and the two-argument getResourceById reads
 * sApplication directly. Other helpers resolve a resource id by name, either through Resources or
 * by reflection on R.mipmap, and scan ActivityManager's running tasks for a package name.
 */
package com.vallevan.freeplayer.xutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.vallevan.freeplayer.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class AppUtils {
    public static final String TAG = "AppUtils";

    /**
     * Throws even when reached through reflection, so only the static members are usable.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Init utils.
     * <p>Init it in the class of Application.</p>
     *
     * @param app application
     */
    public static void init(Application app) {
        AppUtils.sApplication = app;
        // Activities created before this call are never listed or tracked, so init belongs in the
        // Application's own startup.
        app.registerActivityLifecycleCallbacks(mCallbacks);
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Application getApp() {
        Application app = sApplication;
        // Before init this throws NullPointerException carrying the given message instead of
        // returning null.
        Objects.requireNonNull(app, "u should init first");
        return app;
    }

    private static Application sApplication;

    private static void setTopActivityWeakRef(Activity activity) {
        // The reference is replaced when nothing is held, when the held activity was collected
        // (get() returns null, which never equals an activity), or when a different activity
        // arrives.
        if (sTopActivityWeakRef == null || !activity.equals(sTopActivityWeakRef.get())) {
            sTopActivityWeakRef = new WeakReference<>(activity);
        }
    }

    /**
     * Weak so that tracking the latest activity does not keep a finished one in memory.
     */
    static WeakReference<Activity> sTopActivityWeakRef;
    static List<Activity> sActivityList = new LinkedList<>();

    private static Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The list holds strong references, and only onActivityDestroyed removes them.
            sActivityList.add(activity);
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivityWeakRef(activity);
        }


        @Override
        public void onActivityDestroyed(Activity activity) {
            sActivityList.remove(activity);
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

    /**
     * getIdentifier returns 0 when no resource of that type and name exists in the app's package,
     * for example defType "drawable" with an unknown name.
     */
    public static int getResourceById(String defType, String resourceName) {
        return sApplication.getResources().getIdentifier(resourceName, defType, sApplication.getPackageName());
    }

    public static int getResourceById(String resourceName) {
        int resourceId = 0;
        try {
            // getField finds only public fields of R.mipmap; any failure, such as an unknown name,
            // is swallowed and 0 is returned.
            Field field = R.mipmap.class.getField(resourceName);
            // The argument to getInt is ignored for a static field, so this simply reads the id.
            resourceId = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return resourceId;

    }


    public static boolean getPackageNameTask(String packageName) {
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) getApp()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Requests every task the system will report; the result is true as soon as any task's
        // base or top activity belongs to the package.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo info : list) {
            if ((info.baseActivity.getPackageName()).equals(packageName)
                    || (info.topActivity.getPackageName().equals(packageName))) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;

    }


    public static int isAppAlive(String packageName) {
        int isAppRunning = 0;
        ActivityManager activityManager = (ActivityManager) getApp()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 20 tasks, most recent first: 1 means the first task's top activity is in
        // the package, 2 means a later task's top is, 0 means none. An empty list makes get(0)
        // throw IndexOutOfBoundsException.
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(20);
        if (info.get(0).topActivity.getPackageName().equals(packageName)) {
            isAppRunning = 1;
        } else {
            for (ActivityManager.RunningTaskInfo running : info) {
                if (running.topActivity.getPackageName().equals(packageName)) {
                    isAppRunning = 2;
                    break;
                }
            }
        }
        return isAppRunning;

    }

}
