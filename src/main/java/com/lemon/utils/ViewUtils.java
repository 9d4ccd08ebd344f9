/*
 * Looks up layout and view ids by name in the activity's own package; getIdentifier returns 0 when
 * nothing of that name and type exists.
 */
package com.lemon.utils;

import android.app.Activity;

public class ViewUtils {

    public static int getLayoutResId(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
    }

    public static int getIdResId(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
