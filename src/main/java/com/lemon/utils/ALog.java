/*
 * Sends error-level messages to the Android log under one fixed tag.
 */
package com.lemon.utils;

import android.util.Log;

public class ALog {

    private static final String TAG = "Lemon";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
