/*
 * Small Android helpers for reading the screen orientation, reading manifest meta-data as text,
 * and ending the app.
 */
package com.lemon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Process;

public class AppUtils {

    public static boolean isScreenLand(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The application meta-data value as text, or null when the key is absent.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so it is checked before
            // the lookup.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // String.valueOf turns typed values into text, so a boolean true comes back as "true".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void exitApp(Activity activity) {
        activity.finish();
        // finish alone would leave the process running, and killing it right after ends the app at
        // once.
        Process.killProcess(Process.myPid());
    }
}
