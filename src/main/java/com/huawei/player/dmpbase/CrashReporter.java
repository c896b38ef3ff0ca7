/*
 * Builds plain-text crash and hang reports and hands them to native DmpBase writers. As the
 * uncaught-exception handler, it joins device, memory, application and exception sections and
 * writes them with nativeWriteCrashLog. It then passes the throwable to whichever handler was the
 * default when the reporter was constructed, if there was one. startMonitoring runs a background
 * thread that posts a heartbeat message to a Handler about once a second. If the last processed
 * heartbeat is more than 6 seconds old, that thread writes a hang report with the main thread's
 * stack through nativeWriteAnrLog.
 */
package com.huawei.player.dmpbase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Crash Reporter
 * <p>
 * Catches uncaught exceptions in the Java level and writes a crash log through the native part.<br>
 * In additional, the reporter also detects ANR (Application Not Responding) though an internal detect thread.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String lineSeparator = System.lineSeparator();
    private Thread.UncaughtExceptionHandler systemDefaultHandler;

    private Thread mainThread = null;

    /**
     * Uptime at which the Handler last processed a heartbeat. It is written on the Handler's
     * thread and read on the monitor thread; 0 means no heartbeat has arrived yet, and the monitor
     * skips its check in that case.
     */
    private AtomicLong lastHeartbeat = new AtomicLong(0);

    /**
     * Volatile so the monitor thread sees a stopMonitoring call made from another thread on its
     * next wake-up.
     */
    private volatile boolean monitoring = false;

    /**
     * Handler() with no Looper argument binds to the Looper of the constructing thread, so
     * heartbeats measure how promptly that thread handles messages.
     */
    private final Handler heartbeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lastHeartbeat.set(DmpBase.getUpTime());
        }
    };

    private Thread monitorThread;

    // Device Information
    private String brand = Build.BRAND;

    private String model = Build.MODEL;

    private String board = Build.BOARD;

    private String revision = Build.VERSION.INCREMENTAL;

    private String androidVersion = Build.VERSION.RELEASE;

    // Application Version
    private String appVersion;

    /**
     * If the package lookup fails, appVersion stays null, the native side is not given a version,
     * and reports print "App Version: null".
     */
    public CrashReporter(Context context) {
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            appVersion = packageInfo.packageName + " " + packageInfo.versionName;

            DmpBase.nativeSetAppVer(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DmpBase", e.getMessage());
        }

        // Keep the system default handler to pass crashes on to it
        systemDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The main thread is taken from the main Looper so hang reports can capture its stack from
        // the monitor thread.
        mainThread = context.getMainLooper().getThread();
    }

    private String buildDeviceSection(long uptimeMills) {
        StringBuilder result = new StringBuilder();

        result.append("[DEVICE]" + lineSeparator);
        result.append("Brand: " + brand + lineSeparator);
        result.append("Model: " + model + lineSeparator);
        result.append("Board: " + board + lineSeparator);
        result.append("Revision: " + revision + lineSeparator);
        result.append("Android Version: " + androidVersion + lineSeparator);
        result.append("CPU Usage: " + DmpBase.nativeGetCpuUsageHistory() + lineSeparator);

        // we will output the system time first, then process up-time
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String systemTime = dateFormat.format(calendar.getTime());
        result.append("System Time :" + systemTime + lineSeparator);

        // Seconds with three digits of milliseconds: 5007 ms prints as "5.007".
        result.append("Boot Up Seconds: " + uptimeMills / 1000 + "." + String.format(Locale.US, "%03d", uptimeMills % 1000) + lineSeparator);
        result.append(lineSeparator);

        return result.toString();
    }

    private String buildMemorySection() {
        StringBuilder result = new StringBuilder();

        result.append("[MEMORY]" + lineSeparator);
        // Each value is shifted right by 10, a division by 1024, before the MB suffix; for example
        // 3145728 prints as 3072MB.
        result.append("OS Total: " + (DmpBase.getTotalMemory() >> 10) + "MB" + lineSeparator);
        result.append("OS Free: " + (DmpBase.getFreeMemory() >> 10) + "MB" + lineSeparator);
        result.append("App Resident: " + (DmpBase.getAppResidentMemory() >> 10) + "MB" + lineSeparator);
        result.append("App Virtual: " + (DmpBase.getAppVirtualMemory() >> 10) + "MB" + lineSeparator);
        result.append(lineSeparator);

        return result.toString();
    }

    private String buildApplicationSection(long currentMills) {
        StringBuilder result = new StringBuilder();

        result.append("[APPLICATION]" + lineSeparator);
        result.append("App Version: " + appVersion + lineSeparator);
        // Same formatting as above: 61050 ms prints as "61.050".
        long runningTime = currentMills - DmpBase.getStartTime();

        result.append("Running Seconds: " + runningTime / 1000 + "." + String.format(Locale.US, "%03d", runningTime % 1000) + lineSeparator);
        result.append("Player Version: " + DmpBase.nativeGetPlayerVersion() + lineSeparator);
        result.append(lineSeparator);

        return result.toString();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The finally block hands the throwable to the previous default handler even when building
        // or writing the report throws.
        try {

            long uptime = DmpBase.getUpTime();
            StringBuilder result = new StringBuilder();

            result.append(buildDeviceSection(uptime));
            result.append(buildMemorySection());
            result.append(buildApplicationSection(uptime));

            result.append("[EXCEPTION]" + lineSeparator);
            String exceptionMessage = e.getMessage();
            // getMessage can be null; the Name line is then omitted while Reason still shows
            // toString().
            if (exceptionMessage != null)
                result.append("Name: " + exceptionMessage + lineSeparator);
            result.append("Reason: " + e.toString() + lineSeparator);
            result.append("Cmd Line: " + DmpBase.getProcessName() + lineSeparator);
            result.append("Process ID: " + android.os.Process.myPid() + lineSeparator);
            result.append("Thread: " + android.os.Process.myTid() + " (" + t.getName() + ")" + lineSeparator);

            StackTraceElement[] stack_trace = e.getStackTrace();

            if (stack_trace.length > 0) {
                // Frames are numbered from 1, so element 0, the throwing frame, prints as "Call
                // Stack 1".
                for (int frame_num = 1; frame_num <= stack_trace.length; ++frame_num) {
                    result.append("Call Stack " + frame_num + ": " +
                        stack_trace[frame_num - 1].toString() + lineSeparator);
                }
            }

            Throwable cause = null;

            // walk down to the root cause
            for (cause = e; cause.getCause() != null; cause = cause.getCause());

            // Only the deepest cause is reported and intermediate causes are skipped. When e has
            // no cause, the loop leaves cause == e and this section is skipped. A root cause with
            // an empty stack trace prints nothing, not even its "Caused by" line.
            if (cause != e) {
                stack_trace = cause.getStackTrace();

                if (stack_trace.length > 0) {
                    result.append("Caused by: " + cause.toString() + lineSeparator);
                    for (int frame_num = 1; frame_num <= stack_trace.length; ++frame_num) {
                        result.append("Call Stack " + frame_num + ": " +
                            stack_trace[frame_num - 1].toString() + lineSeparator);
                    }
                }
            }

            result.append(lineSeparator);

            DmpBase.nativeWriteCrashLog(result.toString());

        } finally {
            // With no previous default handler, handling of the exception ends after the report.
            if (systemDefaultHandler != null) {
                Log.i("DmpCrashReporter", "End of crash reporting. System default handler will do the rest work.");
                systemDefaultHandler.uncaughtException(t, e);
            }
        }
    }

    public void stopMonitoring() {
        // The monitor thread exits within about a second, when it next wakes and reads the flag.
        monitoring = false;
    }

    public void startMonitoring() {
        // Calling start while already monitoring is a no-op, so at most one loop is launched per
        // start.
        if (monitoring)
            return;

        monitoring = true;

        monitorThread = new Thread() {
            @Override
            public void run() {
                long ignore_until = 0; // skip detection when the monitor thread itself was stalled
                long need_to_report = 0;
                long now = 0;

                while (true) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the sleep short; the loop goes on to its normal
                        // checks.
                        Log.e("DmpBase", "monitor_thread sleep error");
                    }

                    // The identity check makes an older thread exit if stop and start happen
                    // within one sleep and a new thread has replaced it.
                    if (!monitoring || monitorThread != this)
                        break;

                    now = DmpBase.getUpTime();

                    long hb = lastHeartbeat.get();

                    // Three conditions must hold to report. A heartbeat must have been processed,
                    // the monitor itself must not have stalled past ignore_until, and the
                    // heartbeat must be over 6000 ms old. Example: hb stays 10000 while the main
                    // thread blocks; at now=16050 with ignore_until=21050, a hang of 6050 ms is
                    // reported.
                    if (hb > 0 && now < ignore_until && now > hb + 6000) {
                        // Remembering the reported heartbeat gives one report per stall, however
                        // many further seconds the same hb stays stale.
                        if (need_to_report != hb) {
                            need_to_report = hb;
                            Log.e("DmpBase", "ANR detected!");
                            writeAnrReport(now - hb);
                        }
                    }

                    // Queues the next heartbeat; lastHeartbeat changes only when the Handler's
                    // thread gets to process it.
                    heartbeatHandler.sendEmptyMessage(0);

                    // The window is measured after the check and the post, so a monitor wake-up
                    // more than 6 seconds late is not mistaken for a hang.
                    ignore_until = DmpBase.getUpTime() + 6000;
                }
            }
        };

        monitorThread.start();
    }

    public void writeAnrReport(long hangDurationMills) {

        long uptime = DmpBase.getUpTime();
        StringBuilder result = new StringBuilder();

        result.append(buildDeviceSection(uptime));
        result.append(buildMemorySection());
        result.append(buildApplicationSection(uptime));

        result.append("[EXCEPTION]" + lineSeparator);
        result.append("Name: EXC_ANR" + lineSeparator);
        // Dividing by 1000.0 keeps fractions, so 6050 ms reads "6.05 seconds".
        result.append("Reason: The application hasn't respond to system events for " +
            hangDurationMills / 1000.0 + " seconds." + lineSeparator);
        result.append("Cmd Line: " + DmpBase.getProcessName() + lineSeparator);
        result.append("Main Thread: " + android.os.Process.myPid() + lineSeparator);

        // Without a captured main thread, the report carries no managed stack section.
        if (mainThread != null) {
            StackTraceElement[] mainStack = mainThread.getStackTrace();

            for (int frameNum = 1; frameNum <= mainStack.length; ++frameNum)
                result.append("Managed Call Stack " + frameNum + ": " +
                    mainStack[frameNum - 1].toString() + lineSeparator);

            result.append(lineSeparator);
        }

        DmpBase.nativeWriteAnrLog(result.toString());
    }

    /**
     * Returns the handler captured at construction, which may be null.
     */
    public Thread.UncaughtExceptionHandler getSystemDefaultHandler() {
        return systemDefaultHandler;
    }

}
