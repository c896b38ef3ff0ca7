/*
 * Static entry points that build player adapters and pass settings to the native core through
 * DmpBase. Every player factory returns null for a null context. All of them except the multi-view
 * STB one run init, build a new adapter and initialise it with the stored application context.
 * Each returns the adapter only when that init reports 0. The config, log and certificate calls go
 * straight to DmpBase, which refuses most of them until it has been opened.
 */
package com.huawei.cloudplayer.sdk;

import android.content.Context;

import com.huawei.player.dmpbase.DmpBase;
import com.huawei.playerinterface.HAPlayerAdapter;
import com.huawei.playerinterface.MultiFreeViewPlayerAdapter;
import com.huawei.playerinterface.MultiPlayerAdapter;
import com.huawei.playerinterface.MultiPlayerAdapter2;
import com.huawei.playerinterface.VrAdaptPlayer;

import java.lang.ref.WeakReference;

public class HuaweiPlayerFactory {
    /**
     * Holds the application context stored by init, not the caller's context, and holds it weakly
     * so the factory does not keep it alive; each create method reads it right after calling init.
     */
    protected static WeakReference<Context> mContext;

    /**
     * Works before DmpBase.open, because the version lookup is not gated on initialisation.
     */
    public static String getVersion() {
        return DmpBase.getPlayerVersion();
    }

    /**
     * Yields null until DmpBase.open has succeeded, because the device id lookup is gated on it.
     */
    public static String getDeviceId() {
        return DmpBase.getDeviceUid();
    }

    protected static void init(Context context) {
        // The player-level init runs first; the application context is kept afterwards so adapters
        // get a context that outlives any single activity.
        HuaweiCloudPlayer.init(context);
        mContext = new WeakReference<Context>(context.getApplicationContext());
    }

    /**
     * Every key is forwarded first; Crash.Policy also switches the crash handlers, with 1 opening
     * and 0 closing them, while any other value only changes the stored setting.
     */
    public static void setGlobalConfig(String key, String value) {
        DmpBase.setGlobalConfig(key, value);
        if ("Crash.Policy".equals(key)) {
            if ("1".equals(value)) {
                DmpBase.openCrashHandlers();
            }
            if ("0".equals(value)) {
                DmpBase.closeCrashHandlers();
            }
        }
    }

    public static HuaweiCloudPlayer createVRPlayer(Context context) {
        if (context != null) {
            init(context);
            VrAdaptPlayer adaptPlayer = new VrAdaptPlayer();
            // Adapter init reads the application context stored by init just above; a non-zero
            // result drops the adapter and the method falls through to null.
            int result = adaptPlayer.initPlayer(mContext.get());
            if (result == 0) {
                return adaptPlayer;
            }
        }
        return null;
    }

    public static HuaweiCloudPlayer createCommonPlayer(Context context) {
        if (context == null) {
            return null;
        }
        init(context);
        HAPlayerAdapter playerAdapter = new HAPlayerAdapter();
        if (playerAdapter.initPlayer(mContext.get()) != 0) {
            return null;
        }
        return playerAdapter;
    }

    public static HuaweiCloudMultiFreeViewPlayer createMultiFreeViewPlayer(Context context) {
        if (context == null) {
            return null;
        }
        init(context);
        MultiFreeViewPlayerAdapter multiFreeViewPlayerAdapter = new MultiFreeViewPlayerAdapter();
        if (multiFreeViewPlayerAdapter.init(mContext.get()) != 0) {
            return null;
        }
        return multiFreeViewPlayerAdapter;
    }

    public static HuaweiCloudMultiPlayer4Stb createMultiViewStbPlayer(Context context, int num) {
        if (context == null) {
            return null;
        }
        // This factory skips init and uses a shared instance keyed by the given context; a failed
        // init of that instance gives no player.
        MultiPlayerAdapter2 multiPlayerAdapter = MultiPlayerAdapter2.getInstance(context);
        if (multiPlayerAdapter.init(num) != 0) {
            return null;
        }
        return multiPlayerAdapter;
    }

    public static HuaweiCloudMultiPlayer createMultiViewPlayer(Context context) {
        if (context == null) {
            return null;
        }
        init(context);
        MultiPlayerAdapter multiPlayerAdapter = new MultiPlayerAdapter();
        if (multiPlayerAdapter.initPlayer(mContext.get()) != 0) {
            return null;
        }
        return multiPlayerAdapter;
    }

    public static void setConsoleLog(HCPLogLevel hcpLogLevel) {
        // Logcat output is always closed first, so a level of 10 leaves it closed while any other
        // level reopens it at that level.
        DmpBase.closeLogCatLog();
        int level = hcpLogLevel.getLogLevel();
        if (level != 10) {
            DmpBase.openLogCatLog(level);
        }
    }

    public static void setFileLog(HCPLogLevel hcpLogLevel, String filename) {
        // As with the console log, closing first means level 10 leaves the file log off; filename
        // is only used when the log is reopened.
        DmpBase.closeLocalFileLog();
        int level = hcpLogLevel.getLogLevel();
        if (level != 10) {
            DmpBase.openLocalFileLog(filename, level);
        }
    }

    /**
     * Returns DmpBase's code unchanged, which is -1 when DmpBase has not been opened.
     */
    public static int setModelCert(byte[] cert, byte[] pwd) {
        return DmpBase.setModelCert(cert, pwd);
    }
}
