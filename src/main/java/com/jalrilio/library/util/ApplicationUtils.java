/*
 * Answers two process questions through the system: the name of the calling process, and whether
 * the process named after the package is ranked foreground.
 */
package com.jalrilio.library.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class ApplicationUtils {

    public static String getCurrentProcessName(Context context) {
        // From API 28 the name comes straight from Application, with no ActivityManager lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        // Older versions match this process id against the running processes. If none matches, the
        // result is null.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * True unless the system ranks this app's process as foreground, that is unless one of its
     * activities is on screen.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the process whose name equals the package name is checked, so an activity
                // running in another process of the app does not count.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // With no list or no matching entry, the app is treated as background.
        return true;
    }
}
