/*
 * Copies four settings from the app's manifest meta-data into the shared static mToponInfo via
 * AppUtils.getMetaValue; init must run before anything reads those fields.
 */
package com.lemon.api;

import android.content.Context;

import com.lemon.utils.AppUtils;

/**
 * Configuration read from the application meta-data of the manifest. A missing key leaves false
 * or null.
 */
public class LemonApi {

    public static ToponInfo mToponInfo = new ToponInfo();

    public static class ToponInfo {
        public boolean mLemonIsPrivacy;
        public boolean mLemonIsRealName;
        public String mLemonBannerPos;
        public String mLemonSplashId;
    }

    public static void init(Context context) {
        // Boolean.parseBoolean gives true only for the text "true", ignoring case, so "yes" or "1"
        // also reads as false.
        mToponInfo.mLemonIsPrivacy = Boolean.parseBoolean(AppUtils.getMetaValue(context, "lemon_is_privacy"));
        mToponInfo.mLemonIsRealName = Boolean.parseBoolean(AppUtils.getMetaValue(context, "lemon_is_real_name"));
        mToponInfo.mLemonBannerPos = AppUtils.getMetaValue(context, "lemon_banner_pos");
        mToponInfo.mLemonSplashId = AppUtils.getMetaValue(context, "lemon_splash_id");
    }
}
