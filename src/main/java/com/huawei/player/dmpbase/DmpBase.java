/*
 * Java front to the native player core: it loads the native library, opens the core once per
 * process, and wraps native calls for logging, config, event tracing, resource stats, crash
 * handling and model certificates. open must succeed before most wrappers reach native code; until
 * then they log an error and return a fallback such as 0, -1, false or null. open also settles a
 * per-install id kept in shared preferences and hands it to native code before constructing the
 * core. State lives in static fields, and many wrappers are synchronized on the class, so they
 * serialise with open.
 */
package com.huawei.player.dmpbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class DmpBase {
    /**
     * Native entry points bound from the library loaded in the static block; the public wrappers
     * below gate most of them on initialized.
     */
    protected static native int nativeSetGlobalConfig(String key, String value);

    protected static native String nativeGetGlobalConfig(String key);

    protected static native void nativeWriteAnrLog(String message);

    protected static native void nativeWriteCrashLog(String message);

    protected static native String nativeGetCpuUsageHistory();

    protected static native int nativeGetAppVirtualMemory();

    protected static native int nativeGetAppResidentMemory();

    protected static native int nativeGetTotalMemory();

    protected static native int nativeGetFreeMemory();

    protected static native int nativeGetCpuUsage();

    protected static native int nativeGetGpuUsage();

    protected static native String nativeGetPlayerVersion();

    protected static native void nativeSetAppVer(String version);

    protected static native void nativeOpenLogCatLog(int level);

    protected static native void nativeOpenLocalFileLog(String filename, int level);

    protected static native void nativeCloseLogCatLog();

    protected static native void nativeCloseLocalFileLog();

    protected static native boolean nativeIsUnderDebug();

    protected static native boolean nativeIsRooted();

    protected static native void nativeSetupSignalHandlers();

    protected static native void nativeRestoreSignalHandlers();

    protected static native int nativeOnConstruct();

    protected static native void nativeSetWifiMac(String wifiMAC);

    protected static native String nativeGetDevUid();

    protected static native void nativeWriteLog(int priority, String tag, String file, int line, String content);

    protected static native int nativeStartEventTrace(String key);

    protected static native int nativeStopEventTrace(String key);

    protected static native int nativeWriteEventTrace(String key, int value, String memo);

    protected static native long nativeGetUpTime();

    protected static native int nativeSetModelCert(byte[] data, byte[] password);

    /**
     * Created by open and used by the crash-handler switches, which is why those switches need
     * open first.
     */
    private static CrashReporter crashHandler;
    /**
     * Holds the id read from, or written to, the dmp_id preference and passed to nativeSetWifiMac.
     */
    private static String s_wifiMAC;
    /**
     * Cache for getProcessName; null means the name has not been read yet.
     */
    private static String processName;
    /**
     * Set true only after native construction succeeds; most wrappers check it before calling
     * native code.
     */
    private static boolean initialized;
    /**
     * Native uptime captured at the end of a successful open.
     */
    private static long startTime;

    /**
     * After a success, repeated calls return 0 at once. A failed native construct returns -1 and
     * leaves initialized false, so a later call runs the whole sequence again and replaces the
     * crash reporter.
     */
    public static synchronized int open(Context context) {
        Log.i("DmpBase", "begin DmpBase.Open() ");
        if (initialized) {
            Log.i("DmpBase", "DmpBase.Open() already called.");
            return 0;
        }
        crashHandler = new CrashReporter(context);
        // A stored id is used as it is; only when none exists is a new one generated, hashed and
        // saved, so the id stays the same across launches.
        s_wifiMAC = readPreference(context, "dmp_id");
        if (s_wifiMAC == null) {
            Log.w("DmpBase", "dmpID is null.");
            // generateDmpId gives 12 hex chars. Hashed with SHA-256 they become 32 bytes and so 64
            // hex chars. Without SHA-256, the 12 chars' own UTF-8 bytes become 24 hex chars.
            s_wifiMAC = generateDmpId();
            MessageDigest sha = null;
            try {
                sha = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                Log.w("DmpBase", "no such algorithm sha256!");
            }
            byte[] outbyte;
            if (sha != null) {
                sha.update(s_wifiMAC.getBytes(StandardCharsets.UTF_8));
                outbyte = sha.digest();
            } else {
                outbyte = s_wifiMAC.getBytes(StandardCharsets.UTF_8);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : outbyte) {
                // Masking with 0xFF stops sign extension, so byte -1 gives ff rather than
                // ffffffff, and single digits get a leading zero, so 0x0a gives 0a.
                String tmpstr = Integer.toHexString(b & 0xFF);
                if (tmpstr.length() == 1) {
                    sb.append('0');
                }
                sb.append(tmpstr);
            }
            s_wifiMAC = sb.toString();
            writePreference(context, "dmp_id", s_wifiMAC);
        }
        // The id must reach native code before nativeOnConstruct runs.
        DmpBase.nativeSetWifiMac(s_wifiMAC);
        if (nativeOnConstruct() != 0) {
            Log.e("DmpBase", "DMP native construct failed!");
            return -1;
        }
        initialized = true;
        // Read after initialized is set, because getUpTime returns 0 while uninitialized.
        startTime = getUpTime();
        Log.i("DmpBase", "end DmpBase.Open(): ");
        return 0;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Returns false, not an error, before open, so false alone does not show that the check ran.
     */
    public static synchronized boolean isRooted() {
        boolean result = false;
        if (initialized) {
            result = nativeIsRooted();
        } else {
            Log.e("DmpBase", "isRooted fail."
                    + "Should Call DmpBase.Open(this) before !");
        }
        return result;
    }

    /**
     * Six values from nextInt(0xff), each below 0xff and formatted as two hex digits, make a
     * 12-character string; open hashes it before storing.
     */
    protected static String generateDmpId() {
        StringBuilder builder = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            builder.append(String.format("%02x", random.nextInt(0xff)));
        }
        return builder.toString();
    }

    protected static String readPreference(Context context, String key) {
        // Uses the private dmpbase preferences file; null means nothing has been stored under key.
        SharedPreferences preference = context.getSharedPreferences("dmpbase", Context.MODE_PRIVATE);
        return preference.getString(key, null);
    }

    protected static void writePreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dmpbase", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but a following read sees the new value at once.
        editor.apply();
    }

    public static synchronized void writeLog(int level, String tag, String content) {
        // Before open, output goes to logcat instead of the native logger.
        if (initialized) {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // File and line come from a fixed depth in the current stack, index 4, so the reported
            // site depends on how many frames sit between the logging caller and this method.
            nativeWriteLog(level, tag, stack[4].getFileName(), stack[4].getLineNumber(), content);
        } else {
            // Native levels become Android priorities by adding 3, so a level of 1 prints at 4,
            // which is Log.INFO.
            level = level + 3;
            Log.println(level, tag, replaceNewlines(content));
        }
    }

    /**
     * Null becomes an empty string, and CR and LF become underscores, so each call prints as a
     * single logcat line.
     */
    private static String replaceNewlines(String content) {
        if(content == null) {
            return "";
        }
        return content.replace('\n', '_')
                .replace('\r', '_');
    }

    /**
     * These log open and close calls are not synchronized; before open they only log an error.
     */
    public static void openLogCatLog(int level) {
        if (initialized) {
            nativeOpenLogCatLog(level);
            Log.d("DmpBase", "DmpBase.openLogCatLog(" + level + ")");
        } else {
            Log.e("DmpBase", "openLogCatLog fail!"
                    + " Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    public static void openLocalFileLog(String filename, int level) {
        if (initialized) {
            nativeOpenLocalFileLog(filename, level);
            Log.d("DmpBase", "DmpBase.openLocalFileLog(" + filename + " , " + level + ")");
        } else {
            Log.e("DmpBase", "openLocalFileLog fail!"
                    + " Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    public static void closeLogCatLog() {
        if (initialized) {
            nativeCloseLogCatLog();
            Log.d("DmpBase", "DmpBase.closeLogCatLog");
        } else {
            Log.e("DmpBase", "closeLogCatLog fail!"
                    + " Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    public static void closeLocalFileLog() {
        if (initialized) {
            nativeCloseLocalFileLog();
        } else {
            Log.e("DmpBase", "closeLocalFileLog fail!"
                    + " Call DmpBase.Open(this) at Application.onCreate() first!");
        }
    }

    public static synchronized boolean isUnderDebug() {
        boolean result = false;
        // An attached Java debugger gives true even before open; otherwise the native check needs
        // open, and false is returned without it.
        if (Debug.isDebuggerConnected()) {
            result = true;
        } else if (initialized) {
            result = nativeIsUnderDebug();
        } else {
            Log.e("DmpBase", "IsUnderDebug fail."
                    + "Should Call DmpBase.Open(this) before !");
        }
        return result;
    }

    /**
     * Not gated on initialized, which lets the static block call it right after loading the
     * library.
     */
    public static synchronized String getPlayerVersion() {
        return nativeGetPlayerVersion();
    }

    /**
     * Null before open, otherwise the native device id.
     */
    public static synchronized String getDeviceUid() {
        String devUid = null;
        if (initialized) {
            devUid = nativeGetDevUid();
        } else {
            Log.e("DmpBase", "GetDevUid fail."
                    + "Should Call DmpBase.Open(this) before !");
        }
        return devUid;
    }

    /**
     * The event trace wrappers return -1 before open, otherwise the native result.
     */
    public static synchronized int startEventTrace(String eventName) {
        int ret = -1;
        if (initialized) {
            ret = nativeStartEventTrace(eventName);
        } else {
            Log.e("DmpBase", "startEventTrace fail."
                    + "Should Call DmpBase.Open(this) before !");
        }
        return ret;
    }

    public static synchronized int stopEventTrace(String eventName) {
        int ret = -1;
        if (initialized) {
            ret = nativeStopEventTrace(eventName);
        } else {
            Log.e("DmpBase", "StopDiagTrace fail."
                    + "Should Call DmpBase.Open(this) before ");
        }
        return ret;
    }

    public static synchronized int writeEventTrace(String eventName, int eventAction, String eventMemo) {
        int ret = -1;
        if (initialized) {
            ret = nativeWriteEventTrace(eventName, eventAction, eventMemo);
        } else {
            Log.e("DmpBase", "writeDiagTrace fail."
                    + "Should Call DmpBase.Open(this) before !");
        }
        return ret;
    }

    /**
     * The memory and CPU getters return 0 before open, so callers see the same 0 for an unopened
     * core as for a zero reading; getGpuUsage below returns -1 instead.
     */
    public static synchronized int getAppVirtualMemory() {
        if (initialized) {
            return nativeGetAppVirtualMemory();
        } else {
            Log.e("DmpBase", "getAppVirtualMemory fail."
                    + "Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public static synchronized int getAppResidentMemory() {
        if (initialized) {
            return nativeGetAppResidentMemory();
        } else {
            Log.e("DmpBase", "getAppResidentMemory fail."
                    + "Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public static synchronized int getTotalMemory() {
        if (initialized) {
            return nativeGetTotalMemory();
        } else {
            Log.e("DmpBase", "getTotalMemory fail."
                    + "Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public static synchronized int getFreeMemory() {
        if (initialized) {
            return nativeGetFreeMemory();
        } else {
            Log.e("DmpBase", "getFreeMemory fail."
                    + "Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public static synchronized int getCpuUsage() {
        if (initialized) {
            return nativeGetCpuUsage();
        } else {
            Log.e("DmpBase", "getCpuUsage fail."
                    + "Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    public static synchronized int getGpuUsage() {
        int ret = -1;
        if (initialized) {
            ret = nativeGetGpuUsage();
        } else {
            Log.e("DmpBase", "GetGpuUsage fail."
                    + "Should Call DmpBase.Open(this) before");
        }
        return ret;
    }

    public static synchronized long getUpTime() {
        if (initialized) {
            return nativeGetUpTime();
        } else {
            Log.e("DmpBase", "getUpTime fail."
                    + "Should Call DmpBase.Open(this) before");
        }
        return 0;
    }

    /**
     * Not synchronized; returns -1 before open, otherwise the native code.
     */
    public static int setGlobalConfig(String key, String value) {
        if (initialized) {
            return nativeSetGlobalConfig(key, value);
        } else {
            Log.e("DmpBase", "setGlobalConfig fail."
                    + "Should Call DmpBase.Open(this) before");
            return -1;
        }
    }

    /**
     * Same gating and -1 fallback as setGlobalConfig.
     */
    public static int setJsonConfig(String value) {
        if (initialized) {
            return nativeSetJsonConfig(value);
        } else {
            Log.e("DmpBase", "setJsonConfig fail."
                    + "Should Call DmpBase.Open(this) before");
            return -1;
        }
    }

    protected static native int nativeSetJsonConfig(String value);


    /**
     * Null before open, otherwise the native value for key.
     */
    public static synchronized String getGlobalConfig(String key) {
        String retCode = null;
        if (initialized) {
            retCode = nativeGetGlobalConfig(key);
        } else {
            Log.e("DmpBase", "nativeGetGlobalConfig fail."
                    + "Should Call DmpBase.Open(this) before !");
        }
        return retCode;
    }

    /**
     * Gated because crashHandler exists only after open; Java uncaught exceptions go to
     * crashHandler, and native signal handlers are installed.
     */
    public static synchronized void openCrashHandlers() {
        if (initialized) {
            crashHandler.startMonitoring();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
            DmpBase.nativeSetupSignalHandlers();
        } else {
            Log.e("DmpBase", "openCrashHandlers fail."
                    + "Should Call DmpBase.Open(this) before");
        }
    }

    public static synchronized void closeCrashHandlers() {
        if (initialized) {
            crashHandler.stopMonitoring();
            // Puts back the handler the reporter exposes as the system default, undoing
            // openCrashHandlers on the Java side.
            Thread.setDefaultUncaughtExceptionHandler(crashHandler.getSystemDefaultHandler());
            DmpBase.nativeRestoreSignalHandlers();
        } else {
            Log.e("DmpBase", "closeCrashHandlers fail."
                    + "Should Call DmpBase.Open(this) before");
        }
    }

    /**
     * Returns -1 before open, otherwise the native result.
     */
    public static synchronized int setModelCert(byte[] data, byte[] password) {
        if (initialized) {
            return nativeSetModelCert(data, password);
        } else {
            Log.e("DmpBase", "setModelCert fail."
                    + "Should Call DmpBase.Open(this) before");
        }
        return -1;
    }

    /**
     * The first call reads /proc/<pid>/cmdline and caches the result; the local variable shadows
     * the field, hence the qualified store below.
     */
    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        String processName = "";
        try (BufferedReader cmdlineReader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + pid + "/cmdline"), "UTF-8"))) {
            String cmdline = cmdlineReader.readLine();
            if (cmdline != null) {
                // trim also strips the NUL bytes at the end of cmdline, since they sort below a
                // space.
                processName = cmdline.trim();
            }
        } catch (RuntimeException e) {
            // Runtime exceptions propagate; I/O and other checked failures are only logged,
            // leaving the name empty.
            throw e;
        } catch (Exception e) {
            Log.e("DmpBase", e.toString());
        }
        // An empty name is cached too, so a failed read is not retried.
        DmpBase.processName = processName;
        return processName;
    }

    static {
        Log.i("DmpBase", "DmpBase begin load static code.");
        // Every native method needs this library, so it is loaded when the class is first used,
        // before open can run.
        System.loadLibrary("HuaweiCloudPlayer");
        String version = getPlayerVersion();
        Log.i("DmpBase", "Succeed to load library " + version);
        initialized = false;
    }
}
