package com.vallevan.freeplayer.base;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.vallevan.freeplayer.xutils.AppUtils;
import com.vallevan.freeplayer.xutils.SpUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: the context for preferences and config, and where the libraries start.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library inits, so code they run can use getInstance. It is null before
        // onCreate.
        instance = this;
        // AppUtils also tracks the top activity that ActivityUtil hands out.
        AppUtils.init(this);
        ToastUtils.init(this);
        // Push starts only once the user has agreed (set on the first login after consent).
        if (SpUtil.getBoolean("agree")) {
            // Debug mode is set before init.
            JPushInterface.setDebugMode(false);
            JPushInterface.init(this);
        }
    }
}
