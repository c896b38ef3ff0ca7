/*
 * Loads native libraries by name and, when loading fails, appends a timestamped line describing
 * the failure to a report file on external storage. loadLib logs the link error and hands a
 * message to copyErrorReport. That method makes the report directory if needed, creates the file
 * if absent and appends to its end, taking the stamp from formatTime. Every failure inside the
 * report writer is only logged, so loadLib still returns false whatever happens to the report.
 */
package com.huawei.loadlibrary;

import android.os.Environment;

import com.huawei.player.dmpbase.PlayerLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadLibExceptionManager {
    private static String TAG = "HAPlayer_LoadLibraryManager";
    /**
     * Resolved once when the class loads; the directory and file paths below are built from it.
     */
    private static final String REPORT_SDCARD_PATH = Environment.getExternalStorageDirectory().getPath();
    private static final String PEPORT_DIR = REPORT_SDCARD_PATH + "/com.huawei.haplayer/";
    private static final String FILENAME = PEPORT_DIR + "report.txt";

    public static boolean loadLib(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            PlayerLog.exception(TAG, e);
            String error = "Failed to load library: " + libName + " On:" + e.getMessage();
            copyErrorReport(error);
            return false;
        }
        return true;
    }

    public static void copyErrorReport(String error) {
        File dir = new File(PEPORT_DIR);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so when its parent is missing the
            // report is skipped with a log line.
            if (!dir.mkdir()) {
                PlayerLog.info(TAG, "copyErrorReport() makeDir fail:" + PEPORT_DIR);
                return;
            }
        }
        PlayerLog.info(TAG, "copyErrorReport() filename path = " + FILENAME);
        File file = new File(FILENAME);
        RandomAccessFile randomFile = null;
        try {
            String logStr = formatTime(String.valueOf(System.currentTimeMillis()));
            // Each entry is the stamp, two tabs, the message and CRLF, giving one failure per
            // line.
            String outStr = logStr + "\t\t" + error + "\r\n";

            if (!file.exists()) {
                if (!file.createNewFile()) {
                    PlayerLog.error(TAG, "copyErrorReport()  create file fail:" + FILENAME);
                    return;
                }
            }
            randomFile = new RandomAccessFile(file, "rw");
            long fileLen = randomFile.length();
            // Seeking to the current length turns the rw file into an append, so earlier reports
            // are kept.
            randomFile.seek(fileLen);
            // writeBytes writes only the low eight bits of each char.
            randomFile.writeBytes(outStr);
        } catch (IOException e) {
            PlayerLog.error(TAG, "copyErrorReport IOException e1: " + e.getMessage());
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (IOException e1) {
                    PlayerLog.error(TAG, "copyErrorReport IOException: " + e1.getMessage());
                }
            }
        }
    }

    /**
     * Parses the millisecond string and formats it in the default time zone; input that fails to
     * parse is returned unchanged, so the report still gets a stamp.
     */
    private static String formatTime(String time) {
        String tsTime;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            long millis = Long.parseLong(time);
            tsTime = sdr.format(new Date(millis));
        } catch (Exception e) {
            PlayerLog.error(TAG, "FormatTime() exception : " + e.getMessage());
            tsTime = time;
        }
        return tsTime;
    }

}
